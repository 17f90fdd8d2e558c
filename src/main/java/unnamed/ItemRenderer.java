/*
 * Paints a LabelItem in two steps. First it draws a background from a bundle tile, the item's
 * image or a fill colour. Then it draws the text at an anchor derived from the alignment bits,
 * clipped to the inner area. reset sizes the item to its text or image. formatText is the step
 * subclasses override to change how text is fitted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a LabelItem as a background image or focus frame, then its text placed according to the
 * alignment bits in getAlignment().
 */
public class ItemRenderer extends Renderer {
	
	private int plainTextColor = 0xffbbbbbb;
	private ObjectFactory factory;
	
	public ItemRenderer(ObjectFactory context) {
		this.factory = context;
	}
	
	public final void draw(GraphicsContext g, boolean focused, Widget widget) {

		boolean enabled = widget.isActive();
		drawContent(g, enabled, widget);
		g.setColor(widget.getForegroundColor(enabled));
		int x;
		// Horizontal anchor example: with width 100 and insets of 10 on each side, RIGHT gives x =
		// 90, HCENTER gives 10 + 80 / 2 = 50, and any other alignment gives 10.
		if ((widget.getAlignment() & Graphics.RIGHT) != 0) {
			x = widget.getWidth() - widget.getRightInset();
		} else if ((widget.getAlignment() & Graphics.HCENTER) != 0) {
			x = widget.getLeftInset() + (widget.getWidth() - widget.getLeftInset() - widget.getRightInset()) / 2;
		} else {
			x = widget.getLeftInset();
		}

		int y;
		// TOP anchors at the top inset and BOTTOM at the bottom inner edge; otherwise y is the
		// middle of the inner height.
		if ((widget.getAlignment() & Graphics.TOP) != 0) {
			y = widget.getTopInset();
		} else if ((widget.getAlignment() & Graphics.BOTTOM) != 0) {
			y = widget.getHeight() - widget.getBottomInset();
		} else {
			y = widget.getTopInset() + (widget.getHeight() - widget.getTopInset() - widget.getBottomInset()) / 2;
		}
		
		drawLabel(widget, enabled, g, this, x, y);
	}
	
	private static void drawLabel(Widget widget, boolean active, GraphicsContext g, ItemRenderer renderer, int x, int y) {
		String text;
			// The widget must be a LabelItem; any other Widget fails with a ClassCastException.
			LabelItem label = (LabelItem)widget;
			if (widget.getTextModel() != null) {
				g.setFont(widget.getTextModel());
			}
			if ((text = label.getText()) != null) {
				if (label.isFocusable()) {
					g.setColor(label.getForegroundColor(active));
				} else {
					// Labels that cannot take focus always use the fixed grey in plainTextColor
					// instead of the widget's foreground colour.
					g.setColor(renderer.plainTextColor);
				}
				
				int scrollX = label.getScrollOffset();
				int drawX = x;
				// When scrolled, the anchor is moved so that the text's left edge starts at the
				// left inset. Bit 1 is Graphics.HCENTER and bit 8 is Graphics.RIGHT. For example,
				// with text 120 wide and a left inset of 4, a RIGHT anchor becomes 124, and
				// subtracting the scroll offset then slides the text left.
				if (label.isScrolled()) {
					if ((label.getAlignment() & 1) != 0) {
						drawX = g.getFont().stringWidth(text) / 2 + label.getLeftInset();
					} else if ((label.getAlignment() & 8) != 0) {
						drawX = g.getFont().stringWidth(text) + label.getLeftInset();
					}
				}
				
				drawX -= scrollX;
				int clipW = label.getWidth() - label.getLeftInset() - label.getRightInset();
				int clipH = label.getHeight() - label.getTopInset() - label.getBottomInset();
				g.pushClip(label.getLeftInset(), label.getTopInset(), clipW, clipH);
				// The text is fitted to the inner clip width, and the label's scrolled flag is
				// passed as the ellipsis argument.
				String shown = renderer.formatText(text, clipW, g.getFont(), label.isScrolled());
				g.drawString(shown, drawX, y, label.getAlignment());
				g.popClip();
				g.getFont().charsWidth(text.toCharArray(), 0, text.length());
			}
	}
	
	protected final void drawContent(GraphicsContext g, boolean focused, Widget widget) {
		Picture image;
		
		LabelItem item = (LabelItem)widget;
		int index;
		if ((index = item.getTileIndex(focused)) != -1) {
			image = factory.createBundleImage(index, 0, factory.getBundle());
		} else {
			image = item.getImage(focused);
		}
		if (image != null) {
			g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			int color;
			// A solid fill is drawn only when factory.isEnabled returns false for the background
			// colour.
			if (!factory.isEnabled(color = item.getBackgroundColor(focused))) {
				g.setColor(color);
				g.fillRect(0, 0, item.getWidth(), item.getHeight());
			}
		}
	}
	
	protected String formatText(String text, int width, TextFont font, boolean ellipsis) {
		return TextUtils.truncateText(text, width, font, ellipsis);
	}
	
	public final void reset(Widget widget) {
		int textWidth;
		Picture image;
		
		LabelItem item = (LabelItem)widget;
		textWidth = item.getLabelWidth();
		if (item.getTileIndex(false) == -1 && item.getImage(false) == null) {
			// Preferred sizes equal to Integer.MAX_VALUE or Integer.MAX_VALUE - 1 are left
			// unchanged; any other value is recomputed from the text and insets.
			if (item.getPreferredWidth() != Integer.MAX_VALUE && item.getPreferredWidth() != Integer.MAX_VALUE - 1) {
				item.setPreferredWidth(textWidth + item.getLeftInset() + item.getRightInset());
			}
			if (item.getPreferredHeight() != Integer.MAX_VALUE && item.getPreferredHeight() != Integer.MAX_VALUE - 1) {
				item.setPreferredHeight(item.getTextModel().getHeight() + item.getTopInset() + item.getBottomInset());
			}
			return;
		}
		
		// Items with a tile or image take the unfocused picture's size.
		if (item.getTileIndex(false) != -1) {
			image = factory.createBundleImage(item.getTileIndex(false), 0, factory.getBundle());
		} else {
			image = item.getImage(false);
		}
		if (image != null) {
			item.setPreferredWidth(image.getWidth());
			item.setPreferredHeight(image.getHeight());
		}
	}
}
