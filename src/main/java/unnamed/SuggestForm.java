/*
 * Builds autocomplete lists for six address fields bound by id in onAttach, and fills the related
 * fields when a chosen entry is submitted. handleText queries HistoryStore according to which
 * field was typed into, turns each PlaceResult or string into display text and gives that field
 * the de-duplicated list. onEnter and any query that finds nothing clear the suggestions and lists
 * of every bound field. onKey splits a chosen address or city line at commas and the first space,
 * and a street line at " at ", writing the parts into the neighbouring fields. pendingSpace
 * carries the address field's input-mode switch from one keystroke to the next.
 */
package unnamed;

import java.util.Vector;

public final class SuggestForm extends TextChangeHandler {
    /**
     * Each field stays null until onAttach sees its id. handleText and onKey use the field for
     * their own id without a null check, so binding must happen first.
     */
    private ResultView addressField;
    private ResultView cityField;
    private ResultView stateField;
    private ResultView zipField;
    private ResultView street1Field;
    private ResultView street2Field;
    /**
     * Set by the trailing-space switch and cleared by an all-digit value. While set, the
     * trailing-space check is skipped.
     */
    private boolean pendingSpace;

    public SuggestForm() {
    	pendingSpace = false;
    }
	protected final void onAttach(LabelledView component) {
		// Ids outside 100 to 105 are ignored. A later component with the same id replaces the
		// earlier binding, and a component that is not a ResultView fails the cast.
		switch (component.getId()) {
			case 100:
				addressField = (ResultView) component;
				break;
			case 101:
				cityField = (ResultView) component;
				break;
			case 102:
				stateField = (ResultView) component;
				break;
			case 103:
				zipField = (ResultView) component;
				break;
			case 104:
				street1Field = (ResultView) component;
				break;
			case 105:
				street2Field = (ResultView) component;
				break;
		}
	}
	
	/**
	 * Each branch offers at most size() trimmed, de-duplicated entries. Empty input or no
	 * match clears the suggestions of every bound field, not only this one. Always returns false.
	 */
	protected final boolean handleText(int id, String typed) {
        String value;
        
        // Set when a branch has empty input or no results, and acted on after the switch.
        boolean restoreCursor = false;
        switch (id) {
	        // Address
	        case 100:
				// A trailing space in the name field while its input mode is 2 switches it to
				// mode 1<<20 with case mode 3. A later all-digit value switches it back to mode 2.
				if (pendingSpace == false && addressField != null && 2 == addressField.getInputMode()) {
		            // The length check keeps charAt(length - 1) from running on an empty string.
		            if (typed.length() >= 1) {
		                if (typed.charAt(typed.length() - 1) == ' ') {
		                    addressField.setInputMode((1 << 20));
		                    addressField.setCaseMode(3);
		                    pendingSpace = true;
		                }
		            }			
		        }
	            // pendingSpace is only set when addressField was bound, so it is non-null here.
	            if (pendingSpace && TextChangeHandler.isDigits(typed)) {
	            	pendingSpace = false;
	                addressField.setInputMode(2);
	            }
	            value = typed;
	            if (value.length() != 0) {
	                // Matches are looked up by street, and each one is formatted as a full
	                // address.
	                Vector res = HistoryStore.getInstance().findByStreet(value);
	                Vector filt = new Vector();
	                int psize = res.size();
	                if (psize > 0) {
	                    // The row cap counts raw results, so duplicates dropped below leave fewer
	                    // than size() entries shown.
	                    for (int i = 0; i < psize && i < addressField.size(); ++i) {
	                        Object obj = res.elementAt(i);
	                        PlaceResult pr = (PlaceResult) obj;
	                        SearchEntry info = PlaceUtils.toAddress(pr);
	                        // Address entries use the full formatted address, which onKey later
	                        // splits on commas.
	                        String txt = PlaceUtils.formatFullAddress(info).trim();
	                        if (!filt.contains(txt)) {
	                        	filt.addElement(txt);
	                        }
	                    }
	                    addressField.add(filt);
	                } else {
	                    restoreCursor = true;
	                }
	            } else {
	                restoreCursor = true;
	            }
	            break;
	        case 101:
	            value = typed;
	            // City
	            if (value.length() != 0) {
	                // City matches are formatted as "city, state zip", which is the same layout
	                // onKey splits for the city field.
	                Vector res = HistoryStore.getInstance().findByCity(value);
	                Vector filt = new Vector();
	                int psize = res.size();
	                if (psize > 0) {
	                    for (int i = 0; i < psize && i < cityField.size(); ++i) {
	                        Object obj = res.elementAt(i);
	                        SearchEntry info = PlaceUtils.toAddress((PlaceResult) obj);
	                        // Example: city "Springfield", state "IL" and zip " 62701 " give
	                        // "Springfield, IL 62701". A null or empty zip gives "Springfield,
	                        // IL".
	                        String txt = info.getCity() + ", " + info.getState();
	                        if (info.getZip() != null && info.getZip().length() > 0) {
	                            txt += " " + info.getZip().trim();
	                        }
	                        txt = txt.trim();
	                        if (!filt.contains(txt)) {
	                            filt.addElement(txt);
	                        }
	                    }
	                    cityField.add(filt);
	                } else {
	                    restoreCursor = true;
	                }
	            } else {
	                restoreCursor = true;
	            }
	            break;
	        case 102:
	            value = typed;
	            // State
	            if (value.length() != 0) {
	                Vector res = HistoryStore.getInstance().findByState(value);
	                Vector filt = new Vector();
	                int psize = res.size();
	                if (psize > 0) {
	                    for (int i = 0; i < psize && i < stateField.size(); ++i) {
	                        Object obj = res.elementAt(i);
	                        SearchEntry info = PlaceUtils.toAddress((PlaceResult) obj);
	                        // Only the state is kept, so many places in one state collapse into a
	                        // single entry.
	                        String txt = info.getState().trim();
	                        if (!filt.contains(txt)) {
	                            filt.addElement(txt);
	                        }
	                    }
	                    stateField.add(filt);
	                } else {
	                    restoreCursor = true;
	                }
	            } else {
	                restoreCursor = true;
	            }
	            break;
	        case 103:
	            value = typed;
	            // Zip
	            if (value.length() != 0) {
	                Vector res = HistoryStore.getInstance().findByZip(value);
	                Vector filt = new Vector();
	                int psize = res.size();
	                if (psize > 0) {
	                    for (int i = 0; i < psize && i < zipField.size(); ++i) {
	                        Object obj = res.elementAt(i);
	                        SearchEntry info = PlaceUtils.toAddress((PlaceResult) obj);
	                        String txt = info.getZip().trim();
	                        if (!filt.contains(txt)) {
	                            filt.addElement(txt);
	                        }
	                    }
	                    zipField.add(filt);	                    
	                } else {
	                    restoreCursor = true;
	                }
	            } else {
	                restoreCursor = true;
	            } 
	            break;
	        case 104:
	        case 105:
	            value = typed;
	            if (value.length() != 0) {
	                // Street 1 and street 2 share one suggestion source; only the target field differs.
	                Vector res = HistoryStore.getInstance().suggest(value);
	                Vector filt = new Vector();
	                int psize = res.size();
	                if (psize > 0) {
	                	// The id only chooses which field's size() caps the loop and which field
	                	// receives the list.
	                	if (104 == id) {
	                        for (int i = 0; i < psize && i < street1Field.size(); ++i) {
	                        	String txt2 = ((String) res.elementAt(i)).trim();
	            	            if (!filt.contains(txt2)) {
	            	                filt.addElement(txt2);
	            	            }
	                        }
	                        street1Field.add(filt);
	                	} else {
	                        for (int i = 0; i < psize && i < street2Field.size(); ++i) {
	                        	String txt2 = ((String) res.elementAt(i)).trim();
	            	            if (!filt.contains(txt2)) {
	            	                filt.addElement(txt2);
	            	            }
	                        }
	                        street2Field.add(filt);
	                	}
	                } else {
	                    restoreCursor = true;
	                }
	            } else {
	                restoreCursor = true;
	            } 
	            break;
	        default:
	            break;
        }
        if (restoreCursor) {
            clearSuggestions();
        }
        return false;
    }

	protected final void onEnter() {
		// Clears any suggestions left over from an earlier visit.
		clearSuggestions();
    }
	
	/**
	 * Unbound fields are skipped. Each bound field gets a null suggestion and a null list.
	 */
	private void clearSuggestions() {
		if (addressField != null) {
            addressField.setSuggestion((String)null);
            addressField.add((Vector)null);
        }
		
		if (cityField != null) {
            cityField.setSuggestion((String)null);
            cityField.add((Vector)null);
        }
		
		if (stateField != null) {
            stateField.setSuggestion((String)null);
            stateField.add((Vector)null);
        }
		
		if (zipField != null) {
            zipField.setSuggestion((String)null);
            zipField.add((Vector)null);
        }
		
		if (street1Field != null) {
            street1Field.setSuggestion((String)null);
            street1Field.add((Vector)null);
        }
		
		if (street2Field != null) {
            street2Field.setSuggestion((String)null);
            street2Field.add((Vector)null);
        }
	}
	
    // Spreads a chosen suggestion over the related fields
    protected final boolean onKey(InputEvent event) {
        Object value;
        // Only events whose payload is a ResultView are handled. Anything else returns false.
        if (!((value = event.getPayload()) instanceof ResultView)) {
            return false;
        }
        ResultView field = (ResultView)value;
        String txt;
        // A field with null text is reported as unhandled.
        if((txt = field.getText()) != null) {
        	if (field == addressField) {
	            int index;
	            // Address layout is "name, city, STATE ZIP". For example, "Main St, Springfield, IL
	            // 62701" gives name "Main St", city "Springfield", state "IL" and zip "62701".
	            // With no comma, or a comma at index 0, nothing is set and false is returned.
	            if ((index = txt.indexOf(",") ) > 0) {
	                addressField.setText(txt.substring(0, index).trim());
	                // A comma as the last character sets only the address field, for example "Main
	                // St,", and still returns true.
	                if (index < txt.length() - 1) {
	                    String data = txt.substring(index + 1).trim();
	                    // With no second comma, the whole remainder becomes the city. For example,
	                    // "Main St, Springfield" sets the city to "Springfield" and leaves state
	                    // and zip alone.
	                    if ((index = data.indexOf(",")) > 0) {
	                        cityField.setText(data.substring(0, index).trim());
	                        // State
	                        if (index < data.length() - 1) {
	                            String temp=data.substring(index + 1).trim();
	                            // A part of two characters or fewer is taken as the state, and the
	                            // zip is cleared. A longer part with no space, such as "Illinois",
	                            // also becomes the state with the zip cleared.
	                            if (temp.length() > 2) {
	                                if ((index = temp.indexOf(" ")) > 0) {
	                                    stateField.setText(temp.substring(0, index).trim());
	                                    // Zip
	                                    if (index < temp.length() - 1) {
	                                        zipField.setText(temp.substring(index + 1).trim());
	                                    }
	                                } else {
	                                    stateField.setText(temp);
	                                    zipField.setText("");
	                                }
	                            } else {
	                                stateField.setText(temp);
	                                zipField.setText("");	                            	
	                            }
	                        }
	                    } else {
	                        cityField.setText(data.trim());	                    	
	                    }
	                }
	                // Handled
	                return true;
	            }
	        } else if (field == street2Field || field == street1Field) {
        		// Example: "Cafe at 1 Main St" chosen in street 1 sets street 1 to "Cafe" and
        		// street 2 to "1 Main St". Chosen in street 2, the two values swap. This branch
        		// returns false even after splitting.
        		int index = txt.indexOf(" at ");
    			if(index > 0)
    			{
    				String placeName = txt.substring(0, index).trim();
    				String address = "";
    				// Text ending in " at ", such as "Cafe at ", copies an empty address.
    				if(index + " at ".length() < txt.length() - 1) {
    					address = txt.substring(index + " at ".length()).trim();
    				}
    				if(field == street1Field) {
    					street1Field.setText(placeName);
    					street2Field.setText(address);
    				} else {
    					street1Field.setText(address);
    					street2Field.setText(placeName);	                    			
    				}
    			}
        	} else if (field == cityField) {
	            int index;
	            // Example: "Springfield, IL 62701" sets city, state and zip. "Springfield, IL"
	            // sets only city and state, and unlike the address branch leaves the zip
	            // untouched.
	            if ((index = txt.indexOf(",") ) > 0) {
	                // City
	                cityField.setText(txt.substring(0, index).trim());
	                // A trailing comma, as in "Springfield,", sets the city but returns false.
	                if (index < txt.length() - 1) {
	                    String temp = txt.substring(index + 1).trim();
	                    if (temp.length() > 2) {
	                        if ((index = temp.indexOf(" ")) > 0) {
	                            stateField.setText(temp.substring(0, index).trim());
	                            // Zip
	                            if (index < temp.length() - 1) {
	                                zipField.setText(temp.substring(index + 1).trim());
	                            }
	                        } else {
	                            stateField.setText(temp);
	                        }
	                    } else {
                            stateField.setText(temp);
	                    }
	                    // Handled
	                    return true;
	                }
	            }
        	}
        }
        return false;
    }
}
