package unnamed;

/**
 * Toggle that either shows a "Show / Hide Address" label or the address list of the board.
 */
public final class AddressBar extends LayoutCell
{
    private PlaceResult board;
    private boolean addressShown = false;
    private ObjectFactory context;

    private Picture image;
    private TextFont font;
    private MarkupLayout addressView;

    private static char digitChar = '#';
    private static String addressLabel = "Show / Hide Address";
    private static int padding = 5;
    private static int spacing = 2;
    private static int labelSlot = 5;
    private static int okSlot = 5;
    private static int cancelSlot = 4;

    /**
     * Starts hidden with no fixed position; the label markup is built once here and reused on
     * every render while the address list is off.
     */
    public AddressBar(PlaceResult board, ObjectFactory context, ResourceBundle storage)
    {
        super(-1, -1, context);
        this.visible = false;
        this.board = board;
        this.context = context;

        String markup = "<Digit>"+digitChar+"</Digit>"+"<Gap>"+""+"</Gap>" +
                        "<String>"+addressLabel+"</String>";

        image = BundleIcon.loadIcon(315, context, storage);
        font = context.getPen(labelSlot);

        addressView = new MarkupLayout(markup, image, font);
    }

    public final void render(GraphicsContext canvas, int width, int height)
    {
        if (addressShown)
        {
            // The list dialog reports its size through the four-slot bounds array, in the order
            // column span, row span, left pad, top pad.
            AddressBar bar = this;
            TextFont okFont = bar.context.getPen(okSlot);
            TextFont cancelFont = bar.context.getPen(cancelSlot);
            int[] bounds = new int[4];

            PlaceCardRenderer.render(canvas, bar.context, bar.board, okFont, cancelFont, spacing, width, bounds);

            bar.columnSpan = bounds[0];
            bar.rowSpan = bounds[1];
            bar.padLeft = bounds[2];
            bar.padTop = bounds[3];
            return;
        }
        else
        {
            int[] boundings = new int[4];

            // Either branch writes the drawn bounds back into the cell, so hit testing always uses
            // the size of whichever view was drawn last.
            addressView.draw(canvas, image, 2237479, 2237479, font, context, padding, width, boundings);

            columnSpan = boundings[0];
            rowSpan = boundings[1];
            padLeft = boundings[2];
            padTop = boundings[3];
        }
    }

    public final void setAddressShown(boolean b)
    {
        addressShown = b;
    }

    public final boolean getAddressShown()
    {
        return addressShown;
    }
}
