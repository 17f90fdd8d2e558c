/*
 * Lays out and optionally draws a small markup language with bold, br, font (color and size) and
 * underline tags, wrapping text to a width. measure and draw share one layout pass, which walks
 * the string tag by tag. Text before each tag goes through layoutWord, and each tag pushes or pops
 * a SavedState on styleStack. The pen position, the current style and the word count live in
 * fields during a pass, so the public methods are synchronized on this renderer.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HtmlRenderer {
	private static String TAG_OPEN = "<";
	private static String TAG_CLOSE = ">";
	private static final int TAG_BOLD = 1;
	private static final int TAG_BREAK = 2;
	private static final int TAG_FONT = 3;
	private static final int TAG_UNDERLINE = 4;
	private static String[] TAG_NAMES = {"bold", "br", "font", "u"};
	private ObjectFactory context;
	private Stack styleStack = new Stack();
	private SavedState currentStyle;
	private GraphicsContext graphics;
	private TextFont font;
	private int color;
	private Vector words = new Vector();
	private int wordCount;
	
	private HtmlRenderer(ObjectFactory context, TextFont font) {
		this.context = context;
		this.font = font;
		color = 0xff000000;
	}
	
	public HtmlRenderer(ObjectFactory context) {
		this(context, context.getFont(4));
	}
	
	public final void setFont(TextFont font) {
		if (font == null) {
			return;
		}
		this.font = font;
	}
	
	public final void setColor(int rgb) {
		color = rgb;
	}
	
	/**
	 * Measures with an unbounded height, so layout never stops early. The result is laid-out
	 * width, height and the number of wrapped pieces.
	 */
	public final synchronized int[] measure(String text, int width, int lineSpacing) {
		text = text.trim();
		int[] size = new int[2];
		
		size = layout(text, null, 0, 0, size, width, Integer.MAX_VALUE, lineSpacing, false);
		
		int[] dimensions;
		(dimensions = new int[3])[0] = size[0];
		dimensions[1] = size[1];
		dimensions[2] = wordCount;
		return dimensions;
	}
	
	public final synchronized int[] draw(String text, GraphicsContext graphics, int x, int y, int width, int height, int lineSpacing) {
		text = text.trim();
		int[] end = new int[2];
		
		// The returned position is made absolute by adding x and y, since layout works relative to
		// the origin it shifts.
		layout(text, graphics, x, y, end, width, height, lineSpacing, true);
		end[0] = end[0] + x;
		end[1] = end[1] + y;
		return end;
	}
	
	// Returns the laid out width and height; the end position of the text goes into end.
	private synchronized int[] layout(String text, GraphicsContext target, int x, int y, int[] end, int width, int maxHeight, int lineSpacing, boolean draw) {
		// The style is rebuilt from font and color on every pass, so tags left open in one string
		// do not carry into the next.
		int[] size = new int[2];
		
		if (draw) {
			graphics = target;
			// The origin is shifted to (x, y) so that all drawing uses coordinates from 0, and it
			// is shifted back by (-x, -y) on every exit.
			target.setOrigin(x, y);
		}
		styleStack.removeAllElements();
		currentStyle = new SavedState();
		currentStyle.font = font;
		currentStyle.color = color;
		currentStyle.underline = false;
		if (draw) {
			graphics.setFont(currentStyle.font);
			graphics.setColor(currentStyle.color);
		}
		int[] position = {0, 0};
		int tagStart = text.indexOf(TAG_OPEN);
		int height = 0;
		wordCount = 0;
		String rest;
		for (; tagStart != -1; tagStart = rest.indexOf(TAG_OPEN)) {
			if (tagStart > 0) {
				int lineWidth = layoutWord(text.substring(0, tagStart), position, width, maxHeight, lineSpacing, draw);
				if (size[0] < lineWidth) {
					size[0] = lineWidth;
				}
				height = position[1] + currentStyle.font.getHeight();
				// The pass stops as soon as the pen row passes maxHeight, reporting the height
				// reached so far.
				if (position[1] > maxHeight) {
					size[1] = height;
					end[0] = position[0];
					end[1] = position[1];
					if (draw) {
						graphics.setOrigin(-x, -y);
					}
					return size;
				}
			}
			int tagType = 0;
			int tagEnd;
			// A '<' with no later '>' ends the pass; rest becomes empty, so the remaining text is
			// dropped.
			if ((tagEnd = text.indexOf(TAG_CLOSE, tagStart)) > tagStart) {
				String tag = text.substring(tagStart + 1, tagEnd).trim().toLowerCase();
				boolean closing = false;
				if (tag.startsWith("/")) {
					closing = true;
					tag = tag.substring(1).trim();
				}
				// Tags are matched by prefix in this order. For example, "font color=#ff0000"
				// yields TAG_FONT, and a tag matching none of the names is skipped without effect.
				if (tag.startsWith(TAG_NAMES[0])) {
					tagType = TAG_BOLD;
				} else if (tag.startsWith(TAG_NAMES[1])) {
					tagType = TAG_BREAK;
				} else if (tag.startsWith(TAG_NAMES[2])) {
					tagType = TAG_FONT;
				} else if (tag.startsWith(TAG_NAMES[3])) {
					tagType = TAG_UNDERLINE;
				}
				
				switch (tagType) {
				case TAG_BOLD:
					// Any closing tag pops the latest saved style, whatever tag pushed it.
					if (closing) {
						popStyle();
					} else {
						styleStack.push(currentStyle);
						SavedState boldStyle;
						boldStyle = new SavedState();
						boldStyle.copyFrom(currentStyle);
						boldStyle.font = findFont(boldStyle.font.getSize(), true);
						applyStyle(boldStyle);
						currentStyle = boldStyle;
					}
					break;
				case TAG_BREAK:
					if (!closing) {
						position[0] = 0;
						// A break returns the pen to column 0 and advances one line of the current
						// font plus lineSpacing.
						position[1] += currentStyle.font.getHeight() + lineSpacing;
					}
					break;
				case TAG_FONT:
					if (closing) {
						popStyle();
					} else {
						styleStack.push(currentStyle);
						SavedState fontStyle;
						fontStyle = new SavedState();
						fontStyle.copyFrom(currentStyle);
						boolean bold = fontStyle.font.isBold();
						try {
							String value = extractAttribute(tag, "color=");
							if (value.length() > 0) {
								if (value.charAt(0) == '#') {
									value = value.substring(1);
								}
								// Parsing as long and casting keeps eight-digit ARGB values. For
								// example, "FFFFFFFF" is 4294967295L, which casts to -1, or
								// 0xffffffff.
								fontStyle.color = (int) Long.parseLong(value, 16);
							}
							value = extractAttribute(tag, "size=");
							if (value.length() > 0) {
								fontStyle.font = findFont(Integer.parseInt(value), bold);
							}
						} catch (Exception e) {
						}
						applyStyle(fontStyle);
						currentStyle = fontStyle;
					}
					break;
				case TAG_UNDERLINE:
					if (closing) {
						popStyle();
					} else {
						styleStack.push(currentStyle);
						SavedState underlineStyle;
						underlineStyle = new SavedState();
						underlineStyle.copyFrom(currentStyle);
						underlineStyle.underline = true;
						currentStyle = underlineStyle;
					}
					break;
				default:
					break;
				}
				if (text.length() > tagEnd + 1) {
					rest = text.substring(tagEnd + 1);
				} else {
					rest = "";
				}
			} else {
				rest = "";
			}
			text = rest;
		}
		if (text.length() > 0) {
			int lineWidth = layoutWord(text, position, width, maxHeight, lineSpacing, draw);
			if (size[0] < lineWidth) {
				size[0] = lineWidth;
			}
			height = position[1] + currentStyle.font.getHeight();
		}
		styleStack.size();
		if (draw) {
			graphics.setOrigin(-x, -y);
		}
		size[1] = height;
		end[0] = position[0];
		end[1] = position[1];
		return size;
	}
	
	/**
	 * Returns the text after attribute up to the next space or the end of the tag, without one
	 * pair of surrounding quotes. It returns "" when the attribute is absent.
	 */
	private static String extractAttribute(String tag, String attribute) {
		int attributePos = tag.indexOf(attribute);
		String value = "";
		if (attributePos > 0) {
			int endPos = tag.indexOf(" ", attributePos);
			if (endPos < 0) {
				endPos = tag.length();
			}
			value = tag.substring(attributePos
					+ attribute.length(), endPos);
			if (value.charAt(0) == '"' || value.charAt(0) == '\'') {
				value = value.substring(1, value.length() - 1);
			}
		}
		if (value == null) {
			value = "";
		}
		return value;
	}
	
	private int layoutWord(String str, int[] position, int maxWidth, int maxHeight, int lineSpacing, boolean draw) {
		int maxLineWidth = 0;
		words.removeAllElements();
		// wrapText fills words with line pieces. The first piece gets only the width left on the
		// current line, and later pieces get the full width.
		TextUtils.wrapText(str, currentStyle.font, maxWidth - position[0], maxWidth, words);
		wordCount += words.size();
		for (int i = 0; i < words.size(); i++) {
			String word = (String) words.elementAt(i);
			if (draw) {
				graphics.drawString(word, position[0],
						position[1], Graphics.TOP | Graphics.LEFT);
				if (currentStyle.underline) {
					int underlineY = position[1]
							+ currentStyle.font.getHeight() - 1;
					graphics.drawLine(position[0], underlineY, position[0]
							+ currentStyle.font.stringWidth(word),
							underlineY);
				}
			}
			int wordWidth = currentStyle.font.stringWidth(word) + position[0];
			if (maxLineWidth < wordWidth) {
				maxLineWidth = wordWidth;
			}
			// Every piece but the last ends a line; the last piece leaves the pen after itself, so
			// the next segment or tag continues on that line.
			if (i == words.size() - 1) {
				position[0] += currentStyle.font.stringWidth(word);
			} else {
				position[0] = 0;
				position[1] += currentStyle.font.getHeight() + lineSpacing;
				if (position[1] > maxHeight) {
					return maxLineWidth;
				}
			}
		}
		return maxLineWidth;
	}
	
	/**
	 * Styles are sent to graphics only when a target is set, so measuring leaves no drawing state
	 * behind.
	 */
	private void applyStyle(SavedState state) {
		if (graphics != null) {
			graphics.setFont(state.font);
			graphics.setColor(state.color);
		}
	}
	
	private void popStyle() {
		if (styleStack.size() > 0) {
			SavedState style = (SavedState) styleStack.pop();
			applyStyle(style);
			currentStyle = style;
		}
	}
	
	/**
	 * Scans font indices 1 to 11 with the requested weight and keeps the closest size. It stops at
	 * the first font that is farther than the best so far. For example, with sizes 6, 8 and 10 and
	 * a target of 8, the distances are 2, 0 and 2, so scanning stops at the third and the size-8
	 * font is returned. If no font matches the weight, the default font is used.
	 */
	private TextFont findFont(int targetSize, boolean bold) {
		int min = Integer.MAX_VALUE;
		int result = 0;
		for (int i = 1; i <= 11; i++) {
			TextFont font;
			if ((font = context.getFont(i)).isBold() == bold) {
				int dist;
				if ((dist = Math.abs(font.getSize() - targetSize)) < min) {
					min = dist;
					result = i;
				} else if (dist > min) {
					break;
				}
			}
		}
		if (result > 0) {
			return context.getFont(result);
		}
		return context.getDefaultFont();
	}
}
