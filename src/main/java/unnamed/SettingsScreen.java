/*
 * Handles settings commands for route options, tips, distance units and clearing stored places. It
 * keeps working copies of travel mode and avoid flags, and handleCommand records a mode that
 * decides where an edited value goes. In modes 1 and 2 a finished edit goes to the parent through
 * onChildChanged with 2001 or 2009. Otherwise sendState pushes command 901 with the current
 * values. Each route or unit change is also written to RouteSettings and saved.
 */
package unnamed;

import java.util.Vector;

public final class SettingsScreen extends Screen {
   /**
    * Set by handleCommand. Values 1 and 2 send route edits to the parent, and any other value
    * shows the state again.
    */
   private int mode;
   private byte avoidFlags;
   private byte travelMode;

   public SettingsScreen(Screen parent, BaseScreen host) {
      super(parent, host);
   }

   // Handle settings screen events: route options, tips, clearing stored places
   public final boolean handleEvent(InputEvent event, PropertyStore args) {
      int command = event.getEventX();
      if(event.getType() == 1) {
         String message;
         switch(command) {
         case 304:
            // The working copies start from the stored settings before the first view is pushed.
            this.travelMode = RouteSettings.getInstance().getTravelMode();
            this.avoidFlags = RouteSettings.getInstance().getAvoidFlags();
            this.sendState();
            return true;
         case 305:
            // Confirming sends 306, which clears HistoryStore's history, the Favorites list; 307
            // leads to 308, which clears its favorites, the Recent Searches list.
            message = "Are you sure you want to erase all Favorites?";
            this.showChoice(message, "", 306, -205);
            return true;
         case 306:
            HistoryStore.clearFavoritePlaces();
            HistoryStore.getInstance().saveFavoritePlaces();
            this.showPrompt("", "Done", -205, 3000L);
            return true;
         case 307:
            message = "Are you sure you want to erase Recent Searches?";
            this.showChoice(message, "", 308, -205);
            return true;
         case 308:
            HistoryStore.clearRecentPlaces();
            this.showPrompt("", "Done", -205, 3000L);
            return true;
         case 309:
            ComponentFactory.getInstance().createAddressListScreen(this).runAction(5);
            return true;
         case 310:
            ComponentFactory.getInstance().createAddressListScreen(this).runAction(6);
            return true;
         case 311:
            // A stored tips mode of 1 becomes 0 with the prompt "Tips on", and any other value
            // becomes 1 with "Tips off".
            if(RouteSettings.getInstance().getTipsMode() == 1) {
               RouteSettings.getInstance().setTipsMode((byte)0);
               RouteSettings.getInstance().save();
               this.showPrompt("", "Tips on", -205, 3000L);
               return true;
            }

            RouteSettings.getInstance().setTipsMode((byte)1);
            RouteSettings.getInstance().save();
            this.showPrompt("", "Tips off", -205, 3000L);
            return true;
         case 312:
            // args must be non-null here and in the other cases that read or fill it.
            args.putInt(ArgumentKeys.SELECTION, RouteSettings.getInstance().getDistanceUnits());
            this.pushCommand(904, args);
            Screen.restoreHistory();
            return true;
         case 314:
            args.putInt(ArgumentKeys.SELECTION, this.travelMode);
            this.pushCommand(902, args);
            Screen.restoreHistory();
            return true;
         case 315:
            // For a selection result, two history entries are popped in both branches before the
            // new state is sent.
            this.travelMode = (byte)args.getInt(ArgumentKeys.SELECTION);
            if(this.mode == 1 || this.mode == 2) {
               Screen.popHistory();
               Screen.popHistory();
               args.putInt(ArgumentKeys.ROUTE_FLAGS, this.avoidFlags);
               args.putInt(ArgumentKeys.ROUTE_TYPE, this.travelMode);
               if(this.mode == 1) {
                  super.parent.onChildChanged(this, 2001, args);
               } else {
                  super.parent.onChildChanged(this, 2009, args);
               }
            } else {
               Screen.popHistory();
               Screen.popHistory();
               this.sendState();
            }

            // The settings are saved after the state is sent, in every mode.
            RouteSettings.getInstance().setAvoidFlags(this.avoidFlags);
            RouteSettings.getInstance().setTravelMode(this.travelMode);
            RouteSettings.getInstance().save();
            return true;
         case 318:
            Vector options = new Vector();
            // Each active avoid option becomes an Integer in the list: 4 for highways, 1 for HOV
            // and 2 for tolls.
            if(RouteSettings.avoidsHighways(this.avoidFlags)) {
               options.addElement(new Integer(4));
            }

            if(RouteSettings.avoidsHov(this.avoidFlags)) {
               options.addElement(new Integer(1));
            }

            if(RouteSettings.avoidsTolls(this.avoidFlags)) {
               options.addElement(new Integer(2));
            }

            args.put(ArgumentKeys.SELECTION_LIST, options);
            this.pushCommand(903, args);
            Screen.restoreHistory();
            return true;
         case 319:
            Vector selected = (Vector)args.get(ArgumentKeys.SELECTION_LIST);
            byte combined = 0;

            // The returned values are ORed together, e.g. [4, 2] gives 6, and an empty list clears
            // all flags.
            for(int i = 0; i < selected.size(); ++i) {
               combined = (byte)(combined | ((Integer)selected.elementAt(i)).intValue());
            }

            this.avoidFlags = combined;
            if(this.mode == 1 || this.mode == 2) {
               Screen.popHistory();
               Screen.popHistory();
               args.putInt(ArgumentKeys.ROUTE_FLAGS, this.avoidFlags);
               args.putInt(ArgumentKeys.ROUTE_TYPE, this.travelMode);
               if(this.mode == 1) {
                  super.parent.onChildChanged(this, 2001, args);
               } else {
                  super.parent.onChildChanged(this, 2009, args);
               }
            } else {
               Screen.popHistory();
               Screen.popHistory();
               this.sendState();
            }

            RouteSettings.getInstance().setAvoidFlags(this.avoidFlags);
            RouteSettings.getInstance().setTravelMode(this.travelMode);
            RouteSettings.getInstance().save();
            return true;
         case 321:
            // For the units picker result, the value is stored and saved, then one history entry
            // is popped rather than two.
            int selection = args.getInt(ArgumentKeys.SELECTION);
            RouteSettings.getInstance().setDistanceUnits((byte)selection);
            RouteSettings.getInstance().save();
            Screen.popHistory();
            Screen.restoreHistory();
            return true;
         }
      }

      return false;
   }

   private void sendState() {
      PropertyStore args;
      (args = new PropertyStore()).putInt(ArgumentKeys.ROUTE_FLAGS, this.avoidFlags);
      args.putInt(ArgumentKeys.ROUTE_TYPE, this.travelMode);
      this.pushCommand(901, args);
      Screen.restoreHistory();
   }

   // Mode -1 opens the settings menu; modes 1 and 2 edit the route options passed in by the caller
   public final void handleCommand(int newMode, PropertyStore args) {
      // mode is stored even for values the switch ignores, and it steers the later 315 and 319
      // results.
      this.mode = newMode;
      switch(newMode) {
      case -1:
         this.pushCommand(900, null);
         Screen.restoreHistory();
         return;
      case 1:
      case 2:
         // Modes 1 and 2 take the travel mode and flags from args, so args must hold both.
         this.travelMode = (byte)args.getInt(ArgumentKeys.ROUTE_TYPE);
         this.avoidFlags = (byte)args.getInt(ArgumentKeys.ROUTE_FLAGS);
         this.sendState();
         return;
      default:
      }
   }
}
