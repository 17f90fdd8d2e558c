package unnamed;

public final class MapItemPanel extends SelectableContainer implements
		ScreenView {

	ResultsListPanel results;

	private RouteSummaryPanel infoPanel;
	private HtmlRenderer mapButtonGroup;
	private ContainerNode buttonRow;
	private LabelItem addressField;

	/**
	 * Child order matters: info panel at 0, button row at 1, results at 2, which
	 * setSelectedIndex2(2) selects.
	 */
	public MapItemPanel(int navmap, ObjectFactory f) {
		super(0, f);

		infoPanel = new RouteSummaryPanel(0, factory);
		addChild(infoPanel);

		mapButtonGroup = new HtmlRenderer(f);
		buttonRow = f.getCursor(0);
		buttonRow.setCallback(f.getCallback(1));

		addressField = f.createWidget("", 1);
		addressField.setFont(f.getPen(4));
		addressField.setFocusIndex(Integer.MAX_VALUE);
		addressField.setFocusable(false);
		addressField.setBorderWidth2(Theme.current.highlightColor, Theme.current.highlightColor);
		addressField.setBounds(Theme.current.addressFieldLeft,
				addressField.getBoundsRight(), addressField
						.getBoundsTop(), addressField.getBoundsBottom());
		buttonRow.addChild(addressField);

		addChild((Widget) buttonRow);
		results = new ResultsListPanel(
				new int[] { Theme.current.resultsColumnWidth, 100 }, 2, false,
				5, f);

		results.setBorderWidth2(Theme.current.resultsBackground,
				-1);
		results.setWrapping(false);
		addChild((Widget) results);
		setSelectedIndex2(2);
	}

	/**
	 * Name falls back from place name to location title, then street plus city, then latitude and
	 * longitude. Address falls back to the description.
	 */
	public final void setListener(CacheRecord po) {
		String address = null;
		String name = null;
		if (po.getPlace() != null) {
			name = po.getPlace().getName();
			address = po.getPlace().getAddress();
		} else {
			name = po.getLocation().getTitle();
			if (name == null || name.length() == 0) {
				if (po.getLocation().getStreet() != null
						&& po.getLocation().getStreet().length() > 0) {
					name = po.getLocation().getStreet() + ", "
							+ po.getLocation().getCity();
				} else {
					name = po.getLocation().getLatitude() + ", "
							+ po.getLocation().getLongitude();
				}
			}
		}
		if (address == null) {
			address = po.getDescription();
		}

		infoPanel.name = name;
		infoPanel.address = address;
		// The info panel takes focus only when there is an address to show.
		if (address != null && address.length() > 0) {
			infoPanel.setFocusable(true);
		} else {
			infoPanel.setFocusable(false);
		}
		infoPanel.refresh();

	}

	public final void setIcon(Selectable2 theImage, String withText) {

		Widget[] linkGroup = new Widget[2];

		linkGroup[0] = factory.createImageItem(1,
				theImage);

		linkGroup[1] = new HtmlLabel(withText,
				mapButtonGroup, Theme.current.linkLabelWidth, factory);
		linkGroup[1].setBorderWidth2(0xffffff, 0xffffff);
		linkGroup[1].setBorderColors(0xffffffff,
				0xff000000);

		linkGroup[1].setBounds(Theme.current.linkLabelLeft,
				0, 0, 0);

		Widget resultsRow = results.attachItems(linkGroup);
		resultsRow.setBounds(0, 0,
				Theme.current.rowInset,
				Theme.current.rowInset);
		// Odd item counts get the alternate background, striping the result rows.
		if (results.itemCount % 2 == 1) {
			resultsRow.setBorderWidth2(resultsRow.getFocusColor(true),
					Theme.current.alternateRowColor);
		}
	}

	public final void setItems(String[] mapText) {

		Widget mapButton = ((UiFactory) factory).createButton(
				"View On Map",
				0);
		mapButton.setFont(factory.getPen(4));
		mapButton.setBounds(0, Theme.current.mapButtonRight, 0, 0);
		mapButton.setBorderWidth2(mapButton.getFocusColor(true), Theme.current.highlightColor);
		// The address field is re-added first so the map button always follows it.
		buttonRow.removeAllChildren();
		buttonRow.addChild(addressField);
		buttonRow.addChild(mapButton);

		String menuText = "";
		// Joins parts with trailing spaces; {"a","b"} gives "a b ". Null gives an empty string.
		for (int i = 0; mapText != null && i < mapText.length; i++) {
			menuText += mapText[i] + " ";
		}
		addressField.setText(menuText);

		Command2 mapCmd = factory.createField(
				603, "MAP", 2);
		mapButton.setCommands(new Command2[] { mapCmd }, 1);
	}

	public final int getMode() {
		return this.results.getViewCount();
	}
}
