/*
 * Turns each change of the search text into suggestions. History entries that start with the text
 * go to the result view without repeats, while empty text or no match sends null. onAttach must
 * run first, since it sets the view.
 */
package unnamed;

import java.util.Vector;

/**
 * TextChangeHandler for the location search.
 */
public final class SearchTask
    extends TextChangeHandler {

    private ResultView resultView;

    protected final void onAttach(final LabelledView view) {
        resultView = (ResultView)view;
    }

    protected final boolean handleText(final int key, final String text) {
        if(text.length() > 0) {
            final Vector suggestions =
                SearchHistory.getInstance().search(text);

            if(suggestions.size() > 0) {
                // filter out duplicates
                final Vector filteredSuggestions = new Vector();
                for(int i = 0; i < suggestions.size(); i++) {
                    // Repeats are found with equals, so entries that differ only in case both
                    // stay.
                    if(!filteredSuggestions.contains(suggestions.elementAt(i))) {
                        filteredSuggestions.addElement(suggestions.elementAt(i));
                    }
                }
                resultView.add(filteredSuggestions);
            }
            else {
                resultView.add(null);
            }
        }
        else {
            resultView.add(null);
        }

        return false;
    }
}
