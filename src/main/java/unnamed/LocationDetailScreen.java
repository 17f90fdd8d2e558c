package unnamed;

// Detail view of a place: header, address lines, phone, rating, actions, hours, payment and description
public final class LocationDetailScreen extends SelectableContainer implements RouteFilter, AccountListener {
   // Fonts for the header's title and subtitle
   private Font2 titlePen;
   private Font2 subtitlePen;

   private MessageBox2 header;
   private ScrollableItem content;
   private LabelItem firstLineLabel;
   private LabelItem secondLineLabel;
   private LabelItem phoneLabel;
   private StarRatingItem ratingItem;
   private ContainerNode actions;
   private ContainerNode hoursList;

   private ResizableTextItem descriptionText;
   private LabelItem hoursTitle;
   private LabelItem moreInfoItem;

   private LabelItem paymentTitle;
   private Sized2 hoursSpacer;
   private LabelItem descriptionTitle;
   private TextComponent paymentText;
   private Sized2 paymentSpacer;

   private Sized2 descriptionSpacer;


   /**
    * Builds the widget tree once in display order; showProfile only toggles visibility and text,
    * so adding or reordering children here changes what appears on screen.
    */
   public LocationDetailScreen(int id, ObjectFactory factory) {
      super(0, factory);
      this.titlePen = this.objects.getPen(8);
      this.subtitlePen = this.objects.getPen(5);
      this.header = new MessageBox2("", this.titlePen, "", this.subtitlePen, this.objects);
      this.header.setFocusable(false);
      this.add(this.header);
      this.content = this.objects.getStyle(0);
      this.content.setSelectable(false);
      this.content.setMargins(Theme.current.contentIndent, 0, 0, 0);
      this.add((Widget)this.content);
      this.firstLineLabel = this.objects.createLabel("", 0);
      this.firstLineLabel.setFocusable(false);
      this.firstLineLabel.setMargins(0, 0, Theme.current.itemSpacing, 0);
      this.content.add(this.firstLineLabel);
      this.secondLineLabel = this.objects.createLabel("", 0);
      this.secondLineLabel.setFocusable(false);
      this.secondLineLabel.setMargins(0, 0, Theme.current.itemSpacing, 0);
      this.content.add(this.secondLineLabel);
      this.phoneLabel = ((UiFactory)this.objects).createLinkLabel("", 0);
      this.phoneLabel.setPen(this.objects.getPen(8));
      this.phoneLabel.setColors(Theme.current.linkColor, Theme.current.linkBackgroundColor);
      this.phoneLabel.setHighlightColors(Theme.current.linkFocusColor, Theme.current.linkFocusBackgroundColor);
      this.phoneLabel.setMargins(0, 0, Theme.current.itemSpacing, 0);
      // The phone label carries the call command, so it is the only focusable line among the
      // address labels.
      this.phoneLabel.setCommands(new Command2[]{this.objects.createCommand(516, "CALL", 1)}, 1);
      this.content.add(this.phoneLabel);
      this.ratingItem = new StarRatingItem(0, this.objects);
       this.content.add(this.ratingItem);
       Sized2 topSpacer=createSpacer();
       this.content.add(topSpacer);
       this.actions = this.objects.createContainer(2);
      // Width takes the largest int and height one less; both are passed through as given, so
      // change them only together with the container's sizing rules.
      this.actions.setWidth(Integer.MAX_VALUE);
      this.actions.setHeight(2147483646);
      Widget mapButton;
      (mapButton = ((UiFactory)this.objects).createButton("Map", 3)).setMargins(0, 0, 0, 0);
      mapButton.setCommands(new Command2[]{this.objects.createCommand(507, "MAP", 1)}, 1);
      Widget directionsButton;
      (directionsButton = ((UiFactory)this.objects).createButton("Get Driving Directions", 4)).setMargins(0, 0, 0, 0);
      directionsButton.setCommands(new Command2[]{this.objects.createCommand(523, "Get", 1)}, 1);
      Widget nearbyButton;
      (nearbyButton = ((UiFactory)this.objects).createButton("Search Nearby", 5)).setMargins(0, 0, 0, 0);
      nearbyButton.setCommands(new Command2[]{this.objects.createCommand(508, "FIND", 1)}, 1);
      this.actions.add(mapButton);
      this.actions.add(directionsButton);
      this.actions.add(nearbyButton);
      this.content.add((Widget)this.actions);
      // This button is created but never added to the content, so its visibility toggle in
      // showProfile has no effect on the layout.
      this.moreInfoItem = ((UiFactory)this.objects).createButton("More Info", 5);
      this.moreInfoItem.setMargins(0, 0, 0, 0);
        this.hoursSpacer = this.createSpacer();
      this.content.add(this.hoursSpacer);
      this.hoursTitle = this.objects.createLabel("Hours of Operation", 0);
      this.hoursTitle.setPen(this.objects.getPen(5));
      this.hoursTitle.setFocusable(false);
      this.hoursTitle.setMargins(this.hoursTitle.getMarginLeft(), this.hoursTitle.getMarginRight(), this.hoursTitle.getMarginTop(), Theme.current.headingSpacing);
      this.content.add(this.hoursTitle);
      this.hoursList = this.objects.createContainer(7);
      this.hoursList.setFocusable(false);
      this.hoursList.setLayout(this.objects.createLayout(2));
      this.hoursList.setHeight(2147483646);
      this.hoursList.setWidth(Integer.MAX_VALUE);
      this.content.add((Widget)this.hoursList);
        // The payment spacer is assigned to the field here but only added further down, just
        // before the payment title, so the order of children stays spacer, title, text.
        paymentSpacer=createSpacer();
       this.paymentTitle = this.objects.createLabel("Payment Method", 1);
       this.paymentTitle.setPen(this.objects.getPen(5));
       this.paymentTitle.setFocusable(false);
       this.paymentTitle.setMargins(this.paymentTitle.getMarginLeft(), this.paymentTitle.getMarginRight(), this.paymentTitle.getMarginTop(), Theme.current.headingSpacing);
       this.paymentText = ((UiFactory)this.objects).createTextArea("", 1);
       this.paymentText.setFocusable(false);
       this.content.add(this.paymentSpacer);
      this.content.add(this.paymentTitle);
      this.content.add(this.paymentText);
      this.descriptionSpacer = this.createSpacer();
      this.content.add(this.descriptionSpacer);
      this.descriptionTitle = this.objects.createLabel("DESCRIPTION", 5);
      this.descriptionTitle.setFocusable(false);
      this.descriptionTitle.setPen(this.objects.getPen(5));
      this.descriptionTitle.setMargins(this.descriptionTitle.getMarginLeft(), this.descriptionTitle.getMarginRight(), this.descriptionTitle.getMarginTop(), Theme.current.headingSpacing);
      this.content.add(this.descriptionTitle);
      this.descriptionText = new ResizableTextItem("", 6, this.objects);
      this.descriptionText.setPen(this.objects.getPen(1));
      this.content.add(this.descriptionText);
   }

    // Full-width spacer, one unit tall plus its top and bottom margins
    private Sized2 createSpacer() {
        // Height is set after the margins because it includes them: with a divider spacing of 4
        // the spacer is 1 + 4 + 4 = 9 tall.
        Sized2 sized=objects.getItem(0);
        sized.setWidth(Integer.MAX_VALUE);
        sized.setMargins(0, 0, Theme.current.dividerSpacing, Theme.current.dividerSpacing);
        sized.setHeight(1+sized.getMarginTop()+sized.getMarginBottom());
        return sized;
    }

    /**
     * Every optional section is shown or hidden on each call, so a reused screen never keeps a
     * section from the previous place.
     */
    public final void showProfile(String title, String subtitle, int rating, String firstLine, String secondLine, String phone, String[] hours, String payment, String description, boolean enabled, boolean active, boolean showMoreInfo) {
      this.header.setContent(title, this.titlePen, subtitle, this.subtitlePen, enabled, active);
      this.ratingItem.setRating(rating);
      // The rating row is shown only when isMaxed holds for the rating; otherwise it is hidden.
      if(StarRatingItem.isMaxed(rating)) {
         this.ratingItem.setVisible(true);
      } else {
         this.ratingItem.setVisible(false);
      }

      this.firstLineLabel.setText(firstLine);
      this.secondLineLabel.setText(secondLine);
      this.phoneLabel.setText(TextUtils.formatPhoneNumber(phone));
      if(showMoreInfo) {
         this.moreInfoItem.setVisible(true);
      } else {
         this.moreInfoItem.setVisible(false);
      }

      // Blank or null descriptions hide the title and spacer together with the text, so no empty
      // heading remains.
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

      // Old hour rows are removed first; a null or empty hours array leaves the list empty and
      // hides the heading.
      this.hoursList.removeAll();
      if(hours != null) {
         for(int index = 0; index < hours.length; ++index) {
            LabelItem hourLabel;
            (hourLabel = this.objects.createLabel(hours[index], index)).setPen(this.objects.getPen(1));
            this.hoursList.add(hourLabel);
         }
      }

      if(this.hoursList.getCount() > 0) {
         this.hoursTitle.setVisible(true);
         this.hoursSpacer.setVisible(true);
      } else {
         this.hoursTitle.setVisible(false);
         this.hoursSpacer.setVisible(false);
      }

      // The visibility test trims the payment text, but the untrimmed text is what gets displayed.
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

      // Layout runs before refresh because visibility changes above alter the sizes of the items.
      this.layout();
      this.refresh();
   }

   public final void setEnabled(boolean enabled) {
      MessageBox2 header = this.header;
      Widget2 widget = header;
      header.enabled = enabled;
      widget.refresh();
   }

   public final void setActive(boolean active) {
      MessageBox2 header = this.header;
      Widget2 widget = header;
      header.active = active;
      widget.refresh();
   }

   // Key codes -6 and -5 move the selection inside the action row
   public final boolean accept(InputEvent event) {
      // Only navigation events of type 2 from the action row are intercepted; returning false lets
      // normal handling continue.
      if(event.getPayload() == this.actions && event.getType() == 2) {
         int key;
         // On key -6 at the first button the selection wraps to the third; on -5 from any later
         // button it jumps to the second.
         if((key = event.getEventY()) == -6) {
            if(this.actions.getSelectedIndex() == 0) {
               this.actions.setSelectedIndex(2, true);
               return true;
            }
         } else if(key == -5 && this.actions.getSelectedIndex() > 0) {
            this.actions.setSelectedIndex(1, true);
            return true;
         }
      }

      return false;
   }

}
