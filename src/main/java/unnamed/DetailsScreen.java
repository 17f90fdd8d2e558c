package unnamed;

/**
 * A detail view whose children are built once in the constructor; showDetails fills and hides them
 * for each result, so every call must set every field.
 */
public final class DetailsScreen extends SelectableContainer implements InputHandler, PlaceDetailView {
	private TextFont font;
	private MessageBox addressField;
	private ScrollableItem detailsForm;
	private LabelItem addressLabel;
	private LabelItem phoneLabel;
	private LabelItem linkLabel;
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

	public DetailsScreen(int id, ObjectFactory factory) {
		super(0, factory);
		DetailsScreen self = this;
		DetailsScreen head = this;
		this.font = this.host.getFont(8);
		head.addressField = new MessageBox("", head.font, head.host);
		head.addressField.setFocusable(false);
		head.addChild(head.addressField);
		self.detailsForm = self.host.createScrollContainer(0);
		self.detailsForm.setWrapping(false);
		self.addChild((Widget) self.detailsForm);
		self.addressLabel = self.host.createCountingItem("", 0);
		self.addressLabel.setFocusable(false);
		self.addressLabel.setInsets(0, 0, Theme.current.detailLineGap, 0);
		self.detailsForm.addChild(self.addressLabel);
		self.phoneLabel = self.host.createCountingItem("", 0);
		self.phoneLabel.setFocusable(false);
		self.phoneLabel.setInsets(0, 0, Theme.current.detailLineGap, 0);
		self.detailsForm.addChild(self.phoneLabel);
		self.linkLabel = ((UiFactory) self.host).createShadowLabel("", 0);
		self.linkLabel.setTextModel(self.host.getFont(8));
		self.linkLabel.setBackgroundColors(Theme.current.linkColor, Theme.current.linkBackgroundColor);
		self.linkLabel.setForegroundColors(Theme.current.linkFocusTextColor, Theme.current.linkTextColor);
		self.linkLabel.setInsets(0, 0, Theme.current.detailLineGap, 0);
		MenuCommand link_call = self.host.createCommand(516, "CALL", 1);
		self.linkLabel.setMenu(new MenuCommand[]{link_call}, 1);
		self.detailsForm.addChild(self.linkLabel);
		DetailsScreen body = self;
		self.ratingBar = new StarRatingItem(0, self.host);
		body.detailsForm.addChild(body.ratingBar);
		// Applies ratingWidth as the left bound of the whole scrollable form, not only of the
		// rating bar.
		body.detailsForm.setInsets(Theme.current.detailIndent, 0, 0, 0);
		Separator menu_separator = body.createSeparator();
		body.detailsForm.addChild(menu_separator);
		body.actionMenu = body.host.createPlainContainer(2);
		body.actionMenu.setWidth(Integer.MAX_VALUE);
		// 2147483646 is one less than Integer.MAX_VALUE and is used as the height of both the
		// action menu and the hours list.
		body.actionMenu.setHeight(2147483646);
		Widget map = ((UiFactory) body.host).createCountingItem("Map", 3);
		map.setInsets(0, 0, 0, 0);
		MenuCommand cmdMap = body.host.createCommand(507, "MAP", 1);
		map.setMenu(new MenuCommand[]{cmdMap}, 1);
		Widget drv = ((UiFactory) body.host).createCountingItem("Get Driving Directions", 4);
		drv.setInsets(0, 0, 0, 0);
		MenuCommand cmdDrv = body.host.createCommand(523, "Get", 1);
		drv.setMenu(new MenuCommand[]{cmdDrv}, 1);
		Widget srch = ((UiFactory) body.host).createCountingItem("Search Nearby", 5);
		srch.setInsets(0, 0, 0, 0);
		MenuCommand cmdSrch = body.host.createCommand(508, "FIND", 1);
		srch.setMenu(new MenuCommand[]{cmdSrch}, 1);
		body.actionMenu.addChild(map);
		body.actionMenu.addChild(drv);
		body.actionMenu.addChild(srch);
		body.detailsForm.addChild((Widget) body.actionMenu);
		// moreInfoLink is never added to the form and showDetails always hides it.
		body.moreInfoLink = ((UiFactory) body.host).createCountingItem("More Info", 5);
		body.moreInfoLink.setInsets(0, 0, 0, 0);
		body.hoursSeparator = body.createSeparator();
		body.detailsForm.addChild(body.hoursSeparator);
		body.hoursTitle = body.host.createCountingItem("Hours of Operation", 0);
		body.hoursTitle.setTextModel(body.host.getFont(5));
		body.hoursTitle.setFocusable(false);
		body.hoursTitle.setInsets(body.hoursTitle.getLeftInset(), body.hoursTitle.getRightInset(), body.hoursTitle.getTopInset(), Theme.current.detailRowHeight);
		body.detailsForm.addChild(body.hoursTitle);
		body.hoursList = body.host.createPlainContainer(7);
		body.hoursList.setFocusable(false);
		body.hoursList.setLayout(body.host.getContainerLayout(2));
		body.hoursList.setHeight(2147483646);
		body.hoursList.setWidth(Integer.MAX_VALUE);
		body.detailsForm.addChild((Widget) body.hoursList);
		body.paymentSeparator = body.createSeparator();
		body.paymentTitle = body.host.createCountingItem("Payment Method", 1);
		body.paymentTitle.setTextModel(body.host.getFont(5));
		body.paymentTitle.setFocusable(false);
		body.paymentTitle.setInsets(body.paymentTitle.getLeftInset(), body.paymentTitle.getRightInset(), body.paymentTitle.getTopInset(), Theme.current.detailRowHeight);
		body.paymentField = ((UiFactory) body.host).createWrappedText("", 1);
		body.paymentField.setFocusable(false);
		body.detailsForm.addChild(body.paymentSeparator);
		body.detailsForm.addChild(body.paymentTitle);
		body.detailsForm.addChild(body.paymentField);
		self.descriptionSeparator = self.createSeparator();
		self.detailsForm.addChild(self.descriptionSeparator);
		self.descriptionTitle = self.host.createCountingItem("DESCRIPTION", 5);
		self.descriptionTitle.setFocusable(false);
		self.descriptionTitle.setTextModel(self.host.getFont(5));
		self.descriptionTitle.setInsets(self.descriptionTitle.getLeftInset(), self.descriptionTitle.getRightInset(), self.descriptionTitle.getTopInset(), Theme.current.detailRowHeight);
		self.detailsForm.addChild(self.descriptionTitle);
		self.descriptionText = new ResizableTextItem("", 6, self.host);
		self.descriptionText.setTextModel(self.host.getFont(1));
		self.detailsForm.addChild(self.descriptionText);
	}

	private Separator createSeparator() {
		Separator separator = this.host.createSeparator(0);
		separator.setWidth(Integer.MAX_VALUE);
		separator.setInsets(0, 0, Theme.current.separatorHeight, Theme.current.separatorHeight);
		// The height equals the two separator bounds plus one, so a separatorSize of 2 gives a
		// height of 5.
		separator.setHeight(1 + separator.getTopInset() + separator.getBottomInset());
		return separator;
	}

	public final void showDetails(String name, int rating, String addressLine1, String addressLine2, String phone, String[] hours, String payment, String description, boolean wrap) {
		this.addressField.setContent(name, this.font, wrap);
		// The bar is shown only when isMaxed accepts the rating; otherwise it is hidden and its
		// index is left as it was.
		if (!StarRatingItem.isMaxed(rating)) {
			this.ratingBar.setVisible(false);
		} else {
			this.ratingBar.setVisible(true);
			this.ratingBar.setRating(rating);
		}

		this.addressLabel.setText(addressLine1);
		this.phoneLabel.setText(addressLine2);
		// A phone made of whitespace counts as missing and hides the call link.
		if (phone != null && phone.trim().length() > 0) {
			this.linkLabel.setVisible(true);
			this.linkLabel.setText(TextUtils.formatPhoneNumber(phone));
		} else {
			this.linkLabel.setVisible(false);
		}

		this.moreInfoLink.setVisible(false);
		if (description != null && description.trim().length() > 0) {
			this.descriptionText.setText(description.trim());
			this.descriptionText.setVisible(true);
			this.descriptionTitle.setVisible(true);
			this.descriptionSeparator.setVisible(true);
		} else {
			this.descriptionText.setVisible(false);
			this.descriptionTitle.setVisible(false);
			this.descriptionSeparator.setVisible(false);
		}

		// Lines from the previous result are removed first, so the hours title appears only for a
		// non-empty array; each line is labelled with its index.
		this.hoursList.removeAllChildren();
		if (hours != null) {
			for (int i = 0; i < hours.length; ++i) {
				LabelItem line = this.host.createCountingItem(hours[i], i);
				line.setTextModel(this.host.getFont(1));
				this.hoursList.addChild(line);
			}
		}

		if (this.hoursList.getChildCount() > 0) {
			this.hoursTitle.setVisible(true);
			this.hoursSeparator.setVisible(true);
		} else {
			this.hoursTitle.setVisible(false);
			this.hoursSeparator.setVisible(false);
		}

		if (payment != null && payment.trim().length() > 0) {
			// The payment text is stored untrimmed, although the emptiness check trims it.
			this.paymentField.setText(payment);
			this.paymentField.setVisible(true);
			this.paymentSeparator.setVisible(true);
			this.paymentTitle.setVisible(true);
		} else {
			this.paymentField.setVisible(false);
			this.paymentSeparator.setVisible(false);
			this.paymentTitle.setVisible(false);
		}

		// Refresh runs after every visibility change so that the layout drops hidden rows before
		// the repaint.
		this.refresh();
		this.setDirty(true);
	}

	public final boolean accept(InputEvent event) {
		int key;
		// Only type-2 events on the action menu are intercepted; -6 moves from the first item to
		// index 2 and -5 moves from any later item to index 1.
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
