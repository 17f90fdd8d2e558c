package unnamed;

/**
 * Draws a text cell with an optional greyed suggestion after the typed text, a caret, an input
 * mode label and a hint line under the row.
 */
public class SuggestionRenderer extends Renderer {

	/**
	 * Shown below the row only while the cell is active and the suggestion has non-blank text.
	 */
	private static String hintText = "Press Right to accept suggestion";

	private DefaultUiFactory owner;

	protected boolean suggestionEnabled = true;

	/**
	 * Counts type 52 events; wraps to zero on every fifth one.
	 */
	private int rightPressCount;

	public SuggestionRenderer(ObjectFactory context) {
		// The context must be a DefaultUiFactory, or construction throws a ClassCastException.
		owner = (DefaultUiFactory) context;
	}

	/**
	 * Sum of both margins plus the symbol font height, or the cell font height when there is no
	 * symbol font.
	 */
	private int getTextTop(TextCell cell) {
		int offset = cell.getTopInset() + cell.getBottomInset();

		if (cell.getTextModel() != null) {
			offset += cell.getTextModel().getHeight();
		} else {
			offset += cell.getFont().getHeight();
		}

		return offset;
	}

	private void drawLineText(GraphicsContext g, String text, int x, int color,
			TextCell cell) 
	{
		// Anchor 20 in drawString is TOP|LEFT, so y is the top of the glyphs, not the baseline.
		int y = getTextTop(cell) + Theme.current.searchBarPaddingTop;
		g.setColor(color);
		g.drawString(text, x, y, 20);
	}

	private void drawSuggestionText(GraphicsContext g, String sp, int x, TextCell cell) {
		TextFont font = cell.getFont();
		String text = cell.getText();

		int spWidth = font.charsWidth(sp.toCharArray(), 0, sp.length());

		// Only the text from index getScrollStart() on is drawn, so the suggestion's x offset is
		// measured from that same start.
		String tyedText = text.substring(cell.getScrollStart());
		int tw = font.charsWidth(tyedText.toCharArray(), 0, tyedText.length());

		drawLineText(g, sp, x + tw, Theme.current.suggestionColor, cell);
	}

	private static int getRowHeight(TextCell cell) {
		return cell.getFont().getHeight() + Theme.current.searchBarPaddingTop
				+ Theme.current.searchBarPaddingBottom;
	}

	private void fillRow(GraphicsContext g, int x, int w, int color, TextCell cell) {
		g.setColor(color);

		int top = getTextTop(cell);

		g.fillRect(x, top, w, getRowHeight(cell));
	}

	/**
	 * Draws nothing when suggestions are toggled off, or when the cell is neither editable nor
	 * empty.
	 */
	protected void drawCaret(GraphicsContext g, int x, boolean focused,
			TextCell cell) 
	{
		if (!suggestionEnabled) {
			return;
		}
		if (!(cell.isEditing() || cell.getText().length() <= 0)) {
			return;
		}

		// getScrollStart() is used as the caret index here; it must lie within 0..text length or
		// substring throws.
		String offset = cell.getText().substring(0, cell.getScrollStart());

		int textWidth = cell.getFont().charsWidth(offset.toCharArray(), 0,
				cell.getScrollStart());

		// The caret x is getCaretX() minus the width of the text before the caret.
		int caretX = cell.getCaretX() - textWidth;

		if (focused) {
			g.setColor(Theme.current.textColor);

			int y = getTextTop(cell) + Theme.current.searchBarPaddingTop;

			// With a pending symbol, the caret goes after that symbol's width, so it lands behind
			// the glyph being composed.
			if (cell.getPendingChar() != 0) {
				int w = cell.getFont().charWidth(cell.getPendingChar());

				g.drawLine(caretX + x + w, y, caretX + x + w, y
						+ cell.getFont().getHeight() - 1);
			} else {
				g.drawLine(caretX + x, y, caretX + x, y
						+ cell.getFont().getHeight() - 1);
			}
		}
	}

	public final void draw(GraphicsContext g, boolean focused, Widget widget) {
		TextCell cell = (TextCell) widget;
		boolean active = widget.isActive();

		// Clears the whole bounds to -1, which is 0xFFFFFFFF, before any other drawing.
		g.setColor(-1);
		g.fillRect(0, 0, cell.getWidth(), cell.getHeight());

		int x = cell.getOffsetX();

		if (active) {
			Picture icon = ImageLoader.loadImage(46, 0);
			if ((icon != null) && (icon.getImage() != null))
			{
				g.drawImage(icon, Theme.current.suggestionIndent, getTextTop(cell)
						+ (getRowHeight(cell) / 2), 6);
			}
		}

		if (cell.getFont() != null) {
			g.setFont(cell.getFont());
		}

		int ty = getTextTop(cell);
		int baseline = cell.getInnerWidth();
		int h = getRowHeight(cell);
		int tx = x;

		// Flag 0x20000 suppresses the highlight colour even when the cell is highlighted.
		if (cell.isFocusable() && ((cell.getConstraints() & 0x20000) == 0)) {
			if (active) {
				g.setColor(Theme.current.focusColor);
			} else {
				g.setColor(-1);
			}
		} else {
			g.setColor(Theme.current.whiteColor);
		}

		// The cell's row bounds are rewritten on every draw, using getInnerWidth() as the width.
		cell.setRowBounds(tx, ty, baseline, h);
		g.drawRect(tx, ty, baseline, h);

		if (cell.isActive()) {
			g.setColor(Theme.current.whiteColor);
		} else {
			g.setColor(Theme.current.inactiveFieldColor);
		}
		// One pixel smaller than the outline, so the outline stays visible around the fill.
		g.fillRect(tx, ty, baseline - 1, h - 1);

		TextFont f = g.getFont();
		g.setFont(cell.getTextModel());
		g.setColor(Theme.current.textColor);
		g.drawString(cell.getTitle(), x, cell.getTopInset(), 20);
		g.setFont(f);

		// Width of the prefix; the mode label is drawn only if the prefix plus "ABC" fits in the
		// width minus 3.
		int offset = g.getFont().stringWidth(cell.getTitle());

		// draw the input mode indicator
		if (active) {
			int mx = cell.getOffsetX() + cell.getInnerWidth();
			int my = cell.getTopInset();

			if ((offset + cell.getFont().stringWidth("ABC")) <= cell
					.getInnerWidth() - 3) 
			{
				String letter = null;

				// Flags 1048576 and 2097152 are text modes, with getCaseMode() choosing the case
				// label; flag 2 is numeric.
				switch (cell.getConstraints()) {
				case 1048576:
				case 2097152:
					if (cell.getCaseMode() == 3) {
						letter = "Abc";
					} else if (cell.getCaseMode() == 2) {
						letter = "abc";
					} else if (cell.getCaseMode() == 1) {
						letter = "ABC";
					}
					break;
				case 2:
					letter = "123";
					break;
				}

				if (letter != null) {
					TextFont tmp = g.getFont();
					g.setFont(cell.getFont());
					// Anchor 24 is TOP|RIGHT, so the label ends at the cell's right edge.
					g.drawString(letter, mx, my + 2, 24);
					g.setFont(tmp);
				}
			}
		}

		tx = x + Theme.current.searchBarPaddingLeft;
		// Clips the text to the row minus padding so long text or suggestions cannot spill over
		// the frame.
		g.pushClip(tx, getTextTop(cell) + Theme.current.searchBarPaddingTop, cell
				.getInnerWidth()
				- Theme.current.searchBarPaddingLeft - Theme.current.searchBarPaddingRight, getRowHeight(cell)
				- Theme.current.searchBarPaddingTop - Theme.current.searchBarPaddingBottom);

		String text = cell.getText();
		String sp = cell.getSuggestion();

		// While a symbol is pending, the text is drawn in three parts: before it, the highlighted
		// symbol, and the rest after the selection end.
		if (cell.getPendingChar() != 0) {
			drawLineText(g, text.substring(cell.getScrollStart(), cell
					.getCaretIndex()), tx, Theme.current.textColor, cell);

			int ix = cell.getCaretX()
					- cell.getFont().charsWidth(
							cell.getText().toString().substring(0,
									cell.getScrollStart()).toCharArray(), 0,
							cell.getScrollStart()) + tx;
			fillRow(g, ix, cell.getFont().charWidth(cell.getPendingChar()) + 1,
					Theme.current.hintColor, cell);

			drawLineText(g, String.valueOf(cell.getPendingChar()), ix,
					Theme.current.pendingCharColor, cell);

			if (cell.getCaretIndex() < text.length()) {
				drawLineText(g, text.substring(cell.getCaretIndex()), ix
						+ cell.getFont().charWidth(cell.getPendingChar()),
						Theme.current.textColor, cell);
			}
			if ((sp != null) && (sp.length() > 0)) {
				drawSuggestionText(g, sp, tx + g.getFont().charWidth(
						cell.getPendingChar()), cell);
			}

		} else {
			if (text.length() > 0) {
				if (!cell.isActive()) {
					drawLineText(g, text.substring(cell.getScrollStart()), tx,
							Theme.current.textColor, cell);
				} else if (cell.isEditing()
						|| ((cell.getConstraints() & 0x20000) != 0)) {
					drawLineText(g, text.substring(cell.getScrollStart()), tx,
							Theme.current.textColor, cell);
					if ((sp != null) && (sp.length() > 0)) {
						drawSuggestionText(g, sp, tx, cell);
					}
				} else {
					// The selected-text highlight is capped to the width minus 6 so it stays
					// inside the frame.
					int wid = cell.getFont().charsWidth(
							text.toCharArray(), 0, text.length());
					if (wid > (cell.getInnerWidth() - 6)) {
						wid = cell.getInnerWidth() - 6;
					}
					fillRow(g, tx, wid, Theme.current.selectedColor, cell);
					drawLineText(g, text, tx, Theme.current.selectedTextColor,
							cell);
				}
			} else {

				if (!cell.isActive()) {
					if ((sp != null) && (sp.length() > 0)) {
						drawSuggestionText(g, sp, tx, cell);
					}
				} else if ((sp != null) && (sp.length() > 0)) {
					drawSuggestionText(g, sp, tx, cell);
				} else if ((cell.getHint() != null)
						&& (cell.getHint().length() > 0)) 
				{
					String ht = cell.getHint();
					int wid = cell.getFont().charsWidth(
							ht.toCharArray(), 0, ht.length());
					drawLineText(g, ht, tx, Theme.current.emptyHintColor, cell);
				}
			}
		}

		g.popClip();

		// A separate, wider clip lets the caret sit on the padding edge.
		g.pushClip(cell.getOffsetX(), getTextTop(cell), cell.getInnerWidth(),
				getRowHeight(cell));

		drawCaret(g, tx, active, cell);

		g.popClip();

		// Hint line below the row; reset() adds height for it under the same condition.
		if (active) {
			if (cell.getSuggestion() != null) {
				if (cell.getSuggestion().trim().length() > 0) {
					int sx = x;
					int sy = getTextTop(cell) + getRowHeight(cell) + 1;

					g.setFont(owner.getFont(1));
					g.setColor(0xff000000);
					g.drawString(hintText, sx, sy, 20);
				}
			}
		}
	}

	public final boolean handleEvent(InputEvent event, Widget widget) {
		boolean handled = false;
		// Type 52 toggles suggestions every fifth time but always reports the event as unhandled.
		if (event.getType() == 52) {
			// every fifth event of this type toggles the suggestions
			if (rightPressCount < 4) {
				rightPressCount++;
				return false;
			}
			rightPressCount = 0;
			suggestionEnabled = !suggestionEnabled;
			widget.refresh();
			handled = false;
		} else if (event.getType() == 2) {
			// Only type 2 events with key 42 are consumed; they cycle the input mode.
			handled = event.getEventX() == 42;

			if (handled) {
				TextCell item = (TextCell) widget;

				// Equal non-zero supported modes and constraints mean the mode cannot cycle, so the key is passed
				// on.
				if (item.getSupportedModes() == item.getConstraints()
						&& item.getConstraints() != 0) {

					handled = false;
				} else {
					// Cycle: 2 goes to 1048576 with size 3, then mode 3 goes to size 2, mode 2 to
					// size 1, and mode 1 back to 2.
					switch (item.getConstraints()) {
					case 2:
						item.setConstraints(1048576);
						item.setCaseMode(3);
						break;
					case 1048576:
					case 2097152:
						if (item.getCaseMode() == 3) {
							item.setCaseMode(2);
						} else if (item.getCaseMode() == 2) {
							item.setCaseMode(1);
						} else if (item.getCaseMode() == 1) {
							item.setConstraints(2);
						}
						break;
					}
				}
			}

		} else {
			handled = false;
		}

		return handled;
	}

	public final void setup(Widget owner2) {
		owner2.setInsets(Theme.current.suggestionIconSize, Theme.current.tabPadding,
				Theme.current.badgeRadius, 0);

		owner2.setSpacing(3);

		TextCell cell = (TextCell) owner2;
		cell.setFont(owner.getFont(8));
		cell.setTextModel(owner.getFont(7));
	}

	/**
	 * Reset the widget
	 * 
	 * @param owner2
	 *            The owner widget
	 */
	public final void reset(Widget owner2) {
		TextCell cell = (TextCell) owner2;

		if (cell.getPreferredHeight() == 0) {
			if (cell.getPreferredWidth() == 0) {
				if (cell.getFont() != null) {
					// getTextModel() is dereferenced without a null check here, although
					// getTextTop allows it to be null.
					int extraheight = cell.getFont().getHeight()
							+ cell.getTextModel().getHeight()
							+ cell.getBottomInset() + cell.getTopInset()
							+ cell.getSpacing()
							+ Theme.current.searchBarPaddingTop
							+ Theme.current.searchBarPaddingBottom;

					if (cell.isActive()
							&& (cell.getSuggestion() != null)
							&& (cell.getSuggestion().trim().length() > 0)) 
					{
						// Makes sure the extra height is at least pen 1's height plus 2, so the
						// hint line fits.
						int hintFontH = owner.getFont(1).getHeight() + 2;
						if (hintFontH > cell.getSpacing()) {
							extraheight += hintFontH
									- cell.getSpacing();
						}
					}

					cell.setPreferredHeight(extraheight);
					cell.setPreferredWidth(Integer.MAX_VALUE);
				}
			}
		}

		int x = cell.getOffsetX();
		int baseline = cell.getInnerWidth();
		int y = getTextTop(cell);
		int h = getRowHeight(cell);
		cell.setRowBounds(x, y, baseline, h);
	}

}
