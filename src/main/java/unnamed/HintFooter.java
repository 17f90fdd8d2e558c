package unnamed;

/**
 * The "# Details" hint at the bottom of the map while a result card is open.
 */
public final class HintFooter extends MapOverlay {
    private static int penSlot = 2;
    private boolean shown = true;
    private Picture icon;
    private TextFont pen;
    private MarkupLayout markup;

    public HintFooter(ObjectFactory context, ResourceBundle bundle) {
        super(-1, -1, context);
        // The inherited visible starts false, while setVisible and isShown use the separate shown
        // flag.
        this.visible = false;
        this.icon = BundleIcon.loadIcon(315, context, bundle);
        this.pen = context.getFont(penSlot);
        this.markup = new MarkupLayout("<Digit>#</Digit><Gap></Gap><String>Details</String>", this.icon, this.pen);
    }

    public final void render(GraphicsContext graphics, int width, int height) {
        if (this.shown) {
            int[] bounds = new int[4];
            // The hint sits above the footer text. For example, height 320, markup height 20 and
            // footerTextHeight 16 give y 284.
            this.markup.draw(graphics, this.icon, 2237479, 2237479, this.pen, this.factory,
                    height - this.markup.getHeight() - Theme.current.footerTextHeight, width, bounds);
            // Bounds are recorded only while shown; when hidden, the last ones stay.
            this.boundsX = bounds[0];
            this.boundsY = bounds[1];
            this.boundsWidth = bounds[2];
            this.boundsHeight = bounds[3];
        }
    }

    public final void setVisible(boolean shown) {
        this.shown = shown;
    }

    public final boolean isShown() {
        return this.shown;
    }
}
