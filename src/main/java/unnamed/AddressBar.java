/*
 * Renders one of two views and records its drawn size as the overlay's bounds. The compact view is
 * a layout of a digit marker, an empty gap and the label, drawn with the loaded icon and the
 * slot-5 font. With addressShown set, it draws a place card for the held place result instead.
 * Flipping addressShown with the setter has no effect until the next render, and the boundsX,
 * boundsY, boundsWidth and boundsHeight fields then follow whichever view was drawn last.
 */
package unnamed;

/**
 * Toggle that either shows a "Show / Hide Address" label or the address list of the board.
 */
public final class AddressBar extends MapOverlay
{
    private PlaceResult place;
    private boolean addressShown = false;
    private ObjectFactory context;

    private Picture icon;
    private TextFont font;
    private MarkupLayout addressView;

    private static char digitChar = '#';
    private static String addressLabel = "Show / Hide Address";
    private static int padding = 5;
    private static int spacing = 2;
    private static int labelFontSlot = 5;
    private static int nameFontSlot = 5;
    private static int textFontSlot = 4;

    public AddressBar(PlaceResult placeResult, ObjectFactory context, ResourceBundle storage)
    {
        super(-1, -1, context);
        // The overlay starts hidden, and nothing in this class sets it visible.
        this.visible = false;
        this.place = placeResult;
        this.context = context;

        // The Gap element is left empty, so the layout holds just the marker character and the
        // label text.
        String markup = "<Digit>"+digitChar+"</Digit>"+"<Gap>"+""+"</Gap>" +
                        "<String>"+addressLabel+"</String>";

        icon = BundleIcon.loadIcon(315, context, storage);
        // Slot 5 is also the slot used for names in the card view, so the label and card names
        // share a font.
        font = context.getFont(labelFontSlot);

        addressView = new MarkupLayout(markup, icon, font);
    }

    public final void render(GraphicsContext canvas, int width, int height)
    {
        if (addressShown)
        {
            // The list dialog reports its size through the four-slot bounds array, in the order
            // x, y, width, height.
            TextFont nameFont = context.getFont(nameFontSlot);
            TextFont textFont = context.getFont(textFontSlot);
            int[] bounds = new int[4];

            PlaceCardRenderer.render(canvas, context, place, nameFont, textFont, spacing, width, bounds);

            // Bounds are copied after every draw, so any hit test against this overlay sees the
            // size of the view from the last render, not the current flag.
            boundsX = bounds[0];
            boundsY = bounds[1];
            boundsWidth = bounds[2];
            boundsHeight = bounds[3];
            return;
        }
        else
        {
            int[] layoutBounds = new int[4];

            addressView.draw(canvas, icon, 2237479, 2237479, font, context, padding, width, layoutBounds);

            boundsX = layoutBounds[0];
            boundsY = layoutBounds[1];
            boundsWidth = layoutBounds[2];
            boundsHeight = layoutBounds[3];
        }
    }

    public final void setAddressShown(boolean b)
    {
        // Only stores the flag; the switch between label and card happens on the next call to
        // render.
        addressShown = b;
    }

    public final boolean getAddressShown()
    {
        return addressShown;
    }
}
