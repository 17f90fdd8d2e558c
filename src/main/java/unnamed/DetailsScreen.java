/*
 * Place detail panel whose children are all created once in the constructor and reused:
 * showDetails writes a result into them and hides each optional section (rating, phone, hours,
 * payment, description) when its data is missing. The layout is a title box over a scroll form
 * holding the address lines, a phone link with a CALL command (516), the rating, an action menu
 * with Map (507), Get (523) and Find (508) items, then the hours, payment and description
 * sections, each with its own separator. accept adds up/down-style jumps inside the action menu.
 */
package unnamed;

/**
 * A detail view whose children are built once in the constructor; showDetails fills and hides them
 * for each result, so every call must set every field.
 */
public final class DetailsScreen extends SelectableContainer implements InputHandler, PlaceDetailView {
	/**
	 * Font 8, used for the title box both when it is created and on every showDetails call.
	 */
	private TextFont font;
	private MessageBox titleBox;
	private ScrollableItem detailsForm;
	private LabelItem streetLabel;
	private LabelItem cityLabel;
	private LabelItem phoneLink;
	private StarRatingItem ratingBar;
	private ContainerNode actionMenu;
	private ContainerNode hoursList;
	private ResizableTextItem descriptionText;
	private LabelItem descriptionTitle;
	private LabelItem moreInfoLink;
	private LabelItem hoursTitle;
	private Separator hoursSeparator;
	private LabelItem paymentTitle;
	private TextComponent paymentField;
	private Separator paymentSeparator;
	private Separator descriptionSeparator;

	/**
	 * The order of the addChild calls here fixes the vertical order of every section in the form.
	 */
	public DetailsScreen(int id, ObjectFactory factory) {
		super(0, factory);
		this.font = this.host.getFont(8);
		this.titleBox = new MessageBox("", this.font, this.host);
		this.titleBox.setFocusable(false);
		this.addChild(this.titleBox);
		this.detailsForm = this.host.createScrollContainer(0);
		this.detailsForm.setWrapping(false);
		this.addChild(this.detailsForm);
		this.streetLabel = this.host.createCountingItem("", 0);
		this.streetLabel.setFocusable(false);
		this.streetLabel.setInsets(0, 0, Theme.current.detailLineGap, 0);
		this.detailsForm.addChild(this.streetLabel);
		this.cityLabel = this.host.createCountingItem("", 0);
		this.cityLabel.setFocusable(false);
		this.cityLabel.setInsets(0, 0, Theme.current.detailLineGap, 0);
		this.detailsForm.addChild(this.cityLabel);
		// The host must be a UiFactory here and when the payment field is created, otherwise the
		// cast throws a ClassCastException.
		this.phoneLink = ((UiFactory) this.host).createShadowLabel("", 0);
		this.phoneLink.setTextModel(this.host.getFont(8));
		this.phoneLink.setBackgroundColors(Theme.current.linkColor, Theme.current.linkBackgroundColor);
		this.phoneLink.setForegroundColors(Theme.current.linkFocusTextColor, Theme.current.linkTextColor);
		this.phoneLink.setInsets(0, 0, Theme.current.detailLineGap, 0);
		MenuCommand callCommand = this.host.createCommand(516, "CALL", 1);
		this.phoneLink.setMenu(new MenuCommand[]{callCommand}, 1);
		this.detailsForm.addChild(this.phoneLink);
		this.ratingBar = new StarRatingItem(0, this.host);
		this.detailsForm.addChild(this.ratingBar);
		// The detail indent is applied to the whole form, so every row inside it shares the same
		// left edge.
		this.detailsForm.setInsets(Theme.current.detailIndent, 0, 0, 0);
		Separator menuSeparator = this.createSeparator();
		this.detailsForm.addChild(menuSeparator);
		this.actionMenu = this.host.createPlainContainer(2);
		this.actionMenu.setWidth(Integer.MAX_VALUE);
		this.actionMenu.setHeight(2147483646);
		Widget mapItem = this.host.createCountingItem("Map", 3);
		mapItem.setInsets(0, 0, 0, 0);
		MenuCommand mapCommand = this.host.createCommand(507, "MAP", 1);
		mapItem.setMenu(new MenuCommand[]{mapCommand}, 1);
		Widget directionsItem = this.host.createCountingItem("Get Driving Directions", 4);
		directionsItem.setInsets(0, 0, 0, 0);
		MenuCommand directionsCommand = this.host.createCommand(523, "Get", 1);
		directionsItem.setMenu(new MenuCommand[]{directionsCommand}, 1);
		Widget nearbyItem = this.host.createCountingItem("Search Nearby", 5);
		nearbyItem.setInsets(0, 0, 0, 0);
		MenuCommand nearbyCommand = this.host.createCommand(508, "FIND", 1);
		nearbyItem.setMenu(new MenuCommand[]{nearbyCommand}, 1);
		this.actionMenu.addChild(mapItem);
		this.actionMenu.addChild(directionsItem);
		this.actionMenu.addChild(nearbyItem);
		this.detailsForm.addChild(this.actionMenu);
		// moreInfoLink is never added to the form and showDetails always hides it.
		this.moreInfoLink = this.host.createCountingItem("More Info", 5);
		this.moreInfoLink.setInsets(0, 0, 0, 0);
		this.hoursSeparator = this.createSeparator();
		this.detailsForm.addChild(this.hoursSeparator);
		this.hoursTitle = this.host.createCountingItem("Hours of Operation", 0);
		this.hoursTitle.setTextModel(this.host.getFont(5));
		this.hoursTitle.setFocusable(false);
		this.hoursTitle.setInsets(this.hoursTitle.getLeftInset(), this.hoursTitle.getRightInset(), this.hoursTitle.getTopInset(), Theme.current.detailRowHeight);
		this.detailsForm.addChild(this.hoursTitle);
		// Its children are thrown away and rebuilt on every showDetails call; only the container
		// itself persists.
		this.hoursList = this.host.createPlainContainer(7);
		this.hoursList.setFocusable(false);
		this.hoursList.setLayout(this.host.getContainerLayout(2));
		this.hoursList.setHeight(2147483646);
		this.hoursList.setWidth(Integer.MAX_VALUE);
		this.detailsForm.addChild(this.hoursList);
		this.paymentSeparator = this.createSeparator();
		this.paymentTitle = this.host.createCountingItem("Payment Method", 1);
		this.paymentTitle.setTextModel(this.host.getFont(5));
		this.paymentTitle.setFocusable(false);
		this.paymentTitle.setInsets(this.paymentTitle.getLeftInset(), this.paymentTitle.getRightInset(), this.paymentTitle.getTopInset(), Theme.current.detailRowHeight);
		this.paymentField = ((UiFactory) this.host).createWrappedText("", 1);
		this.paymentField.setFocusable(false);
		this.detailsForm.addChild(this.paymentSeparator);
		this.detailsForm.addChild(this.paymentTitle);
		this.detailsForm.addChild(this.paymentField);
		this.descriptionSeparator = this.createSeparator();
		this.detailsForm.addChild(this.descriptionSeparator);
		this.descriptionTitle = this.host.createCountingItem("DESCRIPTION", 5);
		this.descriptionTitle.setFocusable(false);
		this.descriptionTitle.setTextModel(this.host.getFont(5));
		this.descriptionTitle.setInsets(this.descriptionTitle.getLeftInset(), this.descriptionTitle.getRightInset(), this.descriptionTitle.getTopInset(), Theme.current.detailRowHeight);
		this.detailsForm.addChild(this.descriptionTitle);
		this.descriptionText = new ResizableTextItem("", 6, this.host);
		this.descriptionText.setTextModel(this.host.getFont(1));
		this.detailsForm.addChild(this.descriptionText);
	}

	/**
	 * Height is 1 plus the top and bottom insets, both separatorHeight; with separatorHeight 4 the
	 * separator is 9 tall with a one-unit line in the middle.
	 */
	private Separator createSeparator() {
		Separator separator = this.host.createSeparator(0);
		separator.setWidth(Integer.MAX_VALUE);
		separator.setInsets(0, 0, Theme.current.separatorHeight, Theme.current.separatorHeight);
		separator.setHeight(1 + separator.getTopInset() + separator.getBottomInset());
		return separator;
	}

	/**
	 * The title wraps according to wrap; the address lines are set as given, null included, while
	 * phone, description and payment are first checked to be non-blank after trimming. The rating
	 * bar is shown only when StarRatingItem.isMaxed accepts the rating.
	 */
	public final void showDetails(String name, int rating, String addressLine1, String addressLine2, String phone, String[] hours, String payment, String description, boolean wrap) {
		this.titleBox.setContent(name, this.font, wrap);
		if (!StarRatingItem.isMaxed(rating)) {
			this.ratingBar.setVisible(false);
		} else {
			this.ratingBar.setVisible(true);
			this.ratingBar.setRating(rating);
		}

		this.streetLabel.setText(addressLine1);
		this.cityLabel.setText(addressLine2);
		if (phone != null && phone.trim().length() > 0) {
			this.phoneLink.setVisible(true);
			// The number is shown formatted by TextUtils, not as passed in.
			this.phoneLink.setText(TextUtils.formatPhoneNumber(phone));
		} else {
			this.phoneLink.setVisible(false);
		}

		this.moreInfoLink.setVisible(false);
		if (description != null && description.trim().length() > 0) {
			// The description is stored trimmed, whereas payment below is stored untrimmed.
			this.descriptionText.setText(description.trim());
			this.descriptionText.setVisible(true);
			this.descriptionTitle.setVisible(true);
			this.descriptionSeparator.setVisible(true);
		} else {
			this.descriptionText.setVisible(false);
			this.descriptionTitle.setVisible(false);
			this.descriptionSeparator.setVisible(false);
		}

		// Clearing first keeps hours from the previous result from remaining; a null or empty
		// array leaves the list empty.
		this.hoursList.removeAllChildren();
		if (hours != null) {
			for (int i = 0; i < hours.length; ++i) {
				// Each entry's index becomes its item id, and entries are added as given without a
				// null check.
				LabelItem line = this.host.createCountingItem(hours[i], i);
				line.setTextModel(this.host.getFont(1));
				this.hoursList.addChild(line);
			}
		}

		// The title and separator follow the rebuilt list, so they are hidden whenever no hours
		// were given.
		if (this.hoursList.getChildCount() > 0) {
			this.hoursTitle.setVisible(true);
			this.hoursSeparator.setVisible(true);
		} else {
			this.hoursTitle.setVisible(false);
			this.hoursSeparator.setVisible(false);
		}

		if (payment != null && payment.trim().length() > 0) {
			this.paymentField.setText(payment);
			this.paymentField.setVisible(true);
			this.paymentSeparator.setVisible(true);
			this.paymentTitle.setVisible(true);
		} else {
			this.paymentField.setVisible(false);
			this.paymentSeparator.setVisible(false);
			this.paymentTitle.setVisible(false);
		}

		// Layout is recomputed and the panel marked for repaint only after every field has been
		// set.
		this.refresh();
		this.setDirty(true);
	}

	/**
	 * Only type-2 events whose payload is the action menu are handled: key -6 on the first item
	 * jumps to index 2, and key -5 on any later item jumps to index 1. For example, -6 with Map
	 * selected moves to Search Nearby; every other case returns false so the caller handles the
	 * event.
	 */
	public final boolean accept(InputEvent event) {
		int key;
		if (event.getPayload() == this.actionMenu && event.getType() == 2) {
			if ((key = event.getEventY()) == -6) {
				if (this.actionMenu.getSelectedIndex() == 0) {
					this.actionMenu.select(2, true);
					return true;
				}
			} else if (key == -5 && this.actionMenu.getSelectedIndex() > 0) {
				this.actionMenu.select(1, true);
				return true;
			}
		}

		return false;
	}
}
