package unnamed;

import java.util.Vector;

/**
 * Results list screen; each call to showResults builds a new summary bar and adds it.
 */
public final class BusinessResultsView extends SelectableContainer implements ResultsListView {
    private MenuCommand backCommand;
    private MenuCommand callCommand;
    private MenuCommand exitCommand;
    private MenuCommand helpCommand;
    private MenuCommand homeCommand;
    private ResultsList summaryBar;

    public BusinessResultsView(ObjectFactory objectFactory) {
        super(0, objectFactory);
        this.homeCommand = objectFactory.createField(1004, "Home", 1);
        this.helpCommand = objectFactory.createField(1005, "Help", 1);
        this.exitCommand = objectFactory.createField(-200, "Exit", 1);
        this.backCommand = objectFactory.createField(-204, "Back", 0);
        this.callCommand = objectFactory.createField(-203, "Call", 0);
    }

    /**
     * The start and end indexes only go into the header text; every element of results is shown.
     */
    public final void showResults(Vector results, int startIndex, int endIndex, boolean sortedByDistance, boolean hasMoreResults, boolean metric) {
        Widget firstItem;
        Widget itemWidget;
        Vector vector = results;
        UiFactory uif = (UiFactory) this.host;
        // The sort command offers the order not currently used.
        MenuCommand command = createCommand(sortedByDistance ? 513 : 514, sortedByDistance ? "Sort by Rating" : "Sort by Distance");
        MenuCommand[] listSelectedCommands = new MenuCommand[]{command, this.homeCommand, this.helpCommand, this.exitCommand};
        // Offered on the first and last rows only when earlier or later pages exist.
        MenuCommand[] defaultSelectedCommands = new MenuCommand[]{createCommand(515, "Map All"), command, this.homeCommand, this.helpCommand, this.exitCommand};
        String unit = metric ? "km" : "mi";
        this.summaryBar = uif.createResultsList(new int[]{Theme.current.listValueWidth, 70});
        LabelItem menuTitle = uif.createCountingItem("Map All", 0);
        menuTitle.setTextModel(uif.getPen(5));
        menuTitle.setMenu(new MenuCommand[]{createCommand(515, "Map All")}, 1);
        menuTitle.setMenu(listSelectedCommands, 0);
        menuTitle.setInsets(0, 1, 0, 0);
        ResultsList mapSource = this.summaryBar;
        mapSource.fill(new String[]{unit, new StringBuffer().append("Results ").append(startIndex).append("-").append(endIndex).toString()}, new int[]{0, Theme.current.gridPaddingTop}, new int[]{3, 6}, menuTitle);
        // The previous-results row is added only when results do not start at the first one.
        if (startIndex > 1 && (firstItem = this.summaryBar.getPrimary()) != null) {
            firstItem.setMenu(defaultSelectedCommands, 0);
        }
        for (int i = 0; i < vector.size(); i++) {
            FeatureEntry v = (FeatureEntry) vector.elementAt(i);
            Object obj = v.getProperty("isAdvertised");
            boolean isAdvertised = false;
            // Missing or non-Boolean properties count as false.
            if (obj != null && (obj instanceof Boolean)) {
                isAdvertised = ((Boolean) obj).booleanValue();
            }
            Object obj2 = v.getProperty("priorityShading");
            boolean priorityShading = false;
            if (obj2 != null && (obj2 instanceof Boolean)) {
                priorityShading = ((Boolean) obj2).booleanValue();
            }
            Widget descItem = uif.createCountingItem(PlaceUtils.formatDistance(v.getPriority(), true), 0);
            descItem.setRenderer(new PlainItemRenderer(uif));
            descItem.setTextModel(uif.getPen(5));
            descItem.setAlignment(17);
            descItem.setInsets(Theme.current.stepPaddingTop, 0, Theme.current.stepIconGap, 0);
            // 16777215 is 0xFFFFFF, plain white, with a zero alpha byte.
            descItem.setBackgroundColors(16777215, 16777215);
            // -16777216 is 0xFF000000, opaque black.
            descItem.setForegroundColors(-16777216, -16777216);
            Widget detailsItem = uif.createTextField(v.getTitle(), uif.getPen(5), v.getIconInfo().getStreetLine(), PlaceUtils.formatCityStateZip(v.getIconInfo()), uif.getBrush(), v.getKind(), isAdvertised);
            detailsItem.setInsets(Theme.current.gridPaddingTop, Theme.current.spinnerGap, Theme.current.chipGap, 0);
            Widget itemWidget2 = this.summaryBar.attachItems(new Widget[]{descItem, detailsItem});
            if (priorityShading) {
                // The second image is set only for shaded rows; other rows pass null.
                itemWidget2.setImages(ImageLoader.loadImage(51, 0), ImageLoader.loadImage(52, 0));
            } else {
                itemWidget2.setImages(ImageLoader.loadImage(51, 0), null);
            }
            itemWidget2.setForegroundColors(-1, -16777216);
        }
        // The more-results row is added only when more pages may exist.
        if (hasMoreResults && (itemWidget = this.summaryBar.getSecondary()) != null) {
            itemWidget.setMenu(defaultSelectedCommands, 0);
        }
        this.summaryBar.setMenu(new MenuCommand[]{this.backCommand}, 2);
        this.summaryBar.setMenu(new MenuCommand[]{createCommand(501, "SELECT")}, 1);
        this.summaryBar.setMenu(new MenuCommand[]{this.callCommand, createCommand(515, "Map All"), command, this.homeCommand, this.helpCommand, this.exitCommand}, 0);
        // Calling showResults again adds another bar without removing the old one.
        addChild((Widget) this.summaryBar);
    }

    /**
     * The selected row of the latest summary bar, -3 for the previous-results row and -2 for the
     * more-results row.
     */
    public final int getSelection() {
        if (this.summaryBar != null) {
            return this.summaryBar.getViewCount();
        }
        return 0;
    }

    private MenuCommand createCommand(int id, String text) {
        return this.host.createField(id, text, 0);
    }
}
