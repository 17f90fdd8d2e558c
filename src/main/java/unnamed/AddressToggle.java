package unnamed;

/**
 * A list cell that shows a key hint while collapsed and a numbered entry while expanded.
 */
public final class AddressToggle extends LayoutCell
{
    private static int styleIndex = 5;
    private static int anchorMode = 2;
    private static String pressWord = "Press";
    private static String showHideLongLabel = "to Show / Hide Addresses";
    private static String showHideShortLabel = "to Show/Hide Add.";
    private static String space = " ";
    private static String dash = "-";
    private static String dot = ".";
    private static int cursorMode = 2;
    private static int firstStyleIndex = 5;
    private static int secondStyleIndex = 4;
    private FeatureEntry source;
    private boolean expanded = false;
    private ObjectFactory context;
    private Picture label;
    private TextFont textStyle;
    private MarkupLayout textItem;
    private int index;


    /**
     * Creates a cell that shows the show/hide hint, or the numbered entry when expanded.
     * The short hint is used when the long one is as wide as the screen.
     */
    public AddressToggle(FeatureEntry source, int firstIndex, int lastIndex, ObjectFactory g, ResourceBundle r)
    {
        super(-1, -1, g);
        visible = false;
        this.source = source;
        this.context = g;
        this.index = lastIndex;

        // Builds the "1-9" key range shown in the hint.
        String indexes = new StringBuffer().append(1).append(dash).append(9).toString();
        String msg = "<String>" + pressWord + space + indexes + space + showHideLongLabel + "</String>";
        label = BundleIcon.loadIcon(315, g, r);
        textStyle = g.getPen(cursorMode);
        textItem = new MarkupLayout(msg, label, textStyle);
        // A hint as wide as or wider than the screen is rebuilt with the short label; the short
        // one is used even if it still does not fit.
        if (textItem.getWidth() >= Globals.current.screenWidth)
        {
            msg = "<String>" + pressWord + space + indexes + space + showHideShortLabel + "</String>";
            textItem = new MarkupLayout(msg, label, textStyle);
        }
    }

    /**
     * Sets the entry number and the entry shown when expanded.
     */
    public final void update(int lastIndex, FeatureEntry source)
    {
        this.index = lastIndex;
        this.source = source;
    }

    /**
     * Both branches copy the four measured values returned by the renderer into the cell span and
     * padding fields, so layout follows the last render.
     */
    public final void render(GraphicsContext g, int cellWidth, int cellHeight)
    {
        if (expanded)
        {
            AddressToggle cell = this;
            TextFont firstStyle = context.getPen(firstStyleIndex);
            TextFont secondStyle = cell.context.getPen(secondStyleIndex);
            int[] sizes = new int[4];

            // The entry number is shown with a trailing dot, e.g. index 3 shows "3.".
            PlaceCardRenderer.renderWithLabel(g, cell.context, cell.source, firstStyle, secondStyle, anchorMode, cellWidth, cell.index + dot, sizes);
            cell.columnSpan = sizes[0];
            cell.rowSpan = sizes[1];
            cell.padLeft = sizes[2];
            cell.padTop = sizes[3];
        }
        else
        {
            int[] sizes = new int[4];

            // The same colour value is passed for both colour arguments.
            textItem.draw(g, label, 2237479, 2237479, textStyle, context, AddressToggle.styleIndex, cellWidth, sizes);
            this.columnSpan = sizes[0];
            this.rowSpan = sizes[1];
            this.padLeft = sizes[2];
            this.padTop = sizes[3];
        }
    }

    public final void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public final boolean isExpanded()
    {
        return expanded;
    }
}
