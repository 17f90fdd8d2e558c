/*
 * Builds five settings views, chosen by view id: 900 is a list of settings rows, 901 shows the
 * current route type and avoid options, 902 picks a route type, 903 picks roads to avoid and 904
 * picks units. buildView keeps the value each choice list starts with in a field, and allowEvent
 * later reads the list's current selection and compares it with that field. When the selection
 * differs, allowEvent puts a Save command at priority 2 in place of Back and refocuses the view. A
 * view's list fields must therefore be built before its events reach allowEvent.
 */
package unnamed;

import java.util.Vector;

public final class RoutePreferencesScreen extends BaseScreen {
  private ChoiceList routeTypeList;
  /**
   * Route type id shown when view 902 was built or last changed; allowEvent compares the current
   * choice against it.
   */
  private int routeType;
  private ChoiceList avoidList;
  /**
   * OR of the avoid codes (4, 2, 1) that are checked, kept so allowEvent can tell whether the set
   * changed.
   */
  private int avoidBits;

  // units selection list and its current value
  private ChoiceList unitsList;
  private int units;

  /**
   * Fonts for the label and the value of each row in view 901.
   */
  private TextFont titleFont = factory.getFont(5);
  private TextFont valueFont = factory.getFont(1);

  public final HistoryEntry buildView(int viewId, PropertyStore viewArgs) {
    WidgetScreen view = null;

    switch(viewId) {
      case 900:
      {
        view = createCommandScreen(72, viewId);
        view.getContent().setWrapping(true);

        // hidden spacer at the top of the list
        Widget topSpacer = factory.createPlainContainer(0);
        // Setting the height from the theme's check-row height gives the list a gap at the top the
        // size of one row.
        topSpacer.setPreferredHeight(Theme.current.checkRowHeight);
        // Integer.MAX_VALUE as preferred width keeps this hidden spacer apart from the selectable
        // items.
        topSpacer.setPreferredWidth(Integer.MAX_VALUE);
        topSpacer.setVisible(false);

        view.getContent().addChild(topSpacer);

        ContainerNode group = factory.createScrollContainer(0);

        view.getContent().addChild(group);

        group.addChild(createCheckItem("Trip Settings", 304));
        group.addChild(createCheckItem("Erase Recent Searches", 307));
        group.addChild(createCheckItem("Erase My Favorites", 305));
        group.addChild(createCheckItem("Edit Home Location", 309));
        group.addChild(createCheckItem("Edit Work Location", 310));
        String label; 
        // A tips mode of 1 gives the row the label that offers to turn tips on; any other mode
        // offers to turn them off.
        if (RouteSettings.getInstance().getTipsMode() == 1)
        	label  ="Turn On Tips";
        else
        	label = "Turn Off Tips";
        group.addChild(createCheckItem(label, 311));

        group.addChild(createCheckItem("Units", 312));

        break;
      }
      case 901: {
        view = createCommandScreen(74, viewId);

        // Both codes come from the view arguments and are narrowed to bytes only for their text
        // descriptions.
        int route = viewArgs.getInt(ArgumentKeys.ROUTE_TYPE_CODE), avoid = viewArgs.getInt(ArgumentKeys.AVOID_CODE);

        ContainerNode container = factory.createScrollContainer(0);

        Widget item = factory.createSettingRow("Route Type", titleFont, RouteSettings.describeTravelMode((byte) route), valueFont);
        item.setMenuItem(BaseScreen.backCommand, 2);
        // Priority 1 holds one command only, because BaseWidget.setMenu throws when given more
        // than one item at priority 1.
        item.setMenu(new MenuCommand[] {factory.createCommand(314, "SELECT", 0)}, 1);
        item.setMenu(new MenuCommand[] {BaseScreen.homeCommand, BaseScreen.helpCommand}, 0);

        Widget avoidItem = factory.createSettingRow("Avoid", titleFont, RouteSettings.getInstance().describeAvoidFlags((byte) avoid), valueFont);
        avoidItem.setMenuItem(BaseScreen.backCommand, 2);
        avoidItem.setMenu(new MenuCommand[] {factory.createCommand(318, "SELECT", 0)}, 1);
        avoidItem.setMenu(new MenuCommand[] {BaseScreen.homeCommand, BaseScreen.helpCommand}, 0);

        container.addChild(item);
        container.addChild(avoidItem);

        view.getContent().addChild(container);

        break;
      }
      case 902: {
        view = createCommandScreen(74, viewId);

        routeTypeList = createChoiceList("Route Type", 1);
        routeTypeList.addChoice("Fastest", 1);
        routeTypeList.addChoice("Shortest", 2);
        routeTypeList.addChoice("Pedestrian", 7);

        // A value other than 1, 2 or 7 sets no index, so the list keeps its default selection.
        routeType = viewArgs.getInt(ArgumentKeys.VALUE);
        if(routeType == 1) routeTypeList.setChoiceIndex(0);
        else if(routeType == 2) routeTypeList.setChoiceIndex(1);
        else if (routeType == 7) routeTypeList.setChoiceIndex(2);

        view.getContent().addChild(routeTypeList);

        break;
      }
      case 903: {
        view = createCommandScreen(74, viewId);

        avoidList = createChoiceList("Avoid", 2);
        avoidList.addChoice("Highways", 4);
        avoidList.addChoice("Toll Roads", 2);
        avoidList.addChoice("HOV Lanes", 1);

        // Each element is an Integer code. For example, the codes 4 and 1 give avoidBits 5 and
        // check slots 0 and 2.
        Vector preselect = (Vector) viewArgs.get(ArgumentKeys.AVOID_LIST);
        avoidBits = 0;
        byte code;

        for(int iter = 0; iter < preselect.size(); iter++) {
          // Codes 4, 2, 1 map to slots 0, 1, 2, matching the addChoice order above.
          avoidBits |= (code = (byte) ((Integer) preselect.elementAt(iter)).intValue());

          if(code == 4) avoidList.setChecked(0, true);
          else if(code == 2) avoidList.setChecked(1, true);
          else if(code == 1) avoidList.setChecked(2, true);
        }

        view.getContent().addChild(avoidList);
        break;
      }
      case 904:
      {
        view = createCommandScreen(72, viewId);

        unitsList = createChoiceList("Units", 1);
        unitsList.addChoice("Metric", 0);
        unitsList.addChoice("Non-Metric", 1);

        units = viewArgs.getInt(ArgumentKeys.VALUE);
        if(units == 0) unitsList.setChoiceIndex(0);
        else if(units == 1) unitsList.setChoiceIndex(1);

        view.getContent().addChild(unitsList);

        break;
      }
    }

    // link the created screen back to this handler
    if(view != null) view.setDefaultHandler(this);

    // Null for any view id not handled above.
    return view;
  }

  // builds a settings entry that sends the given command code when selected
  private static LabelItem createCheckItem(String label, int commandId) {
    // Each row gets Back at priority 2, a SELECT command carrying commandId at priority 1, and
    // Home and Help at priority 0.
    LabelItem row = factory.createToggleLabel(label, true, 0);
    row.setMenuItem(BaseScreen.backCommand, 2);

    row.setMenu(new MenuCommand[] {factory.createCommand(commandId, "SELECT", 0)}, 1);
    row.setMenu(new MenuCommand[] {BaseScreen.homeCommand, BaseScreen.helpCommand}, 0);

    return row;
  }

  // builds a choice list with Back and Cancel entries, plus Select for mode 1
  private static ChoiceList createChoiceList(String title, int mode) {
    final ChoiceList list = factory.createChoiceList(title, mode);

    // Back and Cancel are both built with code -204; only lists in mode 1 get a Select command at
    // priority 1.
    list.setMenuItem(factory.createCommand(-204, "Back", 0), 2);

    if(mode == 1) {
      list.setMenuItem(factory.createCommand(-1, "Select", 0), 1);
    }

    list.setMenu(new MenuCommand[] {factory.createCommand(-204, "Cancel", 0), BaseScreen.homeCommand, BaseScreen.helpCommand}, 0);

    return list;
  }

  // stores the chosen values in args and offers Save when they changed
  protected final boolean allowEvent(InputEvent event, PropertyStore args) {
    WidgetScreen view = (WidgetScreen) event.getTarget();
    int viewId = view.getScreenId();

    if(viewId == 902) {
      int selected;

      // For example, with a stored 1, picking Shortest gives id 2, so routeType becomes 2 and a
      // Save command with code 315 replaces Back.
      if((selected = routeTypeList.getChoice(routeTypeList.getChoiceIndex()).getId()) != routeType) {
        routeType = selected;
        routeTypeList.setMenuItem(factory.createCommand(315, "Save", 0), 2);
        view.requestFocus();
      }

      // The chosen id is written on every call, whether or not it changed.
      args.putInt(ArgumentKeys.VALUE, selected);

    }
    else if(viewId == 904) {
      int selected;

      if((selected = unitsList.getChoice(unitsList.getChoiceIndex()).getId()) != units) {
        units = selected;
        unitsList.setMenuItem(factory.createCommand(321, "Save", 0), 2);
        view.requestFocus();
      }

      args.putInt(ArgumentKeys.VALUE, selected);

    } else if(viewId == 903) {
      // The bits are built again from the checked slots, and each checked choice's id is added to
      // codes in slot order.
      int bits = 0;
      Vector codes = new Vector();

      if(avoidList != null) {
        if(avoidList.isChecked(0)) {
          bits = 4;
          codes.addElement(new Integer(avoidList.getChoice(0).getId()));
        }
        if(avoidList.isChecked(1)) {
          bits |= 2;
          codes.addElement(new Integer(avoidList.getChoice(1).getId()));
        }
        if(avoidList.isChecked(2)) {
          bits |= 1;
          codes.addElement(new Integer(avoidList.getChoice(2).getId()));
        }
      }

      // Save appears only when the checked set differs from the last one seen; after that, further
      // calls with the same set leave the menu alone.
      if(bits != avoidBits) {
        avoidBits = bits;
        avoidList.setMenuItem(factory.createCommand(319, "Save", 0), 2);
        view.requestFocus();
      }

      args.put(ArgumentKeys.AVOID_LIST, codes);
    } else if(viewId == 900) {
      // 311 is the command code given to the tips row in buildView.
      if(event.getEventX() == 311) {
        // Relies on the content's selected child being the group built in buildView and on that
        // group's selected child being the tips row.
        ScrollableItem item = (ScrollableItem) view.getContent().getSelectedChild();
        LabelItem tipModeToggle = (LabelItem) item.getSelectedChild();
        String currLabel = tipModeToggle.getText();
        final String turnOffTips = "Turn Off Tips";
        if (turnOffTips.equals(currLabel)){
          tipModeToggle.setText("Turn On Tips");
        }else{
          tipModeToggle.setText(turnOffTips);
        }
        view.requestFocus();

      }
    }

    return true;
  }
}
