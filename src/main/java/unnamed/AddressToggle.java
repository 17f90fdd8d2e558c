package unnamed;

/**
 * A list cell that shows a key hint while collapsed and a numbered entry while expanded.
 */
public final class AddressToggle extends MapOverlay
{
    private static int padding = 5;
    private static int spacing = 2;
    private static String pressWord = "Press";
    private static String showHideLongLabel = "to Show / Hide Addresses";
    private static String showHideShortLabel = "to Show/Hide Add.";
    private static String space = " ";
    private static String dash = "-";
    private static String dot = ".";
    private static int hintFontSlot = 2;
    private static int nameFontSlot = 5;
    private static int textFontSlot = 4;
    private FeatureEntry entry;
    private boolean expanded = false;
    private ObjectFactory context;
    private Picture icon;
    private TextFont hintFont;
    private MarkupLayout hint;
    private int number;


    /**
     * Creates a cell that shows the show/hide hint, or the numbered entry when expanded.
     * The short hint is used when the long one is as wide as the screen.
     */
    public AddressToggle(FeatureEntry shownEntry, int firstIndex, int entryNumber, ObjectFactory factory, ResourceBundle bundle)
    {
        super(-1, -1, factory);
        visible = false;
        this.entry = shownEntry;
        this.context = factory;
        this.number = entryNumber;

        // Builds the "1-9" key range shown in the hint.
        String indexes = new StringBuffer().append(1).append(dash).append(9).toString();
        String msg = "<String>" + pressWord + space + indexes + space + showHideLongLabel + "</String>";
        icon = BundleIcon.loadIcon(315, factory, bundle);
        hintFont = factory.getFont(hintFontSlot);
        hint = new MarkupLayout(msg, icon, hintFont);
        // A hint as wide as or wider than the screen is rebuilt with the short label; the short
        // one is used even if it still does not fit.
        if (hint.getWidth() >= Globals.current.screenWidth)
        {
            msg = "<String>" + pressWord + space + indexes + space + showHideShortLabel + "</String>";
            hint = new MarkupLayout(msg, icon, hintFont);
        }
    }

    /**
     * Sets the entry number and the entry shown when expanded.
     */
    public final void update(int entryNumber, FeatureEntry shownEntry)
    {
        this.number = entryNumber;
        this.entry = shownEntry;
    }

    /**
     * Both branches copy the four measured values returned by the renderer into the cell's bounds
     * fields, so layout follows the last render.
     */
    public final void render(GraphicsContext g, int width, int height)
    {
        if (expanded)
        {
            TextFont firstStyle = context.getFont(nameFontSlot);
            TextFont secondStyle = context.getFont(textFontSlot);
            int[] sizes = new int[4];

            // The entry number is shown with a trailing dot, e.g. index 3 shows "3.".
            PlaceCardRenderer.renderWithLabel(g, context, entry, firstStyle, secondStyle, spacing, width, number + dot, sizes);
            this.boundsX = sizes[0];
            this.boundsY = sizes[1];
            this.boundsWidth = sizes[2];
            this.boundsHeight = sizes[3];
        }
        else
        {
            int[] sizes = new int[4];

            // The same colour value is passed for both colour arguments.
            hint.draw(g, icon, 2237479, 2237479, hintFont, context, AddressToggle.padding, width, sizes);
            this.boundsX = sizes[0];
            this.boundsY = sizes[1];
            this.boundsWidth = sizes[2];
            this.boundsHeight = sizes[3];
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
