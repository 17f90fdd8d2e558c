/*
 * Drives the address-book screens: the recent-search list, the favorites list, home and work
 * addresses, and the add or edit views. It does this by pushing numbered views onto the shared
 * history and then calling restoreHistory. handleCommand must run first, because it sets the mode
 * and snapshots the recent places that handleEvent later indexes into. The mode decides whether a
 * picked or saved address goes back to the parent through onChildChanged with code 2000, or opens
 * a further detail view. Whenever the favorites list (view 801) is pushed, the store's favorites,
 * home and work change flags are cleared so the list is seen as fresh.
 */
package unnamed;

import java.util.Vector;

public final class AddressListScreen extends Screen {
   /**
    * Set by handleCommand. Modes 3 and 4 (recent or favorite selection) and 7 and 8 (after a home
    * or work save) hand the address back to the parent. Modes 9 and 10 skip rebuilding the
    * favorites list after an add.
    */
   private int mode;
   /**
    * Last address picked from a list or entered for saving; the follow-up handlers for 415/417 and
    * 424 reuse it after the confirmation prompt closes.
    */
   private PlaceResult selectedAddress;
   /**
    * Favorite under edit in view 805; command 423 writes the new name, label and address onto this
    * object.
    */
   private PlaceResult pendingAddress;
   /**
    * True when a save started from a "show saved" variant (429, 430, 431), so the follow-up
    * reopens the saved address's detail view after returning to the favorites list.
    */
   private boolean showSavedAddress;
   /**
    * Local copy of the store's recent places, so an index sent back with command 401 refers to the
    * same order that was handed to view 800.
    */
   private Vector recentItems;

   public AddressListScreen(Screen parent, BaseScreen host) {
      super(parent, host);
      this.recentItems = new Vector();
   }

   public final void handleCommand(int newMode, PropertyStore args) {
      // The copy is rebuilt on every command; a null result from the store leaves it empty.
      Vector recent = HistoryStore.getRecentPlaces();
      this.recentItems.removeAllElements();
      if(recent != null) {
         for(int i = 0; i < recent.size(); ++i) {
            this.recentItems.addElement(recent.elementAt(i));
         }
      }

      this.mode = newMode;
      switch(newMode) {
      // Modes -1, 1 and 3 show recent searches; with none stored only a notice appears and no view
      // is pushed.
      case -1:
      case 1:
      case 3:
         PropertyStore recentArgs = new PropertyStore();
         if(this.recentItems.size() > 0) {
            recentArgs.put(ArgumentKeys.RECENT_ITEMS, this.recentItems);
            this.pushCommand(800, recentArgs);
            this.restoreHistory();
            return;
         }

         this.showNotice("No Recent Searches found", "");
         return;
      // Modes 2 and 4 open the favorites list; mode 4 also asks that view to return its choice to
      // the caller.
      case 2:
      case 4:
         PropertyStore historyArgs;
         (historyArgs = new PropertyStore()).put(ArgumentKeys.HISTORY, HistoryStore.getFavoritePlaces());
         if(newMode == 4) {
            historyArgs.putBoolean(ArgumentKeys.RETURN_TO_CALLER, true);
         }

         this.pushCommand(801, historyArgs);
         HistoryStore.clearFavoritesFlag();
         HistoryStore.clearHomeFlag();
         HistoryStore.clearWorkFlag();
         this.restoreHistory();
         return;
      case 5:
      case 7:
         PropertyStore homeArgs = new PropertyStore();
         PlaceResult home = HistoryStore.getHomePlace();
         homeArgs.put(ArgumentKeys.HOME_ADDRESS, home);
         this.pushCommand(802, homeArgs);
         this.restoreHistory();
         return;
      case 6:
      case 8:
         PropertyStore workArgs = new PropertyStore();
         PlaceResult work = HistoryStore.getWorkPlace();
         workArgs.put(ArgumentKeys.WORK_ADDRESS, work);
         this.pushCommand(803, workArgs);
         this.restoreHistory();
         return;
      case 9:
      case 10:
         // Modes 9 and 10 forward the caller's arguments unchanged to the add-address view 804.
         this.pushCommand(804, args);
         this.restoreHistory();
      }

   }

   public final boolean handleInput(InputEvent event, PropertyStore args, boolean force) {
      // Unless forced, input is left to the screen while a pushed view still waits to be shown.
      if(!force && this.isViewPending()) {
         return false;
      } else {
         int commandId = event.getEventX();
         // Back command -204 pops the current view, and if that uncovers the favorites list while
         // any stored favorite, home or work changed, the list is replaced with a freshly loaded
         // one.
         if(event.getType() == 1 && commandId == -204) {
            this.popHistory();
            WidgetScreen top;
            if((top = (WidgetScreen)super.history.peekScreen()) != null && top.getScreenId() == 801 && (HistoryStore.isFavoritesChanged() || HistoryStore.isHomeChanged() || HistoryStore.isWorkChanged())) {
               this.popHistory();
               args.put(ArgumentKeys.HISTORY, HistoryStore.getFavoritePlaces());
               this.pushCommand(801, args);
               HistoryStore.clearFavoritesFlag();
               HistoryStore.clearHomeFlag();
               HistoryStore.clearWorkFlag();
            }

            this.restoreHistory();
            return true;
         } else {
            return super.handleInput(event, args, force);
         }
      }
   }

   public final boolean handleEvent(InputEvent event, PropertyStore args) {
      int commandId = event.getEventX();
      if(event.getType() != 1) {
         return false;
      } else {
         switch(commandId) {
         case 401:
            // The index refers to recentItems as filled by handleCommand; an index outside it
            // makes Vector.elementAt throw.
            int recentIndex = args.getInt(ArgumentKeys.INDEX);
            PlaceResult recent = (PlaceResult)this.recentItems.elementAt(recentIndex);
            this.selectedAddress = recent;
            args.put(ArgumentKeys.SELECTED_ADDRESS, recent);
            // In mode 3 the recent view is closed and the pick goes straight to the parent instead
            // of opening view 809.
            if(this.mode == 3) {
               this.popHistory();
               super.parent.onChildChanged(this, 2000, args);
               return true;
            }

            this.pushCommand(809, args);
            this.restoreHistory();
            return true;
         case 402:
            PlaceResult favorite = HistoryStore.getFavoriteAt(args.getInt(ArgumentKeys.INDEX));
            this.selectedAddress = favorite;
            args.put(ArgumentKeys.SELECTED_ADDRESS, favorite);
            if(this.mode == 4) {
               this.popHistory();
               super.parent.onChildChanged(this, 2000, args);
               return true;
            }

            this.pushCommand(806, args);
            this.restoreHistory();
            return true;
         case 414:
            this.selectedAddress = (PlaceResult)args.get(ArgumentKeys.SELECTED_ADDRESS);
            // A place with neither address nor business counts as empty input and is not saved.
            if(this.selectedAddress != null && (this.selectedAddress.getAddress() != null || this.selectedAddress.getBusiness() != null)) {
               this.selectedAddress.setLabel(args.getString(ArgumentKeys.LABEL));
               HistoryStore.setHomePlace(this.selectedAddress);
               HistoryStore.saveHomePlace();
               // The confirmation is tied to command 415, whose handler below finishes the flow
               // once the prompt is done.
               this.showPrompt("", "Home address saved successfully", 415, 3000L);
               return true;
            }

            this.showNotice("Please input home address.", "");
            return false;
         case 415:
         case 417:
            // The first pop removes the confirmation prompt; mode 4 pops once more before
            // returning the saved address to the parent.
            this.popHistory();
            if(this.mode == 4) {
               this.popHistory();
               args.put(ArgumentKeys.SELECTED_ADDRESS, this.selectedAddress);
               super.parent.onChildChanged(this, 2000, args);
               return true;
            } else if(this.mode != 7 && this.mode != 8) {
               while(super.history.size() > 1) {
                  this.popHistory();
               }

               args.put(ArgumentKeys.HISTORY, HistoryStore.getFavoritePlaces());
               this.pushCommand(801, args);
               HistoryStore.clearFavoritesFlag();
               HistoryStore.clearHomeFlag();
               HistoryStore.clearWorkFlag();
               if(this.showSavedAddress) {
                  // The command tells which was saved: 415 follows a home save and opens view 807,
                  // 417 follows a work save and opens view 808.
                  if(commandId == 415) {
                     args.put(ArgumentKeys.HOME_ADDRESS, this.selectedAddress);
                     this.pushCommand(807, args);
                  } else {
                     args.put(ArgumentKeys.WORK_ADDRESS, this.selectedAddress);
                     this.pushCommand(808, args);
                  }
               }

               this.restoreHistory();
               return true;
            } else {
               args.put(ArgumentKeys.SELECTED_ADDRESS, this.selectedAddress);
               super.parent.onChildChanged(this, 2000, args);
               return true;
            }
         case 416:
            this.selectedAddress = (PlaceResult)args.get(ArgumentKeys.SELECTED_ADDRESS);
            if(this.selectedAddress != null && (this.selectedAddress.getAddress() != null || this.selectedAddress.getBusiness() != null)) {
               this.selectedAddress.setLabel(args.getString(ArgumentKeys.LABEL));
               HistoryStore.setWorkPlace(this.selectedAddress);
               HistoryStore.saveWorkPlace();
               this.showPrompt("", "Work address saved successfully", 417, 3000L);
               return true;
            }

            this.showNotice("Please input work address.", "");
            return true;
         case 418:
            String name = args.getString(ArgumentKeys.NAME);
            this.selectedAddress = (PlaceResult)args.get(ArgumentKeys.SELECTED_ADDRESS);
            this.selectedAddress.setName(name);
            this.selectedAddress.setLabel(args.getString(ArgumentKeys.LABEL));
            // A name and place already among favorites only gets a notice; nothing is added or
            // saved.
            if(HistoryStore.getInstance().hasFavoritePlace(name, this.selectedAddress)) {
               this.showNotice("You have already added this address.", "");
               return true;
            }

            HistoryStore.addFavoritePlace(this.selectedAddress);
            HistoryStore.getInstance().saveFavoritePlaces();
            this.showPrompt("", "Address added successfully", 419, 3000L);
            return true;
         case 419:
            this.popHistory();
            // Modes 9 and 10 only drop the prompt and show what lies beneath; other modes pop the
            // add view too and push a fresh favorites list.
            if(this.mode != 9 && this.mode != 10) {
               this.popHistory();
               PropertyStore historyArgs;
               (historyArgs = new PropertyStore()).put(ArgumentKeys.HISTORY, HistoryStore.getFavoritePlaces());
               if(this.mode == 4) {
                  args.putBoolean(ArgumentKeys.RETURN_TO_CALLER, true);
               }

               this.pushCommand(801, historyArgs);
               HistoryStore.clearFavoritesFlag();
               HistoryStore.clearHomeFlag();
               HistoryStore.clearWorkFlag();
               this.restoreHistory();
               return true;
            }

            this.restoreHistory();
            return true;
         case 420:
            this.pushCommand(804, new PropertyStore());
            this.restoreHistory();
            return true;
         case 421:
            this.showChoice("Do you really want to delete this Favorite?", "", 432, -205);
            return true;
         case 422:
         case 429:
            int editIndex;
            // A negative index means the address being viewed (selectedAddress) is edited instead
            // of a stored favorite.
            if((editIndex = args.getInt(ArgumentKeys.INDEX)) >= 0) {
               this.pendingAddress = HistoryStore.getFavoriteAt(editIndex);
            } else {
               this.pendingAddress = this.selectedAddress;
            }

            args.put(ArgumentKeys.PENDING_ADDRESS, this.pendingAddress);
            // 429 and 422 open the same editor; only 429 asks for the detail view to reopen after
            // saving.
            this.showSavedAddress = commandId == 429;
            this.pushCommand(805, args);
            this.restoreHistory();
            return true;
         case 423:
            PlaceResult chosen;
            // The chosen place is only validated and used as the address source; the edits are
            // written onto pendingAddress, and then the whole favorites list is saved.
            if((chosen = (PlaceResult)args.get(ArgumentKeys.SELECTED_ADDRESS)) != null && (chosen.getAddress() != null || chosen.getBusiness() != null)) {
               String newName = args.getString(ArgumentKeys.NAME);
               this.pendingAddress.setName(newName);
               this.pendingAddress.setLabel(args.getString(ArgumentKeys.LABEL));
               // Business entries keep their own address; only plain addresses take the newly
               // chosen one.
               if(this.pendingAddress.getBusiness() == null) {
                  this.pendingAddress.setAddress(chosen.getAddress());
               }

               HistoryStore.getInstance().saveFavoritePlaces();
               this.showPrompt("", "Address saved successfully", 424, 3000L);
               return true;
            }

            this.showNotice("Please select an address.", "");
            return true;
         case 424:
            // Removes the prompt; mode 4 also pops the editor, while other modes drop every entry
            // above the first before the list is pushed.
            this.popHistory();
            PropertyStore savedArgs;
            (savedArgs = new PropertyStore()).put(ArgumentKeys.HISTORY, HistoryStore.getFavoritePlaces());
            if(this.mode == 4) {
               this.popHistory();
               args.putBoolean(ArgumentKeys.RETURN_TO_CALLER, true);
            } else {
               while(super.history.size() > 1) {
                  super.history.poll();
               }
            }

            this.pushCommand(801, savedArgs);
            HistoryStore.clearFavoritesFlag();
            HistoryStore.clearHomeFlag();
            HistoryStore.clearWorkFlag();
            // When the edit began with 429, the detail view 806 is reopened for selectedAddress on
            // top of the new list.
            if(this.showSavedAddress) {
               savedArgs.put(ArgumentKeys.SELECTED_ADDRESS, this.selectedAddress);
               this.pushCommand(806, savedArgs);
            }

            this.restoreHistory();
            return true;
         case 425:
         case 426:
            if(commandId == 425) {
               PlaceResult home;
               // No home saved yet opens the home editor 802; mode 4 returns the saved home to the
               // parent; otherwise the home detail view 807 opens. The work branch below mirrors
               // this with 803, 808.
               if((home = HistoryStore.getHomePlace()) == null) {
                  this.pushCommand(802, args);
               } else if(this.mode == 4) {
                  this.popHistory();
                  args.put(ArgumentKeys.SELECTED_ADDRESS, home);
                  super.parent.onChildChanged(this, 2000, args);
               } else {
                  args.put(ArgumentKeys.HOME_ADDRESS, home);
                  this.pushCommand(807, args);
               }

               this.restoreHistory();
            } else {
               PlaceResult work;
               if((work = HistoryStore.getWorkPlace()) == null) {
                  this.pushCommand(803, args);
               } else if(this.mode == 4) {
                  this.popHistory();
                  args.put(ArgumentKeys.SELECTED_ADDRESS, work);
                  super.parent.onChildChanged(this, 2000, args);
               } else {
                  args.put(ArgumentKeys.WORK_ADDRESS, work);
                  this.pushCommand(808, args);
               }

               this.restoreHistory();
            }

            return true;
         case 427:
         case 430:
            PlaceResult homePage = HistoryStore.getHomePlace();
            args.put(ArgumentKeys.HOME_ADDRESS, homePage);
            // 430 sets the reopen-details flag and 427 clears it; 431 and 428 do the same for
            // work.
            this.showSavedAddress = commandId == 430;
            this.pushCommand(802, args);
            this.restoreHistory();
            return true;
         case 428:
         case 431:
            PlaceResult startPage = HistoryStore.getWorkPlace();
            args.put(ArgumentKeys.WORK_ADDRESS, startPage);
            this.showSavedAddress = commandId == 431;
            this.pushCommand(803, args);
            this.restoreHistory();
            return true;
         case 432:
            // The index from the confirmation's arguments picks the favorite; after removal and
            // save the choice dialog is popped and the list is rebuilt.
            HistoryStore.removeFavoriteAt(args.getInt(ArgumentKeys.INDEX));
            HistoryStore.getInstance().saveFavoritePlaces();
            this.popHistory();
            args.put(ArgumentKeys.HISTORY, HistoryStore.getFavoritePlaces());
            if(this.mode == 4) {
               args.putBoolean(ArgumentKeys.RETURN_TO_CALLER, true);
            }

            this.pushCommand(801, args);
            HistoryStore.clearFavoritesFlag();
            HistoryStore.clearHomeFlag();
            HistoryStore.clearWorkFlag();
            this.restoreHistory();
            return true;
         case 507:
            PropertyStore homeArgs = new PropertyStore();
            // These map, search and route commands use the store's selectedEntry rather than an
            // address passed in args.
            PlaceResult entry = HistoryStore.getInstance().selectedEntry;
            homeArgs.put(ArgumentKeys.SELECTED_ADDRESS, entry);
            ComponentFactory.getInstance().createMapMenuScreen(this).handleCommand(2, homeArgs);
            return true;
         case 508:
            PlaceResult dialogEntry = HistoryStore.getInstance().selectedEntry;
            args.put(ArgumentKeys.SELECTED_ADDRESS, dialogEntry);
            ComponentFactory.getInstance().createSearchScreen(this).handleCommand(1, args);
            return true;
         case 516:
            PlaceResult source;
            // An explicit source address wins; otherwise the store's selected entry is used.
            // Nothing is dialed when no phone number or an empty one is found.
            if((source = (PlaceResult)args.get(ArgumentKeys.SOURCE_ADDRESS)) == null) {
               source = HistoryStore.getInstance().selectedEntry;
            }

            String contact;
            if((contact = PlaceUtils.getPhoneNumber(source)) != null && contact.length() > 0) {
               if(source.getBusiness() != null) {
                  // For business entries an event with code 704 is logged before the number is
                  // dialed.
                  PlaceUtils.logPoiEvent(source.getBusiness(), 704);
               }

               PlaceUtils.dialPhone(contact);
            }

            return true;
         case 523:
         case 1006:
            PlaceResult routeEntry = HistoryStore.getInstance().selectedEntry;
            args.put(ArgumentKeys.ROUTE_ADDRESS, routeEntry);
            ComponentFactory.getInstance().createDirectionsScreen(this).dispatchEvent(args);
            return true;
         // Unknown commands return false so the caller can route them elsewhere.
         default:
            return false;
         }
      }
   }
}
