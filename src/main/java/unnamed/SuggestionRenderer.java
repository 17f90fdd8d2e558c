/*
 * Draws a TextCell as a titled input row and handles its keys. draw clears the cell, draws the
 * icon, bordered row and title, and, with enough room, an input mode label. Inside a padded clip
 * it draws the text, any pending character, the grey suggestion or an empty hint, then draws the
 * caret and, for an active cell with a non-blank suggestion, an accept hint below the row.
 * getTextTop and getRowHeight fix the row position for draw, reset, fillRow and drawCaret alike,
 * so bounds and painting agree. setup must run first, since it gives the cell the fonts that draw
 * and reset read.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public class SuggestionRenderer extends Renderer {

	private static String hintText = "Press Right to accept suggestion";

	private DefaultUiFactory factory;

	protected boolean suggestionEnabled = true;

	private int tickCount;

	public SuggestionRenderer(ObjectFactory context) {
		// The context must be a DefaultUiFactory, or construction throws a ClassCastException.
		factory = (DefaultUiFactory) context;
	}

	/**
	 * The row starts below both insets and the title line: insets 4 and 2 with a 12-pixel title
	 * font give 18. The cell font stands in when there is no text model.
	 */
	private int getTextTop(TextCell cell) {
		int top = cell.getTopInset() + cell.getBottomInset();

		if (cell.getTextModel() != null) {
			top += cell.getTextModel().getHeight();
		} else {
			top += cell.getFont().getHeight();
		}

		return top;
	}

	private void drawLineText(GraphicsContext g, String text, int x, int color,
			TextCell cell) 
	{
		// y is the top of the glyphs, not the baseline.
		int y = getTextTop(cell) + Theme.current.searchBarPaddingTop;
		g.setColor(color);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The suggestion is drawn straight after the visible text in the suggestion colour: a shown
	 * width of 40 with x of 10 puts it at 50.
	 */
	private void drawSuggestionText(GraphicsContext g, String suggestion, int x, TextCell cell) {
		TextFont font = cell.getFont();
		String text = cell.getText();

		int suggestionWidth = font.charsWidth(suggestion.toCharArray(), 0, suggestion.length());

		// Only the text from index getScrollStart() on is drawn, so the suggestion's x offset is
		// measured from that same start.
		String shownText = text.substring(cell.getScrollStart());
		int shownWidth = font.charsWidth(shownText.toCharArray(), 0, shownText.length());

		drawLineText(g, suggestion, x + shownWidth, Theme.current.suggestionColor, cell);
	}

	/**
	 * The row height is the font height plus top and bottom padding: 14 + 3 + 3 gives 20.
	 */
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
	 * Nothing is drawn while suggestions are toggled off. Otherwise the caret appears only when
	 * the cell is editing or empty, and only when focused.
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
		String hiddenText = cell.getText().substring(0, cell.getScrollStart());

		int textWidth = cell.getFont().charsWidth(hiddenText.toCharArray(), 0,
				cell.getScrollStart());

		// The caret x is getCaretX() minus the width of the text before the caret.
		int caretX = cell.getCaretX() - textWidth;

		if (focused) {
			g.setColor(Theme.current.textColor);

			int y = getTextTop(cell) + Theme.current.searchBarPaddingTop;

			// While a character is pending, the caret moves past that character's width, so it
			// sits after the character being composed.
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

		g.setColor(-1);
		g.fillRect(0, 0, cell.getWidth(), cell.getHeight());

		int x = cell.getOffsetX();

		if (active) {
			// The icon is loaded and drawn only for an active cell, vertically centred on the row
			// at the suggestion indent.
			Picture icon = ImageLoader.loadImage(46, 0);
			if ((icon != null) && (icon.getImage() != null))
			{
				g.drawImage(icon, Theme.current.suggestionIndent, getTextTop(cell)
						+ (getRowHeight(cell) / 2), Graphics.VCENTER | Graphics.LEFT);
			}
		}

		if (cell.getFont() != null) {
			g.setFont(cell.getFont());
		}

		int rowY = getTextTop(cell);
		int rowWidth = cell.getInnerWidth();
		int rowHeight = getRowHeight(cell);
		int textX = x;

		// UNEDITABLE suppresses the highlight colour even when the cell is highlighted.
		if (cell.isFocusable() && ((cell.getConstraints() & TextField.UNEDITABLE) == 0)) {
			// The border uses the focus colour while active, colour -1 when inactive, and the
			// white colour for unfocusable or UNEDITABLE cells.
			if (active) {
				g.setColor(Theme.current.focusColor);
			} else {
				g.setColor(-1);
			}
		} else {
			g.setColor(Theme.current.whiteColor);
		}

		// The cell's row bounds are rewritten on every draw, using getInnerWidth() as the width.
		cell.setRowBounds(textX, rowY, rowWidth, rowHeight);
		g.drawRect(textX, rowY, rowWidth, rowHeight);

		if (cell.isActive()) {
			g.setColor(Theme.current.whiteColor);
		} else {
			g.setColor(Theme.current.inactiveFieldColor);
		}
		g.fillRect(textX, rowY, rowWidth - 1, rowHeight - 1);

		// The title is drawn in the text model font at the top inset, then the previous font is
		// restored, so titleWidth is measured with the cell font set above.
		TextFont savedFont = g.getFont();
		g.setFont(cell.getTextModel());
		g.setColor(Theme.current.textColor);
		g.drawString(cell.getTitle(), x, cell.getTopInset(), Graphics.TOP | Graphics.LEFT);
		g.setFont(savedFont);

		int titleWidth = g.getFont().stringWidth(cell.getTitle());

		// draw the input mode indicator
		if (active) {
			int modeX = cell.getOffsetX() + cell.getInnerWidth();
			int modeY = cell.getTopInset();

			// The label is shown only if the title plus "ABC" fits: title 60 and "ABC" 24 in an
			// inner width of 100 gives 84 ≤ 97, so it is drawn.
			if ((titleWidth + cell.getFont().stringWidth("ABC")) <= cell
					.getInnerWidth() - 3) 
			{
				String modeLabel = null;

				// INITIAL_CAPS_WORD and INITIAL_CAPS_SENTENCE are text modes, with getCaseMode()
				// choosing the case label.
				switch (cell.getConstraints()) {
				// The switch matches the whole constraints value, so a value carrying extra flags
				// such as UNEDITABLE, or a case mode outside 1 to 3, leaves modeLabel null and
				// draws no label.
				case TextField.INITIAL_CAPS_WORD:
				case TextField.INITIAL_CAPS_SENTENCE:
					if (cell.getCaseMode() == 3) {
						modeLabel = "Abc";
					} else if (cell.getCaseMode() == 2) {
						modeLabel = "abc";
					} else if (cell.getCaseMode() == 1) {
						modeLabel = "ABC";
					}
					break;
				case TextField.NUMERIC:
					modeLabel = "123";
					break;
				}

				if (modeLabel != null) {
					TextFont previousFont = g.getFont();
					g.setFont(cell.getFont());
					// The label ends at the cell's right edge.
					g.drawString(modeLabel, modeX, modeY + 2, Graphics.TOP | Graphics.RIGHT);
					g.setFont(previousFont);
				}
			}
		}

		// The clip trims the row by all four paddings, so long text, the pending character and the
		// suggestion are cut off at the row's inner edges.
		textX = x + Theme.current.searchBarPaddingLeft;
		g.pushClip(textX, getTextTop(cell) + Theme.current.searchBarPaddingTop, cell
				.getInnerWidth()
				- Theme.current.searchBarPaddingLeft - Theme.current.searchBarPaddingRight, getRowHeight(cell)
				- Theme.current.searchBarPaddingTop - Theme.current.searchBarPaddingBottom);

		String text = cell.getText();
		String suggestion = cell.getSuggestion();

		if (cell.getPendingChar() != 0) {
			drawLineText(g, text.substring(cell.getScrollStart(), cell
					.getCaretIndex()), textX, Theme.current.textColor, cell);

			// The pending x is the caret x minus the width of the scrolled-off text, plus textX:
			// caretX 50, hidden width 20 and textX 6 give 36.
			int pendingX = cell.getCaretX()
					- cell.getFont().charsWidth(
							cell.getText().toString().substring(0,
									cell.getScrollStart()).toCharArray(), 0,
							cell.getScrollStart()) + textX;
			// A hint-coloured box one pixel wider than the pending character goes behind it, and
			// the rest of the text is drawn after that box.
			fillRow(g, pendingX, cell.getFont().charWidth(cell.getPendingChar()) + 1,
					Theme.current.hintColor, cell);

			drawLineText(g, String.valueOf(cell.getPendingChar()), pendingX,
					Theme.current.pendingCharColor, cell);

			if (cell.getCaretIndex() < text.length()) {
				drawLineText(g, text.substring(cell.getCaretIndex()), pendingX
						+ cell.getFont().charWidth(cell.getPendingChar()),
						Theme.current.textColor, cell);
			}
			if ((suggestion != null) && (suggestion.length() > 0)) {
				drawSuggestionText(g, suggestion, textX + g.getFont().charWidth(
						cell.getPendingChar()), cell);
			}

		} else {
			if (text.length() > 0) {
				if (!cell.isActive()) {
					drawLineText(g, text.substring(cell.getScrollStart()), textX,
							Theme.current.textColor, cell);
				} else if (cell.isEditing()
						|| ((cell.getConstraints() & TextField.UNEDITABLE) != 0)) {
					drawLineText(g, text.substring(cell.getScrollStart()), textX,
							Theme.current.textColor, cell);
					if ((suggestion != null) && (suggestion.length() > 0)) {
						drawSuggestionText(g, suggestion, textX, cell);
					}
				} else {
					// An active cell that is not editing shows its whole text from index 0 on a
					// highlight, with the highlight capped at the inner width minus 6: text 120
					// wide in an inner width of 100 gives 94.
					int highlightWidth = cell.getFont().charsWidth(
							text.toCharArray(), 0, text.length());
					if (highlightWidth > (cell.getInnerWidth() - 6)) {
						highlightWidth = cell.getInnerWidth() - 6;
					}
					fillRow(g, textX, highlightWidth, Theme.current.selectedColor, cell);
					drawLineText(g, text, textX, Theme.current.selectedTextColor,
							cell);
				}
			} else {

				// For an empty cell, a suggestion takes priority. The hint is drawn only for an
				// active cell without one, so an inactive empty cell with no suggestion shows
				// nothing.
				if (!cell.isActive()) {
					if ((suggestion != null) && (suggestion.length() > 0)) {
						drawSuggestionText(g, suggestion, textX, cell);
					}
				} else if ((suggestion != null) && (suggestion.length() > 0)) {
					drawSuggestionText(g, suggestion, textX, cell);
				} else if ((cell.getHint() != null)
						&& (cell.getHint().length() > 0)) 
				{
					String hint = cell.getHint();
					int hintWidth = cell.getFont().charsWidth(
							hint.toCharArray(), 0, hint.length());
					drawLineText(g, hint, textX, Theme.current.emptyHintColor, cell);
				}
			}
		}

		g.popClip();

		// The caret gets its own clip covering the full inner width and row, so the padding clip
		// does not cut it off.
		g.pushClip(cell.getOffsetX(), getTextTop(cell), cell.getInnerWidth(),
				getRowHeight(cell));

		drawCaret(g, textX, active, cell);

		g.popClip();

		// This hint line sits one pixel below the row. reset adds room for it under the same
		// conditions: an active cell with a non-blank suggestion.
		if (active) {
			if (cell.getSuggestion() != null) {
				if (cell.getSuggestion().trim().length() > 0) {
					int hintX = x;
					int hintY = getTextTop(cell) + getRowHeight(cell) + 1;

					g.setFont(factory.getFont(1));
					g.setColor(0xff000000);
					g.drawString(hintText, hintX, hintY, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	public final boolean handleEvent(InputEvent event, Widget widget) {
		boolean handled = false;
		if (event.getType() == 52) {
			// every fifth event of this type toggles the suggestions
			if (tickCount < 4) {
				tickCount++;
				return false;
			}
			// The first four type 52 events only count up from 0 to 4. The fifth resets the count
			// and flips suggestions, and even then returns false so other handlers still see the
			// event.
			tickCount = 0;
			suggestionEnabled = !suggestionEnabled;
			widget.refresh();
			handled = false;
		} else if (event.getType() == 2) {
			// Only type 2 events of the star key are consumed; they cycle the input mode.
			handled = event.getEventX() == Canvas.KEY_STAR;

			// Constraints that match no case below still report the star key as handled, although
			// nothing changes.
			if (handled) {
				TextCell item = (TextCell) widget;

				// Equal non-zero supported modes and constraints mean the mode cannot cycle, so the key is passed
				// on.
				if (item.getSupportedModes() == item.getConstraints()
						&& item.getConstraints() != 0) {

					handled = false;
				} else {
					// Cycle: NUMERIC goes to INITIAL_CAPS_WORD with case mode 3, then mode 3 goes to 2,
					// mode 2 to 1, and mode 1 back to NUMERIC.
					switch (item.getConstraints()) {
					case TextField.NUMERIC:
						item.setConstraints(TextField.INITIAL_CAPS_WORD);
						item.setCaseMode(3);
						break;
					case TextField.INITIAL_CAPS_WORD:
					case TextField.INITIAL_CAPS_SENTENCE:
						if (item.getCaseMode() == 3) {
							item.setCaseMode(2);
						} else if (item.getCaseMode() == 2) {
							item.setCaseMode(1);
						} else if (item.getCaseMode() == 1) {
							item.setConstraints(TextField.NUMERIC);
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

	/**
	 * The cell font becomes font 8 and the title text model font 7. draw and reset read these, so
	 * setup has to run before them.
	 */
	public final void setup(Widget widget) {
		widget.setInsets(Theme.current.suggestionIconSize, Theme.current.tabPadding,
				Theme.current.badgeRadius, 0);

		widget.setSpacing(3);

		TextCell cell = (TextCell) widget;
		cell.setFont(factory.getFont(8));
		cell.setTextModel(factory.getFont(7));
	}

	/**
	 * Reset the widget
	 * 
	 * @param widget
	 *            The owner widget
	 */
	public final void reset(Widget widget) {
		TextCell cell = (TextCell) widget;

		// Preferred size is computed only while both preferred height and width are 0 and a font
		// is set. Width is then set to Integer.MAX_VALUE, so later resets skip this step. Example:
		// font 14 + title 12 + insets 2 + 4 + spacing 3 + padding 3 + 3 gives 41. A hint font of
		// 10 gives 12 > 3, so 9 is added, making 50.
		if (cell.getPreferredHeight() == 0) {
			if (cell.getPreferredWidth() == 0) {
				if (cell.getFont() != null) {
					// getTextModel() is dereferenced without a null check here, although
					// getTextTop allows it to be null.
					int preferredHeight = cell.getFont().getHeight()
							+ cell.getTextModel().getHeight()
							+ cell.getBottomInset() + cell.getTopInset()
							+ cell.getSpacing()
							+ Theme.current.searchBarPaddingTop
							+ Theme.current.searchBarPaddingBottom;

					if (cell.isActive()
							&& (cell.getSuggestion() != null)
							&& (cell.getSuggestion().trim().length() > 0)) 
					{
						int hintHeight = factory.getFont(1).getHeight() + 2;
						if (hintHeight > cell.getSpacing()) {
							preferredHeight += hintHeight
									- cell.getSpacing();
						}
					}

					cell.setPreferredHeight(preferredHeight);
					cell.setPreferredWidth(Integer.MAX_VALUE);
				}
			}
		}

		// The row bounds are always refreshed with the same formulas draw uses.
		int x = cell.getOffsetX();
		int rowWidth = cell.getInnerWidth();
		int y = getTextTop(cell);
		int rowHeight = getRowHeight(cell);
		cell.setRowBounds(x, y, rowWidth, rowHeight);
	}

}
