package unnamed;

/**
 * Single-line text field whose length and maxLength bound inserts; cursorPos doubles as the
 * horizontal scroll start used by adjustScroll.
 */
class EditField extends BaseWidget implements TextCell {
	protected StringBuffer text = new StringBuffer();
	protected int length;
	protected int maxLength;
	protected char maskChar;
	private String name;
	protected boolean editable;
	protected String label;
	protected int columns;
	private int rows;
	protected int textWidth;
	protected int rowHeight;
	protected int rowY;
	protected int rowX;
	protected int rowWidth;
	private int cursorPos;
	protected int mode;
	private String title;
	private InputMethod listener3;
	private TextFont font;

	protected EditField(String name, String text, int maxLength2, int columns,
			int rows, String title, int mode, InputMethod listener3, ObjectFactory f) {
		super(mode, f);
		this.setTextModel(f.getBrush());
		
		LayerSet h;
		// The text layer renderer is created once on the shared dispatcher and reused by every
		// editor built from the same factory.
		if ((h = f.getDispatcher()).textLayer == null) {
			h.textLayer = new SuggestionRenderer(f);
		}
		this.setRenderer(h.textLayer);
		this.title = title;
		this.maxLength = maxLength2;
		this.columns = columns;
		this.rows = rows;
		this.name = name;
		// Clears any buffer content before the initial text is appended.
		this.text.setLength(0);
		if (text != null && text.length() > 0) {
			this.text.append(text);
			this.length = this.text.length();
			// Width is measured only when initial text is present, and only then is an event
			// posted.
			this.textWidth = this.measureText(length);
			this.postEvent();
		}
		this.listener3 = listener3;
	}

	public final int getCursor() {
		return this.columns;
	}

	public final int getColumns() {
		return this.columns;
	}

	public final int getRows() {
		return this.rows;
	}

	public final String getTitle() {
		return this.name;
	}

	public final String getSubtitle() {
		return this.text.toString();
	}

	public final void setColumns(int columns2) {
		this.columns = columns2;

		if (this.listener3 != null) {
			this.listener3.onAttach();
		}
		this.refresh();
	}

	public final void setCursor(int columns2) {
		this.columns = columns2;

		if (this.listener3 != null) {
			this.listener3.onAttach();
		}
		this.refresh();
	}

	public final void setFontSize(int mode2) {
		this.mode = mode2;

		if (this.listener3 != null) {
			this.listener3.onAttach();
		}
		this.refresh();
	}

	public final int getFontSize() {
		return this.mode;
	}

	public final void setSubtitle(String text2) {
		// A null argument leaves the field empty rather than failing.
		this.text.setLength(0);
		if (text2 != null) {
			this.text.append(text2);
		}
		this.length = this.text.length();
		// Scroll start returns to the first character whenever the whole text is replaced.
		this.cursorPos = 0;
		this.textWidth = this.measureText(length);
		this.refresh();
	}

	public void setIcon(String label2) {
		this.label = label2;
		this.refresh();
	}

	public final int getPreferredWidth() {
		return this.preferredWidth;
	}

	public final int getPreferredHeight() {
		return this.preferredHeight;
	}

	public final int getPadding() {
		return this.length;
	}

	/**
	 * Inserts at the end of the buffer (index length), truncating so the total never exceeds
	 * maxLength.
	 */
	public final void insertText(String text2) {
		int len = text2.length();

		// len becomes the remaining room; a full or overfull buffer gives zero or less and nothing
		// is inserted. Example: maxLength 10, 7 chars held, "abcde" inserted, room 3, so "abc" is
		// appended.
		if ((len = this.maxLength - this.text.length()) > text2.length()) {
			len = text2.length();
		} else if (len > 0) {
			text2 = text2.substring(0, len);
		}
		if (len > 0) {
			this.text.insert(this.length, text2);

			this.length += len;
			this.textWidth = this.measureText(length);
			this.adjustScroll();
			this.postEvent();
		}
	}

	public final void setFont(TextFont ngFont2) {
		this.font = ngFont2;
		this.refresh();
	}

	public final String getFooter() {
		return label;
	}

	public final String getAltText() {
		return this.title;
	}

	public final TextFont getFont() {
		if (font == null) {
			return getTextModel();
		}
		return font;
	}

	/**
	 * The superclass gets first refusal; the controller only sees events it did not consume.
	 */
	public boolean handleEvent(InputEvent gameEvent) {
		if (super.handleEvent(gameEvent)) {
			return true;
		}
		if (this.listener3 != null) {
			return this.listener3.handleEvent(gameEvent);
		}
		return false;
	}

	/**
	 * Keeps cursorPos within 0..text length, then shifts it so the text tail stays visible within
	 * getBaseline pixels.
	 */
	protected final void adjustScroll() {

		if (this.cursorPos >= this.text.length()) {
			this.cursorPos = this.text.length();
		}
		if (this.cursorPos < 0) {
			this.cursorPos = 0;
		}
		int roomForMaskedChar = 0;
		// A mask character needs extra room so the last masked glyph is not clipped.
		if (maskChar != 0) {
			roomForMaskedChar = getTextModel().charWidth(maskChar);
		}
		// adjust for masked char
		if ((this.textWidth - getTextModel()
				.stringWidth(text.toString().substring(0, cursorPos)) +

		roomForMaskedChar) > (this.getBaseline() - getTextModel().getMaxCharWidth())) {
			// starting to scroll off end of text line

			while (this.textWidth
					- getTextModel().stringWidth(text.toString().substring(0, cursorPos)) > this
					.getBaseline() / 2) {
				this.cursorPos++;
			}
		}
		// check if bumping into scroll start
		if (cursorPos > 0 && this.length >= this.cursorPos) {
			int w1 = getTextModel().stringWidth(
					text.toString().substring(cursorPos, length));
			if (textWidth < getTextModel().stringWidth(
					text.toString().substring(0, cursorPos))
					+ getTextModel().getMaxCharWidth()) {
				while (cursorPos > 0 && w1 < this.width*2/3) {
					this.cursorPos--;
					w1 = getTextModel().stringWidth(
							text.toString().substring(cursorPos, length));
				}
			}
		}
		// Final clamp, since the loops above can step past length.
		if (this.length < this.cursorPos) {
			this.cursorPos = this.length;
		}

	}

	/**
	 * count must not exceed the buffer length or charsWidth reads past the characters.
	 */
	protected final int measureText(final int count) {
		return getTextModel().charsWidth(
				text.toString().toCharArray(), 0, count);
	}

	public final void clear() {
		if (this.text.length() > 0) {
			this.text.setLength(0);
			this.length = 0;
			this.cursorPos = 0;
			this.textWidth = this.measureText(length);
		}
	}

	public final int getBaseline() {
		// Inner width: the full width minus the left and top bounds insets.
		return width - leftInset - rightInset;
	}

	/**
	 * The controller is detached before the superclass update runs.
	 */
	public void update() {
		if (this.listener3 != null) {
			this.listener3.onDetach();
		}
		super.update();
	}

	public final int getCaretX() {
		return this.textWidth;
	}

	public final char getSymbol() {
		return this.maskChar;
	}

	public final int getScrollStart() {
		return this.cursorPos;
	}

	public final boolean isEditable() {
		return this.editable;
	}

	/**
	 * Posts event type 20 carrying this editor as payload so listeners can read the new text.
	 */
	protected final void postEvent() {
		InputEvent ev = this.host.createEvent(20,
				this.id, 0, this.getScreen());
		ev.payload = this;
		super.dispatchEvent(ev);
	}

	protected final void postEventCode(final int code) {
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
	public final void setBounds(int x, int y, int width, int height) {
		this.rowX = x;
		this.rowY = y;
		this.rowWidth = width;
		this.rowHeight = height;
	}

	/**
	 * Appends one char only while below maxLength; scroll is adjusted before the width is
	 * remeasured.
	 */
	protected final void insertChar(final char ch) {
		if (this.text.length() < this.maxLength) {
			this.text.insert(this.length, ch);
			this.length++;
			this.adjustScroll();
			this.textWidth = this.measureText(length);
			this.postEvent();
		}
	}

	/**
	 * Out-of-range positions are ignored, so no exception reaches the caller.
	 */
	protected final void deleteChar(final int pos) {
		if (pos >= 0 && pos < this.text.length()) {
			this.text.deleteCharAt(pos);
			this.length--;

			this.adjustScroll();
			this.textWidth = this.measureText(length);
			this.postEvent();
		}
	}

	protected final void clearMaskChar() {
		if (this.maskChar != 0) {
			this.maskChar = 0;
		}
	}
}
