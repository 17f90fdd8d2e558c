/*
 * Offers address suggestions from history to a result view as its text changes. After a trailing
 * space it switches numeric input to initial-caps-word input. Each call looks up history entries
 * matching the text, collects up to view.size() distinct labels and hands them to the view. When
 * nothing matches, or the text is blank, it clears the suggestion or the text and passes null. The
 * method always returns false.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

public final class SuggestionHandler extends TextChangeHandler {

	private ResultView view;

	private boolean suggestionsPending = false;

	protected final void onAttach(final LabelledView field) {
		view = (ResultView) field;
	}

	/**
	 * A trailing space in input mode 2 switches the view to input mode 1048576 and case mode 3
	 * once; a following all-digit input resets the input mode to 2.
	 */
	protected final boolean handleText(int fieldId, String text) {
		if (view == null) {
			return false;
		}
		if (!suggestionsPending && view != null
				&& view.getInputMode() == TextField.NUMERIC
				&& text.length() >= 1
				&& text.charAt(text.length() - 1) == ' ') {
			view.setInputMode(TextField.INITIAL_CAPS_WORD);
			view.setCaseMode(3);
			suggestionsPending = true;
		}

		if (suggestionsPending && TextChangeHandler.isDigits(text)) {
			suggestionsPending = false;
			view.setInputMode(TextField.NUMERIC);
		}

		if (text.trim().length() > 0) {
			Vector matches = HistoryStore.getInstance().findByAddress(text);
			if (matches.size() > 0) {
				Vector history = new Vector();
				// Matches are capped at view.size(), and duplicate labels are skipped, so fewer
				// labels than the cap can result.
				for (int i = 0; i < matches.size() && i < view.size(); i++) {
					PlaceResult historyPlace = (PlaceResult) matches.elementAt(i);
					String label = PlaceUtils.getLabel(historyPlace);
					if (!history.contains(label)) {
						history.addElement(label);
					}
				}
				view.add(history);
			} else {
				view.setSuggestion("");
				view.add(null);
			}
		} else {
			view.setText("");
			view.add(null);
		}
		return false;
	}
}
