package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the place card of a map item: name, street, city line and phone on a panel at the top of
 * the map, centred in the given width.
 */
final class PlaceCardRenderer {
    /**
     * The card is always drawn this many pixels below the top edge; these fields are static and
     * shared by every card.
     */
    private static int top = 5;
    private static int padding = 4;
    private static int panelColor = 0xFFFFFF;
    private static int borderColor = 2237479;
    private static int nameColor = 2237479;
    private static int textColor = 0x505050;

    /**
     * Background pane of the map overlays: a filled box with a one-pixel border.
     */
    public static void drawPanel(GraphicsContext g, ObjectFactory factory, int x, int y, int width, int height) {
        // The factory argument is not used in drawing.
        g.setColor(panelColor);
        g.fillRect(x, y, width, height);
        g.setColor(borderColor);
        // MIDP drawRect covers width + 1 by height + 1 pixels, so subtracting one keeps the border
        // inside the filled box.
        g.drawRect(x, y, width - 1, height - 1);
    }

    /**
     * Passes no label, so only the place's own name is shown.
     */
    public static void render(GraphicsContext g, ObjectFactory factory, PlaceResult place, TextFont nameFont, TextFont textFont, int spacing, int width, int[] bounds) {
        renderWithLabel(g, factory, place, nameFont, textFont, spacing, width, null, bounds);
    }

    public static void renderWithLabel(GraphicsContext g, ObjectFactory factory, FeatureEntry entry, TextFont nameFont, TextFont textFont, int spacing, int width, String label, int[] bounds) {
        renderWithLabel(g, factory, PlaceUtils.newPlaceResult(entry, false), nameFont, textFont, spacing, width, label, bounds);
    }

    /**
     * Writes x, y, width and height of the drawn card to bounds.
     */
    private static void renderWithLabel(GraphicsContext g, ObjectFactory factory, PlaceResult place, TextFont nameFont, TextFont textFont, int spacing, int width, String label, int[] bounds) {
        // A width of 0 means the full screen width.
        if (width == 0) {
            width = Globals.current.screenWidth;
        }
        String name = PlaceUtils.getLabel(place);
        if (label != null) {
            // The label goes before the name with a space between them; with no name the label
            // stands alone.
            name = name != null ? label + " " + name : label;
        }
        Vector lines = new Vector();
        // addLine drops null and blank lines, so the card only grows for fields that have text.
        addLine(lines, PlaceUtils.getStreetLine(place));
        addLine(lines, PlaceUtils.getCityStateZip(place));
        addLine(lines, PlaceUtils.getPhoneNumber(place));
        int cardWidth = name != null ? nameFont.stringWidth(name) : 0;
        // Each text line adds spacing plus its font height. Example: name height 14, two lines of
        // height 12, spacing 2, padding 4 gives 14 + 2*(2+12) + 8 = 50.
        int cardHeight = name != null ? nameFont.getHeight() : 0;
        for (int i = 0; i < lines.size(); i++) {
            cardWidth = Math.max(cardWidth, textFont.stringWidth((String) lines.elementAt(i)));
            cardHeight += spacing + textFont.getHeight();
        }
        // Padding is added before clamping, so the card never exceeds the given width.
        cardWidth = Math.min(cardWidth + 2 * padding, width);
        cardHeight += 2 * padding;
        // Centres the card. Example: width 240 and card 100 give x = 70.
        int x = (width - cardWidth) >> 1;
        drawPanel(g, factory, x, top, cardWidth, cardHeight);
        int y = top + padding;
        if (name != null) {
            g.setFont(nameFont);
            g.setColor(nameColor);
            g.drawString(name, x + padding, y, Graphics.TOP | Graphics.LEFT);
            y += nameFont.getHeight() + spacing;
        }
        g.setFont(textFont);
        g.setColor(textColor);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x + padding, y, Graphics.TOP | Graphics.LEFT);
            y += textFont.getHeight() + spacing;
        }
        // bounds must hold at least four ints.
        bounds[0] = x;
        bounds[1] = top;
        bounds[2] = cardWidth;
        bounds[3] = cardHeight;
    }

    private static void addLine(Vector lines, String text) {
        if (text != null && text.trim().length() > 0) {
            lines.addElement(text);
        }
    }
}
