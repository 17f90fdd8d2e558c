package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Layout of tagged markup (Digit, String and Gap tags), drawn centered
 * on a background panel.
 */
public final class MarkupLayout {
    private static int defaultGap = 5;
    private static int padding = 6;
    private static int spacing = 5;
    private static int separator = 4;
    private static int minSpacing = 3;
    private static final Integer DIGIT_TAG = new Integer(0);
    private static final Integer STRING_TAG = new Integer(1);
    private static final Integer GAP_TAG = new Integer(2);
    // parsing storage
    private Vector tagTypes = new Vector();
    private Vector tagValues = new Vector();
    // measured results
    private int layoutWidth;
    private int layoutHeight;

    /**
     * Constructs a layout of the supplied markup.
     *
     * @param markup the markup
     * @param image the image drawn behind digit tags, may be null
     * @param font the font used to measure and draw text; nothing is done if null
     */
    public MarkupLayout(String markup, Picture image, TextFont font) {
        // With no font, the fields stay empty and width and height remain 0.
        if (font == null) {
            return;
        }
        // parse markup
        parseTags(markup, tagTypes, tagValues);
        // measure supplied font and image
        layoutWidth = measureWidth(image, font);
        // With an image, height is the taller of image and font plus separator and minSpacing;
        // without one it is only the font height.
        layoutHeight = MarkupLayout.separator + MarkupLayout.minSpacing;
        if (image != null) {
            layoutHeight += Math.max(image.getHeight(), font.getHeight());
        } else {
            layoutHeight = font.getHeight();
        }
    }

    /**
     * Draws the layout horizontally centered within maxWidth, with its top at
     * originY. Populates bounds[] with the x, y, width and height of the layout.
     *
     * @param g the graphics context to draw on
     * @param image the image drawn behind digit tags
     * @param digitColor the color of digit text
     * @param textColor the color of string text
     * @param font the font used to draw text
     * @param factory passed on to draw the background panel
     * @param originY - the top pixel of the layout
     * @param maxWidth - the available width; 0 uses the display width
     * @param bounds the output bounds
     */
    public final void draw(
            GraphicsContext g,
            Picture image, int digitColor, int textColor,
            TextFont font, ObjectFactory factory,
            int originY, int maxWidth, int[] bounds) {
        if (maxWidth == 0) {
            // default -> display width
            maxWidth = Globals.current.screenWidth;
        }
        // center horizontally
        int originX = (maxWidth - layoutWidth) >> 1;
        // render background pane
        PlaceCardRenderer.drawPanel(
                g, factory, originX, originY, layoutWidth, layoutHeight);
        // save exported values
        bounds[0] = originX;
        bounds[1] = originY;
        bounds[2] = layoutWidth;
        bounds[3] = layoutHeight;
        // align vertically
        int centery = originY + (layoutHeight / 2);
        int localX = originX + padding;
        for (int i = 0; i < tagTypes.size(); i++) {
            Integer currentType = (Integer) tagTypes.elementAt(i);
            String currentValue = (String) tagValues.elementAt(i);
            int digitEnd = 0;
            // Identity comparison works because parseTags only stores the shared tag constants.
            if (currentType == DIGIT_TAG) {
                Picture customImage = null;
                int drawX = localX;
                if (currentValue == null || currentValue.length() == 0) {
                    
                    // An empty digit tag leaves localX unchanged.
                    digitEnd = drawX;
                } else if (
                        (currentValue.equals("#") || currentValue.equals("*")) &&
                        (customImage = ImageLoader.loadImage(
                        currentValue.equals("#") ? 58 :
                        149, 0)) !=
                        null && customImage.getImage() != null) {
                    
                    g.drawImage(customImage, drawX, centery, Graphics.VCENTER | Graphics.LEFT);
                    // add custom image width
                    digitEnd = drawX + customImage.getWidth();
                } else { // draw the digit centered over the image
                    g.setColor(digitColor);
                    g.setFont(font);
                    // Without an image the digit takes the width measureWidth gave it: its text
                    // and the 4 pixel gutter.
                    int cellWidth = image != null ? image.getWidth()
                            : font.stringWidth(currentValue) + 4;
                    g.drawImage(image, drawX, centery, Graphics.VCENTER | Graphics.LEFT);
                    g.drawString(
                            currentValue,
                            drawX + (cellWidth -
                            font.stringWidth(currentValue)) / 2,
                            centery, Graphics.VCENTER | Graphics.LEFT);
                    // add image width
                    digitEnd = drawX + cellWidth;
                }
                localX = digitEnd;
            } else {
                int tagEnd;
                int drawX = localX;
                if (currentType == STRING_TAG) {
                    g.setFont(font);
                    g.setColor(textColor);
                    g.drawString(currentValue, drawX, centery, Graphics.VCENTER | Graphics.LEFT);
                    tagEnd = drawX + font.stringWidth(currentValue);
                } else if (currentType == GAP_TAG) {
                    int gap = defaultGap;
                    if (currentValue != null && currentValue.length() > 0) {
                        try {
                            // custom gap width
                            gap = Integer.parseInt(currentValue);
                        } catch (Exception ex) {
                        }
                    }
                    tagEnd = drawX + gap;
                } else {
                    tagEnd = localX;
                }
                localX = tagEnd;
            }
        }
    }

    /**
     * Parses relevant tags into supplied vectors.
     * Extracts strings indexed by relevant tag name (digit, string, gap).
     *
     * @param markup the markup to parse
     * @param types receives the types of the elements in vals
     * @param vals the vals of the elements in the markup
     */
    private void parseTags(String markup, Vector types, Vector vals) {
        int offset;
        // The loop stops at the first tag without its closing delimiter; text outside tags is
        // dropped.
        while ((offset = markup.indexOf("<")) != -1 &&
                offset <= markup.length() - 3) {
            String delim = "</Digit>";
            Integer type = DIGIT_TAG;
            Character tag;
            // Any tag not starting with S or G is treated as a Digit tag.
            if ((tag = new Character(markup.charAt(offset + 1))).charValue() == 'S') {
                delim = "</String>";
                type = STRING_TAG;
            } else if (((Character) tag).charValue() == 'G') {
                delim = "</Gap>";
                type = GAP_TAG;
            }
            int end = markup.indexOf(delim, offset + 1);
            if (end == -1) {
                break;
            }
            types.addElement(type);
            // The start skips the opening tag, assumed as long as the closing one minus the slash,
            // e.g. "<Digit>" is 7 = 8 - 1.
            vals.addElement(markup.substring((offset + delim.length() - 1), end));
            markup = markup.substring((end + delim.length()));
        }
    }

    /**
     * Measures the width (in pixels) of the parsed markup.
     */
    private int measureWidth(Picture image, TextFont font) {
        // Left padding plus trailing spacing; draw starts text at padding, so the extra spacing
        // leaves room on the right.
        int totalWidth = padding + spacing;
        for (int i = 0; i < tagTypes.size(); i++) {
            Integer type = (Integer) tagTypes.elementAt(i);
            String value = (String) tagValues.elementAt(i);
            int width;
            if (type == DIGIT_TAG) {
                if (image == null) {
                    // Without an image a digit is measured as text plus 4 pixels, as draw uses it.
                    width = font.stringWidth(value) + 4; // 4 pixel gutter
                } else {
                    width = image.getWidth();
                }
                totalWidth += width;
            } else if (type == STRING_TAG) {
                width = font.stringWidth(value);
                totalWidth += width;
            } else if (type == GAP_TAG) {
                width = defaultGap;
                if (value != null && value.length() > 0) {
                    try {
                        width = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    totalWidth += width;
                } else {
                    totalWidth += width;
                }
            }
        }
        return totalWidth;
    }

    /**
     * Returns the calculated width in pixels of this layout.
     *
     * @return the aggregate calculated width of this layout
     */
    public final int getWidth() {
        return layoutWidth;
    }

    /**
     * Returns the calculated height in pixels of this layout.
     *
     * @return the aggregate calculated height of this layout
     */
    public final int getHeight() {
        return layoutHeight;
    }
}
