package unnamed;

/**
 * Address entry screen.
 */
final class AddressEntryScreen
    extends Screen
    implements LocationCallback {

    /**
     * The location currently selected.
     */
    PlaceResult location;

    /**
     * The address input mask.
     */
    LocationInput view;

    /**
     * Looks up the typed address and the address of a GPS fix.
     */
    AddressResponseHandler addressLookup =
        new AddressResponseHandler(this);

    /**
     * Text passed on when the search is cancelled.
     */
    String pendingText;

    /**
     * Constructor, does nothing.
     */
    public AddressEntryScreen(final Screen parent, final BaseScreen host) {
        super(parent, host);
    }

    /**
     * Ignored.
     */
    public final void handleCommand(final int commandId, final PropertyStore params) {
    }

    protected final void onEnter() {
        this.addressLookup.addressLookup.refresh();
        this.addressLookup.placeLookup.refresh();
    }

    public final void showMessage(final String text, final String hint) {
        // Both methods do nothing when no dialog screen is open.
        if (view.host != null) {
            view.host.showWaitBox(
                    text, hint, view.host, true
            );
        }
    }

    public final void showDialog(final String text, final String hint) {
        if (view.host != null) {
            view.host.showWaitBox(
                    text, hint, view.host
            );
        }
    }

    public final boolean handleEvent(final InputEvent event,
                                      final PropertyStore args) {
        final int commandId = event.getEventX();

        if (event.getType() == 1) {
            if (commandId == 801) {
                view.hideStatus();
                new ChooseLocationScreen(this, new ChooseLocationBuilder()).runAction(0);

                return true;
            }
            if (commandId == 203) {
                // The history is popped before the location is set and restored afterwards, so
                // that setting it does not add to the screen history.
                Screen.popHistory();

                location =
                    PlaceUtils
                        .newAddressResult(
                            (SearchEntry) args
                                .get(ArgumentKeys.ADDRESS),
                            false
                        );

                view.setLocation(location);

                Screen.restoreHistory();

                // Simulate a location change event to enable a direct
                // online lookup here as well
                view.notifyLocationChanged();

                return true;
            }
            // Command 810 tracks for up to 60000 ms, but the event is still reported as not
            // handled.
            if (commandId == 810) {
                showMessage("Retrying GPS...", PlaceUtils.getSlowHint());

                // Retry GPS
                CurrentLocation.getInstance()
                                   .startTracking(this, 60000L);
            }
        }

        return false;
    }

    public final void onChildChanged(final Screen child, final int signal,
                                   final PropertyStore update) {
        if (child instanceof ChooseLocationScreen
            && signal == 2000) {
            location = (PlaceResult) update
                                        .get(ArgumentKeys.PLACE);

            view.setLocation(location);

            Screen.restoreHistory();

            // This only opens the details screen directly when GPS is off or is not ready for this
            // location.
            if (view.canOpenDetail && parent != null
                && (!CurrentLocation.enabled
                    || (CurrentLocation.enabled && !CurrentLocation
                        .isCurrentLocation(location)))) {
                // Switch directly to the details screen.
                parent.onChildChanged(this, 2006, update);
            }
        }
    }

    public final void onCommand(final int command,
                                        final PropertyStore params) {
        if (command == 100) {
            // Restore the search mask
            host.hidePopup();

            // Without a parent, command 100 only calls host.onEnter and leaves the location as it
            // is.
            if (parent != null) {
                location =
                    PlaceUtils
                        .newAddressResult(
                            (SearchEntry) params
                                .get(ArgumentKeys.ADDRESS),
                            false
                        );

                view.setLocation(location);

                // Simulate a location change event to enable a direct
                // online lookup here as well
                view.notifyLocationChanged();
                return;
            }
        }
        else if (command == 101) {
            // Back to address input
            host.hidePopup();

            // Pass the previous search to the address search screen
            if (pendingText != null) {
                params.put(ArgumentKeys.PENDING_TEXT,
                                                    pendingText);
            }

            // The earlier text is passed back through the shared params before command 103 is
            // sent.
            pushCommand(103, params);
            Screen.restoreHistory();
        }
        else if (command == 102) {
            // no location matches
            host.hidePopup();
            view.setStatus(view.notFoundMessage);
        }
        else if (command == 103) {
            location = PlaceUtils
                .newAddressResult(
                    (SearchEntry) params
                        .get(ArgumentKeys.ADDRESS),
                    false
                );

            view.setLocation(location);

            // Simulate a location change event to enable a direct
            // online lookup here as well
            view.notifyLocationChanged();
        }
        else if (command == 104) {
            // no address for the GPS fix
            host.hidePopup();
            view.setStatus(view.unavailableMessage);
        }
    }

    public final void onLocation(final LocationFix[] positions,
                                            final int error,
                                            final byte availabilityStatus) {
        // Status 0 with a GPS fix moves the tracker to the first position. Status 0 without a fix
        // falls back to a location change. Any other status shows the retry prompt.
        if (availabilityStatus == 0) {
            if (view.embedded && positions != null && positions.length > 0) {
                showDialog(view.addressPendingText,
                                     PlaceUtils
                                         .getClearKeyHint()
                );

                this.addressLookup.placeLookup.refresh();
                this.addressLookup.placeLookup
                    .lookUp(
                        positions[0]
                            .getLatitude(),
                        positions[0]
                            .getLongitude()
                    );
                return;
            }

            // Like the search's Location, the field holds the record that each fix updates.
            location = CurrentLocation.getPlace();
            view.notifyLocationChanged();
            return;
        }

        showConfirm("GPS signal weak",
                    "Find better sky view and try again or press cancel to enter a location manually.",
                    "Try Again", "Cancel");
    }
}
