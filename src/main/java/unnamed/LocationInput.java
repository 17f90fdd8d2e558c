/*
 * Manages one location entry field. createView builds a container with a drop-down text field, a
 * hidden status line for errors and, when useExtendedInput is set, a Choose Location item, then
 * adds that container to the caller's container. The chosen record is kept in a linked
 * AddressEntryScreen whose view points back here. getLocation turns the current text into a
 * PlaceResult by matching that record, then saved history, then a typed latitude,longitude pair.
 * search either starts GPS tracking or hands the text to the entry screen's address lookup, and
 * saveResults pushes the found results. createView must run before the other instance methods,
 * since they use the field and status label it creates.
 */
package unnamed;

import java.util.Vector;

public final class LocationInput implements InputHandler {
  private int fieldWidth = 150;
  private String searchHint = "City, ST / ZIP / Address";
  private String chooseLabel = "or Choose Location";
  private String selectLabel = "Select";
  public String emptyMessage = " Please enter a location";
  public String notFoundMessage = " Location not found";
  public String unavailableMessage = " Address is not available";
  private String loadingText = "Loading...";
  private String gpsText = "Reading GPS...";
  public String addressPendingText = "Getting address...";
  public boolean cityFirst = true;
  public boolean embedded = false;
  public boolean canOpenDetail = false;
  public boolean expired = false;
  public boolean useExtendedInput = true;
  /**
   * A current-location fix older than this many milliseconds (3000) makes getLocation return null.
   */
  private long staleMillis = 3000L;
  private AddressEntryScreen entryScreen;
  BaseScreen host;
  private UiFactory factory;
  private ResultView inputField;
  private ContainerNode container;
  private LabelItem statusLabel;
  private SuggestionHandler suggestions;
  /**
   * Replayed to host by notifyLocationChanged when both are set.
   */
  public InputEvent pendingEvent;
  /**
   * Text seen by the previous accept call, and any difference from it hides the status line.
   */
  private String lastText = "";

  public LocationInput(Screen parent, UiFactory uiFactory) {
    // The entry screen gets a back-reference, which search uses to read gpsText and loadingText.
    this.entryScreen = new AddressEntryScreen(parent, new ChooseLocationBuilder());
    this.entryScreen.view = this;
    this.factory = uiFactory;
  }

  public final Widget createView(BaseScreen viewHost, ContainerNode container, String title, PlaceResult loc) {
    this.host = viewHost;
    this.entryScreen.location = loc;
    this.container = this.factory.createPlainContainer(-1);
    String text = PlaceUtils.formatAddress(loc, this.cityFirst);

    int inputMode = 131072;
    int inputFlags = 131072;
    if(this.useExtendedInput) {
      inputMode = 2097152;
      inputFlags = 0;
    }

    this.inputField = this.factory.createDropDown(title, text, this.fieldWidth, inputMode, inputFlags, this.searchHint, -1, 3);
    this.inputField.setCaseMode(3);
    this.container.addChild(this.inputField);
    this.suggestions = new SuggestionHandler();
    this.suggestions.attach(this.inputField);
    this.statusLabel = this.factory.createCountingItem("", -1);
    this.statusLabel.setFocusable(false);
    // Stays hidden until setStatus shows it, and hideStatus hides it again.
    this.statusLabel.setVisible(false);
    this.statusLabel.setForegroundColors(-65536, -65536);
    this.statusLabel.setInsets(Theme.current.stepPaddingLeft, Theme.current.stepTextIndent, 3, 0);
    this.statusLabel.setWidth(Integer.MAX_VALUE);
    this.statusLabel.setContainer(this.container);
    this.container.addChild(this.statusLabel);

    if(this.useExtendedInput) {
      Widget chooseItem = this.factory.createShadowLabel(this.chooseLabel, -1);
      // Selecting this item sends command 801, which accept forwards to the entry screen.
      chooseItem.setMenu(new MenuCommand[]{this.factory.createCommand(801, this.selectLabel, 0)}, 1);
      chooseItem.setKeyHandler(this);
      this.container.addChild(chooseItem);
    }
    // Handling keys on the whole container lets accept see each text change and hide an outdated
    // error.
    this.container.setKeyHandler(this);
    // The caller's container receives this object's container, while the return value is the text
    // field alone.
    container.addChild((Widget)this.container);
    return this.inputField;
  }

  public final void setLocation(PlaceResult loc) {
    String text = PlaceUtils.formatAddress(loc, this.cityFirst);
    this.inputField.setText(text);
    // Does not store loc in the entry screen; it only shows loc's text, selects the first child
    // and hides any error.
    this.container.setSelectedIndex(0);
    this.hideStatus();
  }

  public final void clearLocation() {
    // With no stored record, getLocation can then succeed only by parsing coordinates.
    this.entryScreen.location = null;
    this.inputField.setText("");
    this.hideStatus();
  }

  private static boolean parseCoordinates(String text, PlaceResult loc) {
    if(text == null || text.trim().length() == 0) return false;
    if(loc == null) return false;

    // Only the first comma splits the text. Example: "12.5,-3.25" gives latPart "12.5" and lonPart
    // "-3.25", stored as 1250000 and -325000 (degrees times 100000, truncated toward zero by the
    // int cast).
    int separatorIndex = text.indexOf(",");
    // A comma at the start or end leaves one side empty, so the text is rejected.
    if(separatorIndex <= 0 || separatorIndex == text.length() - 1) return false;

    String latPart = text.substring(0, separatorIndex);
    char lastChar = latPart.charAt(latPart.length() - 1);
    // The latitude part must end in a digit, so "12.5 ,3" fails here even though trimming would
    // let it parse.
    if(lastChar < '0' || lastChar > '9') return false;

    String lonPart = text.substring(separatorIndex + 1);

    try {
        double lat = Double.parseDouble(latPart.trim());
        double lon = Double.parseDouble(lonPart.trim());

        // Out-of-range values such as "95,10" are rejected without touching loc, while parse
        // errors, including a second comma left in lonPart, end in the catch.
        if(lat >= -90.0 && lat <= 90.0 && lon >= -180.0 && lon <= 180.0) {
            loc.getAddress().setLatitude((int)(lat * 100000.0));
            loc.getAddress().setLongitude((int)(lon * 100000.0));
            return true;
        }
    } catch(Throwable t) {
        // Parse failed - fall through to return false
    }

    return false;
  }

  public final PlaceResult getLocation() {
    if(this.entryScreen.location != null) {
      String currentText = this.getText();
      // For the current-location label, a fix older than staleMillis or the expired flag yields
      // null at once, without trying history or coordinates.
      if(CurrentLocation.enabled && CurrentLocation.currentLocationLabel.equalsIgnoreCase(currentText)) {
        long timeDiff = System.currentTimeMillis() - CurrentLocation.getInstance().getLastFixTime();
        if(timeDiff > this.staleMillis || this.expired) return null;
      }

      PlaceResult result = this.entryScreen.location;
      // If the text no longer matches the stored record, saved history entries are scanned and the
      // first match in either address order wins. No match leads on to coordinate parsing.
      if(!this.matchesLocation(currentText, result)) {
        Vector history = HistoryStore.getInstance().findByAddress("");
        result = null;

        for(int i = 0; i < history.size(); ++i) {
          PlaceResult candidate = (PlaceResult)history.elementAt(i);
          if(this.matchesLocation(currentText, candidate)) {
            result = candidate;
            break;
          }
        }
      }

      if(result != null) return result;
    }

    String coordText = this.getText();
    // A fresh record with a new address entry is built on every call and returned only if the text
    // parses as coordinates.
    PlaceResult coordLoc = Services.getInstance().getPlaceResultFactory().createRecord();
    coordLoc.setAddress(Services.getInstance().getItemFactory().createEntry());
    if(parseCoordinates(coordText, coordLoc)) return coordLoc;
    return null;
  }

  private boolean matchesLocation(String text, PlaceResult loc) {
    // The comparison ignores case and accepts the address in either order, whatever cityFirst is
    // set to.
    if(text.equalsIgnoreCase(PlaceUtils.formatAddress(loc, this.cityFirst))) return true;
    return text.equalsIgnoreCase(PlaceUtils.formatAddress(loc, !this.cityFirst));
  }

  public final void saveResults(Vector results) {
    PropertyStore data;
    (data = new PropertyStore()).put(ArgumentKeys.RESULTS, results);
    // QUERY is added only when search has stored a hint in pendingText.
    if(this.entryScreen.pendingText != null) {
        data.put(ArgumentKeys.QUERY, this.entryScreen.pendingText);
    }
    // Command 103 carries the results to the entry screen, and restoreHistory follows the push as
    // elsewhere here.
    this.entryScreen.pushCommand(103, data);
    Screen.restoreHistory();
  }

  public final void setStatus(String text) {
    // Null leaves the current status untouched. Otherwise the layout is reset so the newly visible
    // line takes space, and focus returns to the screen.
    if(text == null) return;
    this.statusLabel.setText(text);
    this.statusLabel.setVisible(true);
    WidgetScreen parent;
    if((parent=this.statusLabel.getScreen()) != null) {
      parent.resetLayout();
      parent.requestFocus();
    }
  }

  public final void hideStatus() {
    // Acts only when the line is showing, so repeated calls do not reset focus or history.
    if(this.statusLabel.isVisible()) {
      this.statusLabel.setVisible(false);
      WidgetScreen canvas;
      if(((canvas = this.statusLabel.getScreen()) != null)) {
        canvas.requestFocus();
        Screen.restoreHistory();
      }
    }
  }

  public final String getText() {
    return this.inputField.getText();
  }

  public final void search(String hint) {
    // The current-location label starts a GPS fix instead of an address search
    if(CurrentLocation.enabled && this.getText().equalsIgnoreCase(CurrentLocation.currentLocationLabel)) {
      this.hideStatus();
      this.entryScreen.showMessage(this.entryScreen.view.gpsText, PlaceUtils.getSlowHint());
      CurrentLocation.getInstance().startTracking(this.entryScreen, 60000L);
    } else {
        // With an error already showing, no lookup starts and the screen is only re-laid out until
        // the text changes and accept hides the error.
        if (statusLabel.isVisible()) {
            WidgetScreen parent;
            if ((parent=statusLabel.getScreen()) != null) {
                parent.resetLayout();
            }
        } else {
            // Whitespace-only text counts as empty and shows emptyMessage instead of searching.
            if(getText().trim().length() == 0) {
                setStatus(emptyMessage);
            } else {
                String queryText = getText();
                this.entryScreen.showDialog(this.entryScreen.view.loadingText, PlaceUtils.getClearKeyHint());
                // The hint is stored as pendingText, and saveResults later passes it on as the query
                // argument.
                this.entryScreen.pendingText = hint;
                // The lookup is refreshed before the query text is sent.
                this.entryScreen.addressLookup.addressLookup.refresh();
                this.entryScreen.addressLookup.addressLookup.lookupText(queryText);
            }
        }
    }
  }

  public final boolean accept(InputEvent event) {
    // Command 801 from the Choose Location item is passed to the entry screen, and its result
    // becomes the return value.
    if(event.getType() == 1 && event.getEventX() == 801) {
      event.setEventX(801);
      return this.entryScreen.handleEvent(event, null);
    }
    String currentText;
    // Any change in the field's text since the last event hides the error, and returning false
    // lets the event continue to other handlers.
    if(!(currentText=this.inputField.getText()).equals(this.lastText)) {
      this.hideStatus();
    }
    this.lastText = currentText;
    return false;
  }

  protected final void notifyLocationChanged() {
    // Nothing happens until createView has set host and a caller has set pendingEvent.
    if(this.host != null && this.pendingEvent != null) {
      this.host.handleInput(this.pendingEvent, true);
    }
  }

  /**
   * Returns false only when both fields are blank. first's record is read before first's location is
   * overwritten, so the two records trade places.
   */
  public static boolean swapLocations(LocationInput first, LocationInput second) {
    // Errors are hidden first. Each getLocation call may return null or a newly parsed coordinate
    // record, and that value is what moves across.
    first.hideStatus();
    second.hideStatus();
    PlaceResult firstRecord = first.getLocation();
    String firstText = first.getText();
    String secondText = second.getText();
    if(firstText == null || firstText.trim().length() == 0) {
        if(secondText == null || secondText.trim().length() == 0) return false;
    }
    first.entryScreen.location = second.getLocation();
    first.inputField.setText(secondText);
    second.entryScreen.location = firstRecord;
    second.inputField.setText(firstText);
    return true;
  }

  public final void dispose() {
    // The label check here is case-sensitive, while search compares ignoring case.
    if(CurrentLocation.enabled && CurrentLocation.currentLocationLabel.equals(this.getText())) {
      CurrentLocation.getInstance().stopTracking();
    }
    this.entryScreen.onEnter();
  }
}
