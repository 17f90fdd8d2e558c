/*
 * Builds four screens by view id: a results list with a bold summary header (200), a business
 * detail page (201), a search form with a business field and location picker (202), and a category
 * menu (203). allowEvent runs on input events before they go on, copying search text, location and
 * selected index into the property store, or returning false to stop them. searchField is assigned
 * only by createSearchBar, so a 202 or 203 view must be built before clearFields or commands 510
 * and 504 run. locationSearch exists only once view 202 is built; clearFields and goBack check it
 * for null.
 */
package unnamed;

import java.util.Vector;

public final class FindBusinessScreen extends BaseScreen
{
	/**
	 * Picker owned by the latest 202 view; goBack disposes it and clearFields clears it.
	 */
	private  LocationInput locationSearch;
	private  LabelledView  searchField;
	private  TextHolder  resultHeader;

	/**
	 * Display labels; view 200 maps the lowercase keywords below back to these, so picking "Gas
	 * Stations" searches "gas station" and the header shows "Gas Stations" again.
	 */
	private static  String restaurantsLabel  = "Restaurants";
	private static  String gasStationsLabel  = "Gas Stations";
	private static  String banksLabel        = "Banks/ATMs";
	private static  String hotelsLabel       = "Hotels";

	private static  String restaurantKeyword = "restaurant";
	private static  String gasStationKeyword = "gas station";
	private static  String bankKeyword       = "bank";
	private static  String hotelKeyword      = "hotel";	

	private static  String promptMessage     = "Please enter Business or Category name.";

	/**
	 * viewId must be 200 to 203; every built view gets this screen as its default handler.
	 */
	public final HistoryEntry buildView(int viewId, PropertyStore properties)
	{
		HistoryEntry rootView = null;
		switch (viewId)
		{
			case 200:
			{
				
				WidgetScreen view = createBackScreen(viewId);
				// The summary header goes into the content as child 0, so the results list added
				// later is child 1, the index allowEvent reads the selection from.
				view.getHeader().removeAllChildren();
				resultHeader = factory.createTextHolder();
				resultHeader.setFocusable(false);
				view.getContent().addChild(resultHeader);
				
				String keyword = properties.getString(ArgumentKeys.SEARCH_TEXT);
				
				// Matching ignores case, so a typed "HOTEL" also becomes "Hotels"; any other text
				// is shown as typed.
				if (restaurantKeyword.equalsIgnoreCase(keyword)) {
					keyword = restaurantsLabel;

				} else if (gasStationKeyword.equalsIgnoreCase(keyword)) {
					keyword = gasStationsLabel;

				} else if (bankKeyword.equalsIgnoreCase(keyword)) {
					keyword = banksLabel;

				} else if (hotelKeyword.equalsIgnoreCase(keyword)) {
					keyword = hotelsLabel;
				}
				
				SearchEntry address = PlaceUtils.toAddress((PlaceResult) properties.get(ArgumentKeys.LOCATION));
				
				String location = null;
				boolean hasAddress = true;
				
				// Fallback order: kind 6 shows "Current Location", then "city, state", then the
				// zip, and only the last case drops the word "near".
				if (address.getKind() == 6) {
					location = "Current Location";

				} else if (address.getCity() != null) {
					location = address.getCity() + ", " + address.getState();

				} else if (address.getZip() != null) {
					location = address.getZip();

				} else {
					location = "Around Turn";
					hasAddress = false;
				}
				
				// Example: keyword "Banks/ATMs" and city Springfield, state IL give
				// <bold>"Banks/ATMs"</bold> near <bold>Springfield, IL</bold>.
				String headerText = "<bold>\"" + keyword + "\"</bold>";
				
				if (location != null) {
					if (hasAddress) {
						headerText += " near <bold>" + location + "</bold>";

					} else {
						headerText += " <bold>" + location + "</bold>";
					}
				}
				
				resultHeader.setText(headerText);
				
				boolean defaultSort   = properties.getBoolean(ArgumentKeys.IS_DEFAULT_SORT);
				boolean hasMore    = properties.getBoolean(ArgumentKeys.HAS_MORE_PAGES);
				boolean metric   = properties.getBoolean(ArgumentKeys.IS_METRIC);
				
				Vector resultData = (Vector) properties.get(ArgumentKeys.RESULTS);
				int pageStart   = properties.getInt(ArgumentKeys.PAGE_NUMBER);
				int pageEnd = properties.getInt(ArgumentKeys.PAGE_END);
				
				// The page bounds and the sort, more-pages and metric flags go to the list
				// unchanged.
				ResultsListView resultList = factory.createBusinessResults();
				resultList.showResults(resultData, pageStart, pageEnd, defaultSort, hasMore, metric);
				
				view.getContent().addChild((Widget) resultList);
				
				rootView = view;
				break;
			}
			case 201:
			{
				BusinessDetailView detailPanel = factory.createBusinessDetail();
				WidgetScreen view = factory.createScreen(viewId);
				
				view.getContent().addChild((Widget) detailPanel);
				
				FeatureEntry feature = (FeatureEntry) properties.get(ArgumentKeys.FEATURE);
				boolean hasPrevious = properties.getBoolean(ArgumentKeys.HAS_PREVIOUS);
				boolean hasNext = properties.getBoolean(ArgumentKeys.HAS_NEXT);
				
				// allowEvent turns actions -5 and -6 on screen 201 into commands 518 and 517.
				detailPanel.setLeftArrow(hasPrevious);
				detailPanel.setRightArrow(hasNext);
				
				Object flagValue;
				
				boolean advertised      = false;
				boolean shaded   = false;
				boolean hasMoreInfo    = false;
				boolean redListed      = false;
				
				// Each flag stays false unless the property is present and a Boolean, so missing
				// or differently typed values are ignored.
				if ((flagValue = feature.getProperty("isAdvertised")) != null && flagValue instanceof Boolean) {
					advertised = ((Boolean) flagValue).booleanValue();
				}
				
				if ((flagValue = feature.getProperty("priorityShading")) != null && flagValue instanceof Boolean) {
					shaded = ((Boolean) flagValue).booleanValue();
				}
				
				if ((flagValue = feature.getProperty("redListing")) != null && flagValue instanceof Boolean) {
					redListed = ((Boolean) flagValue).booleanValue();
				}
				
				if ((flagValue = feature.getProperty("hasMoreInfo")) != null && flagValue instanceof Boolean) {
					hasMoreInfo = ((Boolean) flagValue).booleanValue();
				}
				
				String distance = PlaceUtils.formatDistance(feature.getPriority(), true, true);
				
				SearchEntry entry;
				
				String zipCode = null;
				String cityStateZip = null;
				
				// Zip and city line stay null when the business has no address.
				if ((entry = feature.getAddress()) != null) {
					// Holds the entry's street line; both strings reach showDetails as null when
					// the feature has no address.
					zipCode = entry.getStreetLine();
					cityStateZip = PlaceUtils.formatCityStateZip(entry);
				}
				
				String[] openHours = PlaceUtils.parseOpenHours(feature);
				
				// paymentMethods and generalInfo are cast to String, so a property of any other
				// type throws ClassCastException here.
				detailPanel.showDetails(feature.getTitle(), distance, feature.getKind(), 
						zipCode, cityStateZip, 
						feature.getDescription(), openHours, 
						(String) feature.getProperty("paymentMethods"),
						(String) feature.getProperty("generalInfo"),
						advertised, shaded, hasMoreInfo);
				
				detailPanel.setMenu(new MenuCommand[]{
					backCommand
				}, 2);
				
				detailPanel.setMenu(new MenuCommand[]{
					addFavoritesCommand, 
					homeCommand, helpCommand, exitCommand}, 0);
				
				rootView = view;
				break;
			}
			case 202:
			{
				
				WidgetScreen view = createCommandScreen(80, viewId);
				
				ContainerNode scrollPane = view.getContent();
				
				Widget searchBar = createSearchBar(scrollPane, false);
				
				PlaceResult location = (PlaceResult) properties.get(ArgumentKeys.LOCATION);
				
				// A new picker is created each time view 202 is built, replacing the field that
				// clearFields, goBack and command 504 use.
				locationSearch = new LocationInput(navigator, factory);
				
				Widget locationPicker = locationSearch.createView(this, scrollPane, "Location", location);	
				
				// The picker's top inset is added to the search bar's bottom inset, and the
				// picker's top inset is then set to 0.
				int right2 = locationPicker.getTopInset();
				// Example: picker top inset 6 and bar bottom inset 4 give a bar bottom inset of 10
				// and a picker top inset of 0, keeping the same gap.
				searchBar.setInsets(searchBar.getLeftInset(), searchBar.getRightInset(), searchBar.getTopInset(), searchBar.getBottomInset() + right2);
				
				locationPicker.setInsets(locationPicker.getLeftInset(), locationPicker.getRightInset(), 0, locationPicker.getBottomInset());
				MenuCommand[] commands = {
						abcCommand, numericCommand, clearAllCommand, homeCommand, helpCommand, exitCommand
				};
				
				resetTextModes();
				locationPicker.setMenu(commands, 0);
				
				// Id 504 is the FIND command that allowEvent checks against both the business text
				// and the picker.
				addActionRow(scrollPane, 504);
				
				rootView = view;
				
				break;
			}
			case 203:
			{
				rootView = createCategoryMenu(viewId);
				break;
			}
		}
		
		// Throws NullPointerException for a viewId outside 200 to 203, since no case sets
		// rootView.
		rootView.setDefaultHandler(this);
		
		return rootView;
	}	
	
	/**
	 * Empties both the text and the suggestion of the business field; the location is cleared only
	 * when a picker exists.
	 */
	protected final void clearFields(int screenId)
	{
		searchField.setText("");
		searchField.setSuggestion("");
		
		if (locationSearch != null) {
			locationSearch.clearLocation();
		}		
	}

	public final void goBack() 
	{
		if (locationSearch != null) {
			locationSearch.dispose();
		}
		
		super.goBack();
	}	

	/**
	 * Returning true lets the event continue; false stops it after any dialog or status has been
	 * shown.
	 */
	protected final boolean allowEvent(InputEvent event, PropertyStore properties) {
		
		int id = event.getEventX();
		WidgetScreen targetView = (WidgetScreen) event.getTarget();

		if (event.getType() == 1) {
			switch (id) {
			// These ids assume the target is a results view, whose content child 1 is cast to
			// ResultsListView.
			case -203:
			case 501:
			case 515:
				
				if (targetView != null) {
					ResultsListView list = (ResultsListView) targetView.getContent().getChild(1);

					int result = list.getSelection();
					// Selections -3 and -2 rewrite command 501 into 502 or 503; for -203 and 515
					// they store index 0 instead. Any other value is stored as the selected index.
					switch (result) {
					case -3:
						if (id == 501) {
							event.setEventX(502);

						} else {
							properties.putInt(ArgumentKeys.SELECTED_INDEX, 0);
						}

						break;
					case -2:
						if (id == 501) {
							event.setEventX(503);

						} else {
							properties.putInt(ArgumentKeys.SELECTED_INDEX, 0);
						}

						break;
					default:
						properties.putInt(ArgumentKeys.SELECTED_INDEX, result);
					}
				}

				break;
			// Category items put the lowercase keyword, not the display label, into the search
			// text.
			case 521:
				properties.put(ArgumentKeys.SEARCH_TEXT, gasStationKeyword);
				break;
			case 522:
				properties.put(ArgumentKeys.SEARCH_TEXT, restaurantKeyword);
				break;
			case 519:
				properties.put(ArgumentKeys.SEARCH_TEXT, bankKeyword);
				break;
			case 520:
				properties.put(ArgumentKeys.SEARCH_TEXT, hotelKeyword);
				break;				
			case 510:
			{
				// Blank or whitespace-only text shows the prompt and stops the event.
				String business = searchField.getText();

				if (business == null || business.trim().length() == 0) {
					this.showDialog("", promptMessage);
					return false;
				}

				properties.put(ArgumentKeys.SEARCH_TEXT, business);
				break;
			}
			case 504:
			{
				String business = searchField.getText();

				if (business == null || business.trim().length() == 0) {
					this.showDialog("", promptMessage);
					return false;
				}

				PlaceResult location = locationSearch.getLocation();
				String label = locationSearch.getText();

				// Stored before any branch returns, so the picker keeps this event even when the
				// search stops here.
				locationSearch.pendingEvent = event;

				// Current location is chosen by label with nothing resolved yet, so the picker
				// searches for it and this event stops.
				if (CurrentLocation.enabled && CurrentLocation.currentLocationLabel.equals(label) && 
						location == null) {
					locationSearch.search(null);
					return false;

				} else {
					// Unresolved typed text goes on as LOCATION_TEXT, while LOCATION itself is
					// stored as null.
					if (location == null) {
						// A blank label shows the empty-location message and stops this event.
						if (label.trim().length() == 0) {
							locationSearch.setStatus(locationSearch.emptyMessage);
							return false;
						}

						properties.put(ArgumentKeys.LOCATION_TEXT, label);
					}

					properties.put(ArgumentKeys.LOCATION, location);
					properties.put(ArgumentKeys.SEARCH_TEXT, business);
					properties.put(ArgumentKeys.LOCATION_INPUT, locationSearch);
				}

				break;
			}	

			}
		}
		else if (event.getType() == 2 && targetView != null && targetView.getScreenId() == 201) {
			// A type 2 event on the detail screen is replaced by a new type 1 event sent through
			// the navigator, and the original is stopped.
			int actionId = event.getEventY();

			if (actionId == -5 || actionId == -6) {
				int commandId = actionId == -5 ? 518 : 517;
				
				InputEvent newEvent = factory.createEvent(1, commandId, -1, targetView);

				navigator.handleEvent(newEvent, properties);

				return false;
			}
		}

		return true;
	}

	private  Widget createSearchBar(ContainerNode container, boolean smallMode)
	{
		// Sets the shared searchField read by allowEvent and clearFields.
		searchField = factory.createDropDown("Find", "", 100,
				2097152, 0, "Business or Category", -1, 5);

		// Both modes use the same field setup; smallMode only leaves clearAllCommand out of the
		// menu.
		searchField.setCaseMode(3);

		container.addChild(searchField);		
		new SearchTask().attach(searchField);

		if (smallMode) {
			MenuCommand[] commands = {
					abcCommand, numericCommand, homeCommand, helpCommand, exitCommand
			};
			
			resetTextModes();
			searchField.setMenu(commands, 0);

		} else {
			MenuCommand[] commands = {
					abcCommand, numericCommand, clearAllCommand, homeCommand, helpCommand, exitCommand
			};
			
			resetTextModes();
			searchField.setMenu(commands, 0);
		}

		return searchField;
	}

	private  WidgetScreen createCategoryMenu(int index)
	{
		// The items sit in their own scroll container inside the content, with the search bar at
		// the top.
		WidgetScreen view = createCommandScreen(80, index);
		ContainerNode scrollPane = factory.createScrollContainer(0);
		view.getContent().addChild((Widget) scrollPane);

		createSearchBar(scrollPane, true);

		Vector strings = new Vector();

		strings.addElement(restaurantsLabel);
		strings.addElement(gasStationsLabel);
		strings.addElement(banksLabel);
		strings.addElement(hotelsLabel);		
		
		// event ids matching the labels above, in the same order
		int[] ids = {522, 521, 519, 520};

		Widget title = factory.createCountingItem("Or Select:", 0);		

		title.setFocusable(false);		
		title.setInsets(Theme.current.searchBarPaddingLeft, Theme.current.searchBarPaddingTop, Theme.current.searchBarPaddingRight, 0);		
		scrollPane.addChild(title);
		
		// Each category item gets its own FIND command carrying the matching id from ids.
		for (int i = 0; i < strings.size(); i++) {
			LabelItem content = factory.createCountingItem((String) strings.elementAt(i), -1);

			content.setMenu(new MenuCommand[]{
				createCommand(ids[i], "FIND")
			}, 1);

			scrollPane.addChild(content);
		}
		
		// The menu's FIND uses 510, which searches the typed text without a location.
		addActionRow(scrollPane, 510);

		return view;		
	}
	
	/**
	 * Sets three menus on the container: back at position 2, FIND with the given id at position 1,
	 * and clear, home, help and exit at position 0.
	 */
	private static  void addActionRow(ContainerNode scrollPane, int findCommandId)
	{
		scrollPane.setMenu(new MenuCommand[]{
			backCommand
		}, 2);
				
		scrollPane.setMenu(new MenuCommand[]{
				createCommand(findCommandId, "FIND")
		}, 1);		
		
		scrollPane.setMenu(new MenuCommand[]{
			clearCommand, homeCommand, helpCommand, exitCommand
		}, 0);		
	}
		
	
}
