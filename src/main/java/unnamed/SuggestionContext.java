/*
 * Exposes a suggesting widget's caret index, completion length, selection start and candidate
 * list.
 */
package unnamed;

import java.util.Vector;

public interface SuggestionContext extends TaskListener, PeriodicTask, Widget {

	int getCursorIndex();

	int getCompletionLength();

	int getSelectionStart();

	boolean hasSuggestion();

	Vector getCandidates();
}
