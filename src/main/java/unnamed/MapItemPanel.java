/*
 * Shows directions in three children: a route summary for the destination, a row holding a summary
 * label and later a map button, and a two-column list of steps. setDestination picks a name and an
 * address from the business or the address, with fallbacks. addStep appends an image cell and an
 * HTML text cell for each step and alternates row colors. setSummary rebuilds the button row.
 * Selection starts on the step list, the third child.
 */
package unnamed;

public final class MapItemPanel extends SelectableContainer implements
		DirectionsView {

	ResultsListPanel results;

	private RouteSummaryPanel infoPanel;
	private HtmlRenderer mapButtonGroup;
	private ContainerNode buttonRow;
	private LabelItem summaryLabel;

	public MapItemPanel(int navmap, ObjectFactory f) {
		super(0, f);

		infoPanel = new RouteSummaryPanel(0, host);
		addChild(infoPanel);

		mapButtonGroup = new HtmlRenderer(f);
		buttonRow = f.createPlainContainer(0);
		buttonRow.setLayout(f.getContainerLayout(1));

		summaryLabel = f.createCountingItem("", 1);
		summaryLabel.setTextModel(f.getFont(4));
		summaryLabel.setPreferredWidth(Integer.MAX_VALUE);
		summaryLabel.setFocusable(false);
		summaryLabel.setBackgroundColors(Theme.current.highlightColor, Theme.current.highlightColor);
		summaryLabel.setInsets(Theme.current.mapMarginX,
				summaryLabel.getRightInset(), summaryLabel
						.getTopInset(), summaryLabel.getBottomInset());
		buttonRow.addChild(summaryLabel);

		addChild((Widget) buttonRow);
		// The first column width comes from the theme and the second is 100.
		results = new ResultsListPanel(
				new int[] { Theme.current.routeListWidth, 100 }, 2, false,
				5, f);

		results.setBackgroundColors(Theme.current.backgroundColor,
				-1);
		results.setWrapping(false);
		addChild((Widget) results);
		// Index 2 is the step list, the third child added above.
		setSelectedIndex(2);
	}

	public final void setDestination(PlaceResult po) {
		String address = null;
		String name = null;
		// A business supplies both the name and the address text. Otherwise the name comes from
		// the address.
		if (po.getBusiness() != null) {
			name = po.getBusiness().getTitle();
			address = po.getBusiness().getDescription();
		} else {
			name = po.getAddress().getName();
			if (name == null || name.length() == 0) {
				if (po.getAddress().getStreetLine() != null
						&& po.getAddress().getStreetLine().length() > 0) {
					// For example, a street line with its city gives "Main St, Springfield".
					// Without a street line the name becomes the latitude and longitude joined by
					// ", ".
					name = po.getAddress().getStreetLine() + ", "
							+ po.getAddress().getCity();
				} else {
					name = po.getAddress().getLatitude() + ", "
							+ po.getAddress().getLongitude();
				}
			}
		}
		// Without a business the address is always null at this point, so the place label is used.
		if (address == null) {
			address = po.getLabel();
		}

		infoPanel.routeName = name;
		// The address text goes into the panel's phone field, and the panel is focusable only when
		// that text is non-empty.
		infoPanel.phone = address;
		if (address != null && address.length() > 0) {
			infoPanel.setFocusable(true);
		} else {
			infoPanel.setFocusable(false);
		}
		infoPanel.refresh();

	}

	public final void addStep(Picture theImage, String withText) {

		Widget[] linkGroup = new Widget[2];

		linkGroup[0] = host.createRow(1,
				theImage);

		linkGroup[1] = new HtmlLabel(withText,
				mapButtonGroup, Theme.current.mapLegendWidth, host);
		linkGroup[1].setBackgroundColors(0xffffff, 0xffffff);
		linkGroup[1].setForegroundColors(0xffffffff,
				0xff000000);

		linkGroup[1].setInsets(Theme.current.mapMarginY,
				0, 0, 0);

		Widget resultsRow = results.addRow(linkGroup);
		resultsRow.setInsets(0, 0,
				Theme.current.gridCellGapY,
				Theme.current.gridCellGapY);
		// Rows added while itemCount is odd get the alternate color as their inactive background.
		if (results.itemCount % 2 == 1) {
			resultsRow.setBackgroundColors(resultsRow.getBackgroundColor(true),
					Theme.current.alternateRowColor);
		}
	}

	public final void setSummary(String[] mapText) {

		Widget mapButton = ((UiFactory) host).createBackgroundLabel(
				"View On Map",
				0);
		mapButton.setTextModel(host.getFont(4));
		mapButton.setInsets(0, Theme.current.gridCellGapX, 0, 0);
		mapButton.setBackgroundColors(mapButton.getBackgroundColor(true), Theme.current.highlightColor);
		// The summary label is re-added first so the map button always follows it.
		buttonRow.removeAllChildren();
		buttonRow.addChild(summaryLabel);
		buttonRow.addChild(mapButton);

		String menuText = "";
		// Each part is followed by a space, so ["A","B"] gives "A B ". A null array gives "".
		for (int i = 0; mapText != null && i < mapText.length; i++) {
			menuText += mapText[i] + " ";
		}
		summaryLabel.setText(menuText);

		// Command 603, labelled MAP, becomes the map button's menu at priority 1.
		MenuCommand mapCmd = host.createCommand(
				603, "MAP", 2);
		mapButton.setMenu(new MenuCommand[] { mapCmd }, 1);
	}

	public final int getSelectedRow() {
		return this.results.getSelectedRow();
	}
}
