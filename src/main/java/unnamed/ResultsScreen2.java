/*
 * Builds a paged list of business results. It has a header with the distance unit and the "Results
 * start-end" range, an optional previous-results row, one row per FeatureEntry with distance and
 * address details, and an optional more-results row. Each table is made through the host cast to
 * UiFactory and gets menus for back, select and the full command list. getSelection reads the
 * table built last.
 */
package unnamed;

import java.util.Vector;

/**
 * Business results list; each call to showResults builds a new results table and adds it.
 */
public final class ResultsScreen2 extends SelectableContainer implements ResultsListView {
    private MenuCommand backCommand;
    private MenuCommand callCommand;
    private MenuCommand exitCommand;
    private MenuCommand helpCommand;
    private MenuCommand homeCommand;
    private MapSource resultsList;

    /**
     * The five fixed commands are created once and shared by every table built later.
     */
    public ResultsScreen2(ObjectFactory objectFactory) {
        super(0, objectFactory);
        this.homeCommand = objectFactory.createCommand(1004, "Home", 1);
        this.helpCommand = objectFactory.createCommand(1005, "Help", 1);
        this.exitCommand = objectFactory.createCommand(-200, "Exit", 1);
        this.backCommand = objectFactory.createCommand(-204, "Back", 0);
        this.callCommand = objectFactory.createCommand(-203, "Call", 0);
    }

    public final void showResults(Vector results, int startIndex, int endIndex, boolean sortedByDistance, boolean hasMoreResults, boolean metric) {
        Widget previousLink;
        Widget moreLink;
        // The host must be a UiFactory, or this cast throws ClassCastException.
        UiFactory factory = (UiFactory) this.host;
        // The sort command offers the order not in use: when sorted by distance it is id 513 "Sort
        // by Rating", otherwise id 514 "Sort by Distance".
        MenuCommand sortCommand = createCommand(sortedByDistance ? 513 : 514, sortedByDistance ? "Sort by Rating" : "Sort by Distance");
        MenuCommand[] titleCommands = new MenuCommand[]{sortCommand, this.homeCommand, this.helpCommand, this.exitCommand};
        // The previous and more rows get Map All in front of the title commands.
        MenuCommand[] pageLinkCommands = new MenuCommand[]{createCommand(515, "Map All"), sortCommand, this.homeCommand, this.helpCommand, this.exitCommand};
        String unit = metric ? "km" : "mi";
        // Two columns: the theme's listValueWidth for the distance and 70 for the details.
        this.resultsList = factory.createResultsList(new int[]{Theme.current.listValueWidth, 70});
        LabelItem mapAllItem = factory.createCountingItem("Map All", 0);
        mapAllItem.setTextModel(factory.getFont(5));
        // The header item gets Map All alone in menu 1 and the title commands in menu 0.
        mapAllItem.setMenu(new MenuCommand[]{createCommand(515, "Map All")}, 1);
        mapAllItem.setMenu(titleCommands, 0);
        mapAllItem.setInsets(0, 1, 0, 0);
        // With startIndex 11 and endIndex 20 the header reads "Results 11-20" beside "km" or "mi".
        this.resultsList.setHeader(new String[]{unit, new StringBuffer().append("Results ").append(startIndex).append("-").append(endIndex).toString()}, new int[]{0, Theme.current.gridPaddingTop}, new int[]{3, 6}, mapAllItem);
        // The previous-results row is added only when results do not start at the first one.
        if (startIndex > 1 && (previousLink = this.resultsList.getPreviousLink()) != null) {
            previousLink.setMenu(pageLinkCommands, 0);
        }
        for (int i = 0; i < results.size(); i++) {
            FeatureEntry entry = (FeatureEntry) results.elementAt(i);
            // A missing or non-Boolean flag counts as false.
            Object advertisedValue = entry.getProperty("isAdvertised");
            boolean isAdvertised = false;
            if (advertisedValue != null && (advertisedValue instanceof Boolean)) {
                isAdvertised = ((Boolean) advertisedValue).booleanValue();
            }
            Object shadingValue = entry.getProperty("priorityShading");
            boolean priorityShading = false;
            if (shadingValue != null && (shadingValue instanceof Boolean)) {
                priorityShading = ((Boolean) shadingValue).booleanValue();
            }
            // The distance text is formatted from the entry's priority value.
            Widget distanceItem = factory.createCountingItem(PlaceUtils.formatDistance(entry.getPriority(), true), 0);
            distanceItem.setRenderer(new PlainItemRenderer(factory));
            distanceItem.setTextModel(factory.getFont(5));
            distanceItem.setAlignment(17);
            distanceItem.setInsets(Theme.current.stepPaddingTop, 0, Theme.current.stepIconGap, 0);
            distanceItem.setBackgroundColors(16777215, 16777215);
            distanceItem.setForegroundColors(-16777216, -16777216);
            // Each entry must have an address, since its street line is read directly.
            Widget detailsItem = factory.createTextField(entry.getTitle(), factory.getFont(5), entry.getAddress().getStreetLine(), PlaceUtils.formatCityStateZip(entry.getAddress()), factory.getDefaultFont(), entry.getKind(), isAdvertised);
            detailsItem.setInsets(Theme.current.gridPaddingTop, Theme.current.spinnerGap, Theme.current.chipGap, 0);
            Widget row = this.resultsList.addRow(new Widget[]{distanceItem, detailsItem});
            // Rows with priority shading get a second image; other rows pass null for it.
            if (priorityShading) {
                row.setImages(ImageLoader.loadImage(51, 0), ImageLoader.loadImage(52, 0));
            } else {
                row.setImages(ImageLoader.loadImage(51, 0), null);
            }
            row.setForegroundColors(-1, -16777216);
        }
        // The more-results row is added only when more pages may exist.
        if (hasMoreResults && (moreLink = this.resultsList.getMoreLink()) != null) {
            moreLink.setMenu(pageLinkCommands, 0);
        }
        this.resultsList.setMenu(new MenuCommand[]{this.backCommand}, 2);
        this.resultsList.setMenu(new MenuCommand[]{createCommand(501, "SELECT")}, 1);
        this.resultsList.setMenu(new MenuCommand[]{this.callCommand, createCommand(515, "Map All"), sortCommand, this.homeCommand, this.helpCommand, this.exitCommand}, 0);
        // Calling showResults again adds another table without removing the old one.
        addChild(this.resultsList);
    }

    /**
     * The selected row of the latest results table, -3 for the previous-results row and -2 for the
     * more-results row.
     */
    public final int getSelection() {
        if (this.resultsList != null) {
            return this.resultsList.getSelectedRow();
        }
        // Before the first showResults call this returns 0.
        return 0;
    }

    /**
     * Helper for the commands created per table; unlike Home, Help and Exit, these pass 0 as the
     * third argument.
     */
    private MenuCommand createCommand(int id, String text) {
        return this.host.createCommand(id, text, 0);
    }
}
