/*
 * Shows one place's details as a fixed header with title and subtitle above a scroll container
 * that holds every other row. The constructor builds all widgets once and keeps them in fields.
 * showDetails fills their text and shows or hides each optional section (rating, description,
 * hours, payment) together with its title and spacer. It also rebuilds the hours list and marks
 * the screen dirty before refreshing. setLeftArrow and setRightArrow change only the header's
 * arrows, and accept moves the selection within the row of action buttons.
 */
package unnamed;

// Detail view of a place: header, address lines, phone, rating, actions, hours, payment and description
public final class LocationDetailScreen extends SelectableContainer implements InputHandler, BusinessDetailView {
   // Fonts for the header's title and subtitle
   private TextFont titleFont;
   private TextFont subtitleFont;

   private MessageBox2 header;
   private ScrollableItem content;
   private LabelItem firstLineLabel;
   private LabelItem secondLineLabel;
   private LabelItem phoneLabel;
   private StarRatingItem ratingItem;
   /**
    * Holds the Map, Directions and Search Nearby buttons at selection indices 0, 1 and 2, and
    * accept relies on that order.
    */
   private ContainerNode actions;
   /**
    * Emptied and refilled on every showDetails call with one label per hours entry, so its child
    * count decides whether the hours title and spacer show.
    */
   private ContainerNode hoursList;

   private ResizableTextItem descriptionText;
   private LabelItem hoursTitle;
   private LabelItem moreInfoItem;

   private LabelItem paymentTitle;
   /**
    * Each spacer is shown and hidden together with the section it opens, so an empty section
    * leaves no gap.
    */
   private Separator hoursSpacer;
   private LabelItem descriptionTitle;
   private TextComponent paymentText;
   private Separator paymentSpacer;

   private Separator descriptionSpacer;


   /**
    * Builds the widget tree once in display order; showDetails only toggles visibility and text,
    * so adding or reordering children here changes what appears on screen.
    */
   public LocationDetailScreen(int id, ObjectFactory factory) {
      super(0, factory);
      // Fonts 8 and 5 are kept in fields because showDetails passes them to header.setContent
      // again on every call.
      this.titleFont = this.host.getFont(8);
      this.subtitleFont = this.host.getFont(5);
      this.header = new MessageBox2("", this.titleFont, "", this.subtitleFont, this.host);
      this.header.setFocusable(false);
      this.addChild(this.header);
      this.content = this.host.createScrollContainer(0);
      this.content.setWrapping(false);
      // setInsets takes left, right, top, bottom, as the section titles below show by passing
      // their getters in that order, so here only the left side is indented.
      this.content.setInsets(Theme.current.detailIndent, 0, 0, 0);
      this.addChild((Widget)this.content);
      this.firstLineLabel = this.host.createCountingItem("", 0);
      this.firstLineLabel.setFocusable(false);
      // A top inset of detailLineGap separates each address and phone line from the row above it.
      this.firstLineLabel.setInsets(0, 0, Theme.current.detailLineGap, 0);
      this.content.addChild(this.firstLineLabel);
      this.secondLineLabel = this.host.createCountingItem("", 0);
      this.secondLineLabel.setFocusable(false);
      this.secondLineLabel.setInsets(0, 0, Theme.current.detailLineGap, 0);
      this.content.addChild(this.secondLineLabel);
      this.phoneLabel = ((UiFactory)this.host).createShadowLabel("", 0);
      // The phone link uses font 8 and the theme's link colors, and its menu carries the single
      // command 516.
      this.phoneLabel.setTextModel(this.host.getFont(8));
      this.phoneLabel.setBackgroundColors(Theme.current.linkColor, Theme.current.linkBackgroundColor);
      this.phoneLabel.setForegroundColors(Theme.current.linkFocusTextColor, Theme.current.linkTextColor);
      this.phoneLabel.setInsets(0, 0, Theme.current.detailLineGap, 0);
      this.phoneLabel.setMenu(new MenuCommand[]{this.host.createCommand(516, "CALL", 1)}, 1);
      this.content.addChild(this.phoneLabel);
      this.ratingItem = new StarRatingItem(0, this.host);
       this.content.addChild(this.ratingItem);
       Separator topSpacer=createSpacer();
       this.content.addChild(topSpacer);
       // The buttons are added below in the order Map, Directions, Nearby, which gives the
       // selection indices 0, 1 and 2 that accept depends on.
       this.actions = this.host.createPlainContainer(2);
      this.actions.setWidth(Integer.MAX_VALUE);
      this.actions.setHeight(2147483646);
      Widget mapButton;
      (mapButton = ((UiFactory)this.host).createBackgroundLabel("Map", 3)).setInsets(0, 0, 0, 0);
      mapButton.setMenu(new MenuCommand[]{this.host.createCommand(507, "MAP", 1)}, 1);
      Widget directionsButton;
      (directionsButton = ((UiFactory)this.host).createBackgroundLabel("Get Driving Directions", 4)).setInsets(0, 0, 0, 0);
      directionsButton.setMenu(new MenuCommand[]{this.host.createCommand(523, "Get", 1)}, 1);
      Widget nearbyButton;
      (nearbyButton = ((UiFactory)this.host).createBackgroundLabel("Search Nearby", 5)).setInsets(0, 0, 0, 0);
      nearbyButton.setMenu(new MenuCommand[]{this.host.createCommand(508, "FIND", 1)}, 1);
      this.actions.addChild(mapButton);
      this.actions.addChild(directionsButton);
      this.actions.addChild(nearbyButton);
      this.content.addChild((Widget)this.actions);
      // This button is created but never added to the content, so its visibility toggle in
      // showDetails has no effect on the layout.
      this.moreInfoItem = ((UiFactory)this.host).createBackgroundLabel("More Info", 5);
      this.moreInfoItem.setInsets(0, 0, 0, 0);
        this.hoursSpacer = this.createSpacer();
      this.content.addChild(this.hoursSpacer);
      this.hoursTitle = this.host.createCountingItem("Hours of Operation", 0);
      this.hoursTitle.setTextModel(this.host.getFont(5));
      this.hoursTitle.setFocusable(false);
      // A bottom inset of detailRowHeight leaves room between the section title and its rows, and
      // the payment and description titles repeat this.
      this.hoursTitle.setInsets(this.hoursTitle.getLeftInset(), this.hoursTitle.getRightInset(), this.hoursTitle.getTopInset(), Theme.current.detailRowHeight);
      this.content.addChild(this.hoursTitle);
      // Only configured here with layout 2 and full width, because showDetails adds the rows.
      this.hoursList = this.host.createPlainContainer(7);
      this.hoursList.setFocusable(false);
      this.hoursList.setLayout(this.host.getContainerLayout(2));
      this.hoursList.setHeight(2147483646);
      this.hoursList.setWidth(Integer.MAX_VALUE);
      this.content.addChild((Widget)this.hoursList);
        paymentSpacer=createSpacer();
       this.paymentTitle = this.host.createCountingItem("Payment Method", 1);
       this.paymentTitle.setTextModel(this.host.getFont(5));
       this.paymentTitle.setFocusable(false);
       this.paymentTitle.setInsets(this.paymentTitle.getLeftInset(), this.paymentTitle.getRightInset(), this.paymentTitle.getTopInset(), Theme.current.detailRowHeight);
       this.paymentText = ((UiFactory)this.host).createWrappedText("", 1);
       this.paymentText.setFocusable(false);
       // Added only after the title and text are built, yet the on-screen order is still spacer,
       // title, text because of the order of these addChild calls.
       this.content.addChild(this.paymentSpacer);
      this.content.addChild(this.paymentTitle);
      this.content.addChild(this.paymentText);
      this.descriptionSpacer = this.createSpacer();
      this.content.addChild(this.descriptionSpacer);
      this.descriptionTitle = this.host.createCountingItem("DESCRIPTION", 5);
      this.descriptionTitle.setFocusable(false);
      this.descriptionTitle.setTextModel(this.host.getFont(5));
      this.descriptionTitle.setInsets(this.descriptionTitle.getLeftInset(), this.descriptionTitle.getRightInset(), this.descriptionTitle.getTopInset(), Theme.current.detailRowHeight);
      this.content.addChild(this.descriptionTitle);
      // The description uses font 1, the same font as each hours row.
      this.descriptionText = new ResizableTextItem("", 6, this.host);
      this.descriptionText.setTextModel(this.host.getFont(1));
      this.content.addChild(this.descriptionText);
   }

    // Full-width spacer, one unit tall plus its top and bottom margins
    private Separator createSpacer() {
        Separator separator=host.createSeparator(0);
        separator.setWidth(Integer.MAX_VALUE);
        separator.setInsets(0, 0, Theme.current.separatorHeight, Theme.current.separatorHeight);
        // Example: with separatorHeight 4 the top and bottom insets are 4 each, so the height is 1
        // + 4 + 4 = 9.
        separator.setHeight(1+separator.getTopInset()+separator.getBottomInset());
        return separator;
    }

    /**
     * Every call overwrites all sections, so the caller passes the complete place each time. A
     * null or blank description or payment, and null or empty hours, hide their sections. enabled
     * and active go only to the header.
     */
    public final void showDetails(String title, String subtitle, int rating, String firstLine, String secondLine, String phone, String[] hours, String payment, String description, boolean enabled, boolean active, boolean showMoreInfo) {
      this.header.setContent(title, this.titleFont, subtitle, this.subtitleFont, enabled, active);
      this.ratingItem.setRating(rating);
      // The star row is shown only when StarRatingItem.isMaxed accepts the rating, but the rating
      // is stored either way.
      if(StarRatingItem.isMaxed(rating)) {
         this.ratingItem.setVisible(true);
      } else {
         this.ratingItem.setVisible(false);
      }

      this.firstLineLabel.setText(firstLine);
      this.secondLineLabel.setText(secondLine);
      // The raw phone string is passed through TextUtils.formatPhoneNumber before it is displayed.
      this.phoneLabel.setText(TextUtils.formatPhoneNumber(phone));
      if(showMoreInfo) {
         this.moreInfoItem.setVisible(true);
      } else {
         this.moreInfoItem.setVisible(false);
      }

      // A description of only whitespace counts as empty, and a shown one is trimmed, e.g. "  Open
      // late " becomes "Open late".
      if(description != null && description.trim().length() > 0) {
         this.descriptionText.setText(description.trim());
         this.descriptionText.setVisible(true);
         this.descriptionTitle.setVisible(true);
         this.descriptionSpacer.setVisible(true);
      } else {
         this.descriptionText.setVisible(false);
         this.descriptionTitle.setVisible(false);
         this.descriptionSpacer.setVisible(false);
      }

      // Clearing first keeps rows from a previous place from piling up, and each new row gets its
      // array index as the item's second argument.
      this.hoursList.removeAllChildren();
      if(hours != null) {
         for(int index = 0; index < hours.length; ++index) {
            LabelItem hourLabel;
            (hourLabel = this.host.createCountingItem(hours[index], index)).setTextModel(this.host.getFont(1));
            this.hoursList.addChild(hourLabel);
         }
      }

      // Visibility follows the rebuilt list: null or a zero-length array leaves no children, which
      // hides the title and spacer.
      if(this.hoursList.getChildCount() > 0) {
         this.hoursTitle.setVisible(true);
         this.hoursSpacer.setVisible(true);
      } else {
         this.hoursTitle.setVisible(false);
         this.hoursSpacer.setVisible(false);
      }

      // Blank payment hides the section, but non-blank payment text is stored untrimmed, unlike
      // the description.
      if(payment != null && payment.trim().length() > 0) {
         this.paymentText.setText(payment);
         this.paymentText.setVisible(true);
         this.paymentSpacer.setVisible(true);
         this.paymentTitle.setVisible(true);
      } else {
         this.paymentText.setVisible(false);
         this.paymentSpacer.setVisible(false);
         this.paymentTitle.setVisible(false);
      }

      // Runs last, once every child has its new text and visibility.
      this.setDirty(true);
      this.refresh();
   }

   public final void setLeftArrow(boolean enabled) {
      // Sets the header's left-arrow flag and refreshes only the header, not the whole screen.
      this.header.showLeftArrow = enabled;
      this.header.refresh();
   }

   public final void setRightArrow(boolean active) {
      // Does the same for the right arrow.
      this.header.showRightArrow = active;
      this.header.refresh();
   }

   // Key codes -6 and -5 move the selection inside the action row
   public final boolean accept(InputEvent event) {
      // Only type-2 events whose payload is the action row are handled, and everything else
      // returns false so other handlers can take it.
      if(event.getPayload() == this.actions && event.getType() == 2) {
         int key;
         // Key -6 on index 0 moves the selection to index 2 (Search Nearby), and key -5 on index 1
         // or 2 moves it to index 1. Every other case returns false and leaves the selection
         // alone.
         if((key = event.getEventY()) == -6) {
            if(this.actions.getSelectedIndex() == 0) {
               this.actions.select(2, true);
               return true;
            }
         } else if(key == -5 && this.actions.getSelectedIndex() > 0) {
            this.actions.select(1, true);
            return true;
         }
      }

      return false;
   }

}
