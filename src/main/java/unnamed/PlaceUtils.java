/*
 * Static helpers that turn place records into display text and actions. Distance text is built by
 * fixed-point scaling with the user's unit setting. Address, label, street, city-line and phone
 * text come from a record's business entry or its plain address. Records are created through the
 * service locator's factory with a kind code; the business title and description become the name
 * and label that other helpers read back. Other helpers pick help pages by screen id, split
 * opening hours, dial, queue usage-log events, match prefixes, check location fixes and compare
 * version strings.
 */
package unnamed;

import com.fenvovel.j2me.ypc.app.FenvoVelMidlet;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public final class PlaceUtils {

   /**
    * Index 0 is metric and index 1 the other system, matching the units index computed in
    * formatDistanceValue.
    */
   private static String[] distanceUnits = {
      "km", "mi"
   };
   private static String[] altUnits = {
      "m", "ft"
   };

   /**
    * Formats a distance value with its unit, using the user's current unit of measurement.
    */
   public static String formatDistance(long distanceInQuarterFeet, boolean metric, boolean pad) {
      // A distance-units setting of 0 selects metric, the second argument is forwarded as the pad
      // flag, and the suffix is appended; with threshold 200 a padded value shows a decimal only
      // below 20.0, so 153 gives "15.3" plus the unit and 250 gives "25".
      int units = RouteSettings.getInstance().getDistanceUnits();
      return formatDistanceValue(distanceInQuarterFeet, units == 0, metric, true, 200);
   }

   /**
    * Formats a distance value without its unit, using the user's current unit of measurement.
    */
   public static String formatDistance(long distanceInQuarterFeet, boolean pad) {
      // Same unit choice but no suffix; with threshold 100 a padded value 95 prints "9.5" while
      // 120 prints "12".
      int units = RouteSettings.getInstance().getDistanceUnits();
      return formatDistanceValue(distanceInQuarterFeet, units == 0, pad, false, 100);
   }


   /**
    * Returns a phone number to call: the record's own one if longer than 7 characters, else
    * the style's under the same rule, else null.
    */
   public static String getCallablePhone(PlaceResult place) {
      if (place != null && place.getLabel() != null && place.getLabel().length() > 7) {
         return place.getLabel();
      }
      else if (place != null && place.getBusiness() != null) {
         FeatureEntry style;
         if ((style = place.getBusiness()) != null) {
            if (style.getDescription() != null && style.getDescription().length() > 7) {
               return style.getDescription();
            }
         }
      }
      return null;
   }

   /**
    * Formats a distance value.
    */
   private static String formatDistanceValue(long distanceInQuarterFeet, boolean useMetric, boolean pad, boolean includeUnit, int threshold) {
      StringBuffer buff = new StringBuffer();
      // This index selects the entry in every DistanceFactors table and in both suffix arrays.
      int units = useMetric ? 0 : 1;
      // The raw value is scaled by a per-unit factor from DistanceFactors.scales and shifted right 13
      // bits, so the factor acts as a fixed-point multiplier in units of 1/8192.
      long value = distanceInQuarterFeet * DistanceFactors.scales[units] >> 13;
      // Any value over 500 is forced through the rescaled decimal path even when pad is false, and
      // so takes the distanceUnits suffix.
      if (pad || value > 500) {
         pad = true;
         // The padded path rescales with a rounding offset and factor from roundingOffsets and tenthsScales, then
         // shifts 14 bits; the result carries one implied decimal digit, so 123 later prints as
         // "12.3".
         value = (value + DistanceFactors.roundingOffsets[units]) * DistanceFactors.tenthsScales[units] >> 14;
      }
      if (pad) {
         String valStr = value + "";
         // A single-digit value has no integer part left once the last digit is dropped, so a
         // leading 0 is written: value 7 prints "0.7" when below the threshold.
         if (value > 9) {
            buff.append(valStr.substring(0, valStr.length() - 1));
         }
         else {
            buff.append("0");
         }

         // At or above the threshold the tenths digit is dropped, not rounded: 257 with threshold
         // 200 prints "25".
         if (value < threshold) {
            buff.append(".");
            buff.append(valStr.charAt(valStr.length() - 1));
         }
         if (includeUnit) {
            // Index 0 of the unit tables pairs with useMetric, so padded output takes distanceUnits
            // and unpadded output takes altUnits at the same index.
            buff.append(distanceUnits[units]);
         }
      }
      else {
         // Unpadded values carry no implied decimal and print as computed.
         buff.append(value);
         if (includeUnit) {
            buff.append(altUnits[units]);
         }
      }
      return buff.toString();
   }

    /**
     * Delegates to HistoryStore.addressOf, the same conversion asAddress applies to a PlaceResult.
     */
    public static SearchEntry toAddress(PlaceResult place) {
        return HistoryStore.addressOf(place);
    }

    /**
     * Converts by runtime type: a SearchEntry is returned as is, a PlaceResult goes through
     * HistoryStore.addressOf, and a FeatureEntry yields its own address; null and any other type
     * give null.
     */
    public static SearchEntry asAddress(Object obj) {
        if(obj == null) {
            return null;
        }
        else if(obj instanceof SearchEntry) {
            return (SearchEntry)obj;
        }
        else if(obj instanceof PlaceResult) {
            return HistoryStore.addressOf((PlaceResult)obj);
        }
        else if(obj instanceof FeatureEntry) {
            FeatureEntry info = ((FeatureEntry)obj);
            return info.getAddress();
        }
        return null;
    }

    /**
     * Checks run in order: null record, current location, business entry, then plain address; a
     * record with none of these gives an empty string.
     */
    public static String formatAddress(PlaceResult place, boolean useName) {
        if(place == null) {
            return "";
        }

        // A record that CurrentLocation.isCurrentLocation accepts is shown with the current-location label
        // instead of any stored address.
        if(CurrentLocation.isCurrentLocation(place)) {
            return CurrentLocation.currentLocationLabel;
        }

        if(place.getBusiness() != null) {
            FeatureEntry info = place.getBusiness();
            // When a business entry exists, the record's own address is not consulted.
            return formatFeatureAddress(info, place.getName(), useName);
        }
        else if(place.getAddress() != null) {
            String addr = formatFullAddress(place.getAddress());
            if (place.getName() != null && place.getName().trim().length() > 0) {
                if (useName) {
                    // The upper-cased name is prefixed when the address text does not already
                    // begin with the name (a case-sensitive test) or when the address kind is 4;
                    // name "Home" and address "5 Oak Rd, Town, ST 12345" give "HOME", the
                    // separator, then the address.
                    if (!addr.startsWith(place.getName()) || place.getAddress().getKind() == 4) {
                        addr = place.getName().toUpperCase() + ResultItem.SEPARATOR + addr;
                    }
                }
            }
            return addr;
        }
        return "";
    }

    /**
     * Returns the non-blank name first, otherwise the business title, which may itself be null;
     * only records without a business entry fall back to a non-blank address state.
     */
    public static String getLabel(PlaceResult place) {
        if(place == null) {
            return null;
        }

        if(place.getName() != null && place.getName().trim().length() > 0) {
            return place.getName();
        }

        if(place.getBusiness() != null) {
            return place.getBusiness().getTitle();
        }
        else if(place.getAddress() != null) {
            if (place.getAddress().getState() != null && place.getAddress().getState().trim().length() > 0) {
                return place.getAddress().getState();
            }
        }
        return null;
    }

    public static String getStreetLine(PlaceResult place) {
        if(place == null) {
            return null;
        }

        // The business entry's address takes precedence; a business without an address falls
        // through to the record's own address.
        if(place.getBusiness() != null && place.getBusiness().getAddress() != null) {
            return  place.getBusiness().getAddress().getStreetLine();
        }
        else if(place.getAddress() != null) {
            return  place.getAddress().getStreetLine();
        }
        return null;
    }

    public static String getCityStateZip(PlaceResult place) {
        if(place == null) {
            return null;
        }

        // Same precedence as getStreetLine, with the chosen address formatted by
        // formatCityStateZip.
        if(place.getBusiness() != null && place.getBusiness().getAddress() != null) {
            return formatCityStateZip(place.getBusiness().getAddress());
        }
        else if(place.getAddress() != null) {
            return formatCityStateZip(place.getAddress());
        }
        return null;
    }

    /**
     * Unlike getCallablePhone, any non-null phone number is returned here, with no minimum length.
     */
    public static String getPhoneNumber(PlaceResult place) {
        if(place == null) {
            return null;
        }

        // An empty but non-null label is returned as is, so it still hides the business
        // description.
        if(place.getLabel() != null) {
            return place.getLabel();
        }
        else if(place.getBusiness() != null && place.getBusiness().getDescription() != null) {
            return place.getBusiness().getDescription();
        }
        return null;
    }

   /**
    * Splits the openHours property on commas and trims each piece; inner empty pieces stay as
    * empty strings but a trailing one is dropped, so "Mon 9-5, ,Tue 9-5," gives {"Mon 9-5", "",
    * "Tue 9-5"}. A missing or empty property gives null rather than an empty array.
    */
   public static String[] parseOpenHours(FeatureEntry place) {
      if (place == null) {
         return null;
      }

      String openHours;
      String delimiter = ",";
      if ((openHours = (String)place.getProperty("openHours")) == null || openHours.length() == 0) {
         return null;
      }

      Vector hours = new Vector();
      int pos = openHours.indexOf(delimiter);
      while (pos != -1) {
         hours.addElement(openHours.substring(0, pos).trim());
         // Dropping the consumed prefix lets the next indexOf search the remainder from its start.
         openHours = openHours.substring(pos + delimiter.length());
         pos = openHours.indexOf(delimiter);
      }

      if (openHours != null && openHours.length() > 0) {
         hours.addElement(openHours.trim());
      }

      String[] result = new String[hours.size()];
      for (int i = 0; i < hours.size(); i++) {
         result[i] = (String)hours.elementAt(i);
      }
      return result;
   }

   /**
    * City and state are added only as a pair, and the zip gets a leading space, so a zip alone
    * gives " 12345" while all three give "Town, ST 12345". The address must be non-null.
    */
   public static String formatCityStateZip(SearchEntry addr) {
      String res = "";
      if (addr.getCity() != null && addr.getCity().length() > 0
      && addr.getState() != null && addr.getState().length() > 0) {
         res += addr.getCity() + ", " + addr.getState();
      }
      if (addr.getZip() != null && addr.getZip().length() > 0) {
         res += " " + addr.getZip();
      }
      return res;
   }

   /**
    * Joins the street line, a ", " when the street is non-blank, then city, state and zip; without
    * a city only a comma and the state follow, so street "1 Main St" with state "ST" gives "1 Main
    * St, ,ST".
    */
   public static String formatFullAddress(SearchEntry addr) {
      if (addr == null)
         return "";
      String res = addr.getStreetLine();
      if (res == null)
         res = "";
      if (res != null && res.trim().length() > 0)
         res += ", ";
      if (addr.getCity() != null && addr.getCity().length() > 0) {
         res += addr.getCity() + ", " + addr.getState() + " " + addr.getZip();
      } else {
         res += "," + addr.getState();
      }
      return res;
   }

    /**
     * With useName the text starts with the given name, or with the business title when the name
     * is null or empty, followed by ", " and the full address; otherwise it is the full address
     * alone.
     */
    private static String formatFeatureAddress(FeatureEntry info, String name, boolean useName) {
        String addr = "";
        if (info == null)
            return addr;
        if (useName) {
            if (name != null && name.length() > 0) {
                addr += name;
                addr += ", ";
                addr += formatFullAddress(info.getAddress());
            } else {
                addr += info.getTitle();
                addr += ", ";
                addr += formatFullAddress(info.getAddress());
            }
        } else {
            addr = formatFullAddress(info.getAddress());
        }
        return addr;
    }

   /**
    * Creates a record for the given place.
    */
   public static PlaceResult newPlaceResult(FeatureEntry place, boolean isBusiness) {
      if(place == null) {
         return null;
      }

      // The factory supplies the empty record; kind 0 marks a business and 2 any other feature.
      // The title becomes the name read by getLabel, and the description becomes the label that
      // getCallablePhone and getPhoneNumber return as a phone number.
      PlaceResult item = ServiceLocator.getPlaceResultFactory().createRecord();
      item.setKind(isBusiness ? 0 : 2);
      item.setBusiness( place);
      item.setName( place.getTitle());
      item.setLabel( place.getDescription());
      return item;
   }

   public static PlaceResult newAddressResult(SearchEntry address, boolean fill) {
      if(address == null) {
         return null;
      }

      // Kind 3 marks an address-based record, distinct from the 0 and 2 used for feature records.
      PlaceResult result = ServiceLocator.getPlaceResultFactory().createRecord();
      result.setKind(3);
      result.setAddress(address);
      return result;
   }


   /**
    * Built once at class initialization, so the font size comes from the theme current at that
    * moment and later theme changes do not alter it.
    */
   private static String headerHtml = "<br><bold><font size=" + Theme.current.titleFontSize + ">";
   private static String footerHtml = "</font></bold><br>";

   /**
    * Wraps the title in the bold, sized header markup with line breaks around it, then appends the
    * content unchanged.
    */
   public static String buildHelpHtml(String title, String content) {
      StringBuffer html = new StringBuffer();
      html.append(headerHtml);
      html.append(title);
      html.append(footerHtml);
      html.append(content);
      return html.toString();
   }

   /**
    * The page is chosen by the screen id; on screen 0 the selected tab and the focused component's
    * id choose among Find, Map, Directions and Preferences. Unknown ids fall back to a generic
    * page.
    */
   public static String getHelpText(WidgetScreen screen) {
      // get the screen id.
      String content;
      int id = screen.getScreenId();
      // descend to the focused component.
      Widget comp = screen.getContent();
      // Following selected children reaches the innermost focused widget; the walk stops at a node
      // with no selection or at a non-container.
      while (comp instanceof ContainerNode
             && ((ContainerNode)comp).getSelectedChild() != null) {
         comp = ((ContainerNode)comp).getSelectedChild();
      }
      // walk up to the nearest component with an id of 1000 or more.
      while (comp != null && comp.getId() < 1000) {
         // Climbing through containers finds the nearest ancestor with an id of 1000 or more,
         // skipping lower ids.
         comp = comp.getContainer();
      }
      // -1 means no such ancestor exists, which on screen 0, tab 1 selects the Directions page.
      int compId = (comp == null ? -1 : comp.getId());
      switch(id) {
      case 0:
      {
          // the selected tab of the first child selects the help page.
          ItemListView itemListView = (ItemListView)screen.getContent().getChild(0);
         // Tab 0 gives Find; tab 1 gives Map when the component id is 1000 and Directions
         // otherwise; any other index gives Preferences.
         int itemNum = itemListView.getSelectedIndex();
         if (itemNum == 0) {
            content = buildHelpHtml("Find",
                        "In \"Find\", enter a business name or category. In \"Location\", " +
                        "enter a  full address, city/state, or ZIP code. Click \"or Choose Location\" " +
                        "to select one from a list of categories.");
         } else if (itemNum == 1) {
            if (compId == 1000) {
               content = buildHelpHtml("Map",
                        "Enter a full address, city/state, or ZIP code to view a map. " +
                        "Click \"or Choose Location\" to select one from a list of categories. " +
                        "Click \"Switch to Directions\" to get static directions from a " +
                        "Start to an End address.");
            } else {
               content = buildHelpHtml("Directions",
                        "Enter a location in both the start and end fields. " +
                        "Click \"Fastest Route (change)\" to change your trip settings. " +
                        "Click \"Switch to Maps\" to search for a single location on a map.");
            }
         } else {
            content = buildHelpHtml("Preferences",
                        "My Favorites shows you businesses and addresses you have saved." +
                        "<br>" +
                        "Recent Searches shows a list of businesses and addresses " +
                        "you have previously viewed or used." +
                        "<br>" +
                        "Preferences allows you to adjust your application settings.");
         }
      } break;
      case 100:
      {
         content = buildHelpHtml("Address",
                        "Enter an address by providing as much information as possible. At minimum, enter City and State or ZIP code.");
      } break;
      case 101:
      {
         content =  buildHelpHtml("Intersection",
                        "Enter an intersection by providing the cross streets plus City and State and/or ZIP code.");
      } break;
      case 102:
      {
         content = buildHelpHtml("Airport",
                        "Start typing a 3-letter airport code or City name. As you type, " +
                        "matching entries will appear at the top of the screen. Highlight an " +
                        "entry and click <bold>OK</bold> to select an airport.");
      } break;
      case 103:
      {
         content = buildHelpHtml("Address",
                        "Your entry did not exactly match a location. This is a " +
                        "list of the best matches for your search. Highlight an entry and " +
                        "click <bold>OK</bold> to choose a location from the list, or click <bold>Back</bold> to " +
                        "start the search over.");
      } break;
      case 110:
      {
         content = buildHelpHtml("Address",
                        "Select a location from one of the options on this screen.");
      } break;
      case 200:
      {
         content = buildHelpHtml("Search Result",
                        "This page displays the 9 listings closest to your search address. " +
                        "Stars indicate user ratings. " +
                        "Highlight a search result and click <bold>OK</bold> for more details. Click \"Map All\" " +
                        "to view these results on a map. Click \"More Results\" at the bottom of " +
                        "the page to view the next 9 listings.");
      } break;
      case 201:
      {
         content = buildHelpHtml("Detail",
                        "This page displays additional information on a business. " +
                        "Click the phone number or press the call button on your phone " +
                        "to call the business. Click \"Map\" to view this location on " +
                        "a map. Click \"Get Driving Directions\" to get directions to " +
                        "or from this address. Click \"Search Nearby\" to find another " +
                        "business close to this address. From the Options Menu, select " +
                        "\"Add to Favorites\" to save this business to My Favorites.");
      } break;
      case 202:
      {
         content = buildHelpHtml("Search",
                        "In \"Find,\" enter a business name or category. " +
                        "In \"Location,\" enter a  full address, city/state, or ZIP code. " +
                        "Click \"or Choose Location\" to select one from a list of categories.");
      } break;
      case 203:
      {
         content = buildHelpHtml("Search",
                        "In \"Find,\" enter a business name or category or click on one of the links " +
                        "to search for nearby restaurants, gas stations, banks, or hotels.");
      } break;
      case 300:
      {
          content = buildHelpHtml("Driving Directions",
                        "Enter a full address, city/state, or ZIP code in the start and end " +
                        "fields. Click \"or Choose Location\" below either field to select " +
                        "an address from a list of categories. Click \"Fastest Route (change)\" " +
                        "to change your trip settings.");
      } break;
      case 301:
      {
         content = buildHelpHtml("Route Summary",
                        "Click \"View on Map\" to see your entire route on one map. " +
                        "Highlight and click on any step to see that step on a map. " +
                        "From the Options Menu, select \"Reverse Trip\" or \"Edit Locations\" " +
                        "to make changes to your start and end locations.");
      } break;
      case 302:
      {
         content = buildHelpHtml("Route Detail",
                        "Press N to view the next step and P to view the previous step " +
                        "(if available). Press the center navigation keys to pan. " +
                        "Click <bold>Zoom</bold> and select a setting to zoom. " +
                        "From the options menu, select " +
                        "\"Route Summary\" to return to view your directions on a single " +
                        "screen or \"Search Nearby\" to search for businesses near this step " +
                        "on your route.");
      } break;
      case 800:
      {
         content = buildHelpHtml("Recent Searches",
                        "Recent Searches lists the  businesses and locations you have " +
                        "recently viewed. You can use Recent Searches to quickly " +
                        "find a business listing, or to fill in location information " +
                        "by clicking on \"or Choose Location\" underneath any location field " +
                        "throughout the application.");
      } break;
      case 801:
      {
         content = buildHelpHtml("Favorites",
                        "A Favorite is an address or business listing that you have " +
                        "saved to your phone. You can use Favorites to quickly " +
                        "find a business listing, or to quickly fill in location information " +
                        "by clicking on \"or Choose Location\" underneath any location field " +
                        "throughout the application. Click \"Add a Favorite\" to add a " +
                        "location to the list.");
      } break;
      case 802:
      {
         content = buildHelpHtml("Edit Home",
                        "Enter or edit your home address. Click \"or Choose Location\" " +
                        "to select one from a list of categories. " +
                        "Phone number is optional. Saving this address/phone number " +
                        "will give you easy access in the future without having to re-type.");
      } break;
      case 803:
      {
         content = buildHelpHtml("Edit Work",
                        "Enter or edit your work address. Click \"or Choose Location\" " +
                        "to select one from a list of categories. " +
                        "Phone number is optional. Saving this address/phone number " +
                        "will give you easy access in the future without having to re-type.");
      } break;
      case 804:
      {
         content = buildHelpHtml("Add Favorite",
                        "In \"Name/Title,\" enter a label for the Favorite. Then enter an Address, " +
                        "or click \"or Choose Location\" to select from a list of categories. " +
                        "Phone number is optional.");
      } break;
      case 805:
      {
         content = buildHelpHtml("Edit Favorite",
                        "Edit the Name/Title and Phone of the fields in your Favorite " +
                        "and click <bold>OK</bold> to save. You cannot edit the Address field of a Favorite.");
      } break;
      case 900:
      {
         content = buildHelpHtml("Preference",
                        "You can change your application preferences and erase all Recent Searches " +
                        "and Favorites by selecting from the options on this screen.");
      } break;
     case 901:
      {
             content = buildHelpHtml("Trip Setting",
                        "Click on \"Route Type\" to switch between Fastest, Shortest, and Pedestrian routes. " +
                        "Click on \"Avoid\" to omit Highways, Toll Roads, and/or HOV (carpool) Lanes from " +
                        "your directions.");
      } break;
      case 902:
      {
         content = buildHelpHtml("Trip Setting",
                        "Select a Route Type: Fastest to get you there " +
                        "in the least amount of time, Shortest to take the route with shortest distance, or " +
                        "Pedestrian to find walking directions (such as down one-way streets). " +
                        "Click <bold>Save</bold> to save your settings and go back to your search.");
      } break;
      case 903:
      {
         content = buildHelpHtml("Trip Setting",
                        "Check one or more boxes to omit Highways, Toll Roads, and/or HOV (carpool) Lanes from " +
                        "your directions. Click <bold>Save</bold> to save your settings and go back " +
                        "to your search.");
      } break;
      case 904:
      {
         content = buildHelpHtml("Units Setting",
                        "Select a unit of measurement and click <bold>Save</bold>.");
      } break;
      case 10001:
      {
         content = buildHelpHtml("Map",
                      "* Press the center navigation keys to pan.<br>" +
                      "* Click Zoom and select a setting to zoom.");
      } break;
      default:
      {
         content = buildHelpHtml("Yellow Pages", "Thanks for using YellowPage.");
      } break;
      }
      return  content;
   }

   public static String getClearKeyHint() {
       return "Press \"Clear\" key to cancel.";
   }

   public static String getSlowHint() {
       return "This may take a while. Press \"Clear\" key to manually enter a location instead.";
   }

    /**
     * Hands a tel: URI to the platform; if the platform cannot handle it, the exception is
     * swallowed and the caller gets no indication.
     */
    public static void dialPhone(String number) {
        try {
            ((MIDlet) FenvoVelMidlet.instance).platformRequest("tel:" + number);
        }
        catch (ConnectionNotFoundException ex) {
            return;
        }
    }

    public static void logCallEvent(PlaceResult place) {
        // Logs event code 703 for the record's business entry; the record itself must be non-null,
        // while a missing business entry is ignored by logPoiEvent.
        logPoiEvent(place.getBusiness(), 703);
    }


    /**
    * Log a POI event to the usage log.
    * @param info POI info
    * @param event POI event
    */
   public static void logPoiEvent(FeatureEntry info, int event) {
           if(info == null) {
                   return;
           }

               // poiId may be null and is passed on as is; each flag below counts as true only
               // when its property is a Boolean holding true.
               String poiId = (String)info.getProperty("poiId");
               boolean isAdvertised = false;
               Object obj;
               isAdvertised = ((obj = info.getProperty("isAdvertised")) != null && (obj instanceof Boolean)) ? ((Boolean)obj).booleanValue() : false;
               boolean isPriorityShading = false;
               isPriorityShading = ((obj = info.getProperty("priorityShading")) != null && (obj instanceof Boolean)) ? ((Boolean)obj).booleanValue() : false;
               boolean isRedListing = false;
               isRedListing = ((obj = info.getProperty("redListing")) != null && (obj instanceof Boolean)) ? ((Boolean)obj).booleanValue() : false;
               // The timestamp is queued as the decimal string of the current time in
               // milliseconds.
               LogQueue.getInstance().enqueue(event, poiId,
                               isAdvertised, isPriorityShading, isRedListing,
                                               System.currentTimeMillis() + "");
       }

    /**
    * Returns true if the first string starts with the second string
    * by ignoring case.
    * @param str the string to check
    * @param cs  the string as prefix
    */
   public static boolean startsWithIgnoreCase(String str, String cs) {
           // A null string never matches, while a null or empty prefix matches any non-null
           // string.
           if (str == null)
                   return false;
           if (cs == null || cs.length() == 0)
                   return true;

           if (str.length() < cs.length())
                   return false;

           // Characters are lowered one pair at a time, so ("Main St", "ma") matches, while ("Ma",
           // "Main") already failed the length check.
           for (int i = 0; i < cs.length(); i++) {
                   if (Character.toLowerCase(str.charAt(i)) != Character.toLowerCase(cs.charAt(i)))
                           return false;
           }
           return true;
   }

    public static boolean isValidLocation(LocationFix point) {
        // A fix is rejected when null, not ready, or exactly at latitude 0 and longitude 0; any
        // other coordinates pass.
        if(point == null) {
            return false;
        }
        else if(!point.isReady()){
            return false;
        }
        else if(point.getLatitude() == 0 && point.getLongitude() == 0) {
            return false;
        }
        return true;
    }


   /**
    * Compares two dotted version strings and, if they are equal,
    * their build numbers.
    * @param curVersion    current version.
    * @param curBuild      current build number.
    * @param latestVersion latest version.
    * @param latestBuild   latest build number.
    *
    * @return true if the latest version is newer.
    */
   public static boolean isVersionNewer(String curVersion, String curBuild, String
                            latestVersion, String latestBuild) {

      // A missing latest version or build never counts as newer, and a missing current one always
      // does, checked in that order.
      if (latestVersion == null || latestBuild == null) {
         // Incoming latest version is invalid.
         return false;
      }
      if (curVersion == null || curBuild == null) {
         // there is no current version,
         // newer always.
         return true;
      }

      // trim the versions.
      curVersion = curVersion.trim();
      latestVersion = latestVersion.trim();
      curBuild = curBuild.trim();
      latestBuild = latestBuild.trim();

      // Runs at most once and acts as a breakable block: break moves on to the build comparison.
      do {
         // Numerically equal versions written differently, such as "1.2" and "1.02", also reach
         // the build check, after the part loop.
         if (curVersion.equals(latestVersion)) {
            // if the versions are the same, compare builds instead.
            break;
         }

         // A part with no digits becomes an empty string that Integer.parseInt rejects; the catch
         // turns that and any other failure into false.
         try {
            // versions are different, compare them.
            // split the version into parts.
            Vector latestSet = splitVersion(latestVersion);
            Vector curSet = splitVersion(curVersion);

            // compare them.
            int compareNum = Math.min(curSet.size(), latestSet.size());
            for (int i = 0; i < compareNum; i++) {
               int latest = Integer.parseInt((String)latestSet.elementAt(i));
               int cur = Integer.parseInt((String)curSet.elementAt(i));
               if (latest > cur) {
                  // remote is newer.
                  return true;
               }
               else if (latest < cur) {
                  // current is newer, no need to upgrade.
                  return false;
               }
            }
            // When all shared parts are equal, extra parts in the latest version make it newer, so
            // "1.2.0" beats "1.2"; extra parts in the current version fall through to the builds.
            if (latestSet.size() > curSet.size()) {
               // extra more version info, a newer version.
               return true;
            }
            break;
         }
         catch (Throwable t) {
            // error, no need to upgrade.
            return false;
         }

      } while (true);

      // Executes exactly once, and every path inside returns.
      do {
         // builds comparing starts here.
         if (curBuild.equals(latestBuild)) {
            // if versions and builds are the same, no need to upgrade.
            return false;
         }

         try {
            // builds are not same, compare them numerically.
            int intBuild = Integer.parseInt(curBuild);
            int intLatestBuild = Integer.parseInt(latestBuild);

            if (intLatestBuild > intBuild) {
               // remote is newer.
               return true;
            }
            else {
               // current is newer.
               return false;
            }
         }
         catch (Throwable t) {
            // error comparing builds, no need to upgrade.
            return false;
         }
      } while (false);
   }

   /**
    * Splits the given version at its dots, keeping only the digits of each part.
    *
    * @return Vector of the digit strings of each part.
    */
   private static Vector splitVersion(String version) {

      Vector result = new Vector();
      StringBuffer buf = null;
      String next = null;
      int index = 0;
      // Cuts at the first dot once per counted dot, keeping only the digit characters of each
      // piece, then adds what follows the last dot; "v1.2b" gives {"1", "2"} and "1..3" gives
      // {"1", "", "3"}.
      int pos = countDots(version);
      for (int i = 0; i < pos; i++) {
         index = version.indexOf(".");
         next = version.substring(0, index);
         buf = new StringBuffer();
         int len = next.length();
         char[] cBuf = next.toCharArray();
         for(int j=0;j<len;j++) {
            char cbuf = cBuf[j];
            if (Character.isDigit(cbuf)) {
               buf.append(cbuf);
            }
         }
         result.addElement(buf.toString());
         version = version.substring(index + 1, version.length());
      }

      // put the last set on.
      buf = new StringBuffer();
      int len = version.length();
      char[] cVers = new char[len];
      version.getChars(0, len, cVers, 0);
      for (int i = 0; i < len; i++) {
         char cbuf = cVers[i];
         if (Character.isDigit(cbuf)) {
            buf.append(cbuf);
         }
      }
      result.addElement(buf.toString());
      return result;
   }

   /**
    * The count fixes how many cuts splitVersion makes; a string with no dots yields a single part.
    */
   private static int countDots(String version) {
      int count = 0;
      int len = version.length();
      char[] cbuf = version.toCharArray();
      for (int i = 0; i < len; i ++) {
         if (cbuf[i] == '.') {
            count ++;
         }
      }
      return count;
   }
}
