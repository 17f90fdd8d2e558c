/*
 * Holds a single-line text buffer with a caret index, the caret's pixel offset (caretX) and a
 * horizontal scroll start, all measured with the text model's font. Insert and delete keep these
 * three values consistent and then post an event of type 20 with the field as payload. Key events
 * go first to the superclass and then to the input method. Mode and case changes notify the input
 * method before refreshing. Drawing is done by a suggestion renderer shared through the factory's
 * layer set, which reports the drawn row back through setRowBounds.
 */
package unnamed;

/**
 * Single-line text field; typed text goes in at the caret and maxLength bounds it; scrollStart is
 * the first character shown, kept by adjustScroll.
 */
class EditField extends BaseWidget implements TextCell {
	protected StringBuffer text = new StringBuffer();
	protected int caret;
	protected int maxLength;
	protected char pendingChar;
	private String title;
	protected boolean editing;
	protected String suggestion;
	protected int constraints;
	private int supportedModes;
	protected int caretX;
	protected int rowHeight;
	protected int rowY;
	protected int rowX;
	protected int rowWidth;
	private int scrollStart;
	protected int caseMode;
	private String hint;
	private InputMethod inputMethod;
	private TextFont font;

	protected EditField(String titleText, String initialText, int maxChars, int initialConstraints,
			int modes, String hintText, int widgetId, InputMethod method, ObjectFactory factory) {
		super(widgetId, factory);
		this.setTextModel(factory.getDefaultFont());
		
		LayerSet h;
		// The renderer is created lazily, once per layer set, and every field built from that
		// layer set reuses it.
		if ((h = factory.getLayerSet()).suggestionRenderer == null) {
			h.suggestionRenderer = new SuggestionRenderer(factory);
		}
		this.setRenderer(h.suggestionRenderer);
		this.hint = hintText;
		this.maxLength = maxChars;
		this.constraints = initialConstraints;
		this.supportedModes = modes;
		this.title = titleText;
		// A non-empty initial text leaves the caret at its end and posts a change event. Otherwise
		// the buffer stays empty and nothing is posted.
		this.text.setLength(0);
		if (initialText != null && initialText.length() > 0) {
			this.text.append(initialText);
			this.caret = this.text.length();
			this.caretX = this.measureText(caret);
			this.postTextChange();
		}
		this.inputMethod = method;
	}

	public final int getInputMode() {
		return this.constraints;
	}

	public final int getConstraints() {
		return this.constraints;
	}

	public final int getSupportedModes() {
		return this.supportedModes;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getText() {
		return this.text.toString();
	}

	public final void setConstraints(int value) {
		this.constraints = value;

		if (this.inputMethod != null) {
			this.inputMethod.onModeChange();
		}
		this.refresh();
	}

	/**
	 * This has the same effect as setConstraints, because input mode and constraints share the one
	 * constraints field.
	 */
	public final void setInputMode(int mode) {
		this.constraints = mode;

		if (this.inputMethod != null) {
			this.inputMethod.onModeChange();
		}
		this.refresh();
	}

	public final void setCaseMode(int newMode) {
		this.caseMode = newMode;

		if (this.inputMethod != null) {
			this.inputMethod.onModeChange();
		}
		this.refresh();
	}

	public final int getCaseMode() {
		return this.caseMode;
	}

	/**
	 * Unlike insertText, this posts no change event. It also resets the scroll to the first
	 * character and places the caret at the end.
	 */
	public final void setText(String newText) {
		this.text.setLength(0);
		if (newText != null) {
			this.text.append(newText);
		}
		this.caret = this.text.length();
		this.scrollStart = 0;
		this.caretX = this.measureText(caret);
		this.refresh();
	}

	public void setSuggestion(String newSuggestion) {
		this.suggestion = newSuggestion;
		this.refresh();
	}

	public final int getPreferredWidth() {
		return this.preferredWidth;
	}

	public final int getPreferredHeight() {
		return this.preferredHeight;
	}

	public final int getCaretIndex() {
		return this.caret;
	}

	public final void insertText(String insert) {
		int len = insert.length();

		// len is the free room up to maxLength. If the room is larger than the insert, the whole
		// insert is used; otherwise it is cut to the room. For example, with maxLength 10, length
		// 8 and "abcd", the room is 2, so "ab" goes in and the caret moves 2. A room of 0 or less
		// inserts nothing.
		if ((len = this.maxLength - this.text.length()) > insert.length()) {
			len = insert.length();
		} else if (len > 0) {
			insert = insert.substring(0, len);
		}
		if (len > 0) {
			this.text.insert(this.caret, insert);

			this.caret += len;
			this.caretX = this.measureText(caret);
			this.adjustScroll();
			this.postTextChange();
		}
	}

	public final void setFont(TextFont newFont) {
		this.font = newFont;
		this.refresh();
	}

	public final String getSuggestion() {
		return suggestion;
	}

	public final String getHint() {
		return this.hint;
	}

	public final TextFont getFont() {
		if (font == null) {
			return getTextModel();
		}
		return font;
	}

	public boolean handleEvent(InputEvent event) {
		if (super.handleEvent(event)) {
			return true;
		}
		if (this.inputMethod != null) {
			return this.inputMethod.handleEvent(event);
		}
		return false;
	}

	/**
	 * Keeps scrollStart within 0..text length, then shifts it so the text tail stays visible within
	 * getInnerWidth pixels.
	 */
	protected final void adjustScroll() {

		if (this.scrollStart >= this.text.length()) {
			this.scrollStart = this.text.length();
		}
		if (this.scrollStart < 0) {
			this.scrollStart = 0;
		}
		int roomForMaskedChar = 0;
		// A pending character reserves its own width at the caret, so the caret must scroll
		// earlier.
		if (pendingChar != 0) {
			roomForMaskedChar = getTextModel().charWidth(pendingChar);
		}
		// adjust for masked char
		if ((this.caretX - getTextModel()
				.stringWidth(text.toString().substring(0, scrollStart)) +

		roomForMaskedChar) > (this.getInnerWidth() - getTextModel().getMaxCharWidth())) {
			// starting to scroll off end of text line

			while (this.caretX
					- getTextModel().stringWidth(text.toString().substring(0, scrollStart)) > this
					.getInnerWidth() / 2) {
				this.scrollStart++;
			}
		}
		// check if bumping into scroll start
		if (scrollStart > 0 && this.caret >= this.scrollStart) {
			int w1 = getTextModel().stringWidth(
					text.toString().substring(scrollStart, caret));
			if (caretX < getTextModel().stringWidth(
					text.toString().substring(0, scrollStart))
					+ getTextModel().getMaxCharWidth()) {
				while (scrollStart > 0 && w1 < this.width*2/3) {
					this.scrollStart--;
					w1 = getTextModel().stringWidth(
							text.toString().substring(scrollStart, caret));
				}
			}
		}
		// This last step keeps the caret from ever falling left of the first visible character.
		if (this.caret < this.scrollStart) {
			this.scrollStart = this.caret;
		}

	}

	/**
	 * Returns the pixel width of the first count characters, so count must not exceed the text
	 * length.
	 */
	protected final int measureText(final int count) {
		return getTextModel().charsWidth(
				text.toString().toCharArray(), 0, count);
	}

	/**
	 * Clearing an already empty field does nothing, and clearing never posts a change event.
	 */
	public final void clear() {
		if (this.text.length() > 0) {
			this.text.setLength(0);
			this.caret = 0;
			this.scrollStart = 0;
			this.caretX = this.measureText(caret);
		}
	}

	public final int getInnerWidth() {
		return width - leftInset - rightInset;
	}

	/**
	 * The input method is told before the superclass onFocusLost runs.
	 */
	public void onFocusLost() {
		if (this.inputMethod != null) {
			this.inputMethod.onFocusLost();
		}
		super.onFocusLost();
	}

	public final int getCaretX() {
		return this.caretX;
	}

	public final char getPendingChar() {
		return this.pendingChar;
	}

	public final int getScrollStart() {
		return this.scrollStart;
	}

	public final boolean isEditing() {
		return this.editing;
	}

	protected final void postTextChange() {
		// Posts event type 20 with the field id and the field as payload, so listeners can read
		// the new text.
		InputEvent ev = this.host.createEvent(20,
				this.id, 0, this.getScreen());
		ev.payload = this;
		super.dispatchEvent(ev);
	}

	protected final void postPendingChar(final int code) {
		// Posts event type 46 with the character code.
		InputEvent ev = this.host.createEvent(46, code, 0,
				this.getScreen());
		ev.payload = this;
		super.dispatchEvent(ev);
	}

	public final boolean dispatchEvent(final InputEvent event) {
		return super.dispatchEvent(event);
	}

	/**
	 * Records where the renderer drew the text row, inside the field.
	 */
	public final void setRowBounds(int x, int y, int width, int height) {
		this.rowX = x;
		this.rowY = y;
		this.rowWidth = width;
		this.rowHeight = height;
	}

	protected final void insertChar(final char ch) {
		// When the buffer already holds maxLength characters, the character is dropped without any
		// event.
		if (this.text.length() < this.maxLength) {
			this.text.insert(this.caret, ch);
			this.caret++;
			this.adjustScroll();
			this.caretX = this.measureText(caret);
			this.postTextChange();
		}
	}

	/**
	 * The caret always moves back one, which keeps it on the same character only when pos lies
	 * before the caret.
	 */
	protected final void deleteChar(final int pos) {
		if (pos >= 0 && pos < this.text.length()) {
			this.text.deleteCharAt(pos);
			this.caret--;

			this.adjustScroll();
			this.caretX = this.measureText(caret);
			this.postTextChange();
		}
	}

	protected final void clearPendingChar() {
		if (this.pendingChar != 0) {
			this.pendingChar = 0;
		}
	}
}
