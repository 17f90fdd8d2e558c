package unnamed;

public final class NavigationBar extends MapOverlay
{
    public NavigationBar(ObjectFactory context, ResourceBundle chunkWriter) {
        super(-1, -1, context);
        super . visible = false;

        // Combined markup shows the P and N digit glyphs on either side of the shared "Previous |
        // Next" label.
        String str = "<Digit>" + "*" + "</Digit><String>" + navLabel + "</String>" + "<Digit>" + "#" + "</Digit>";

        navImage = BundleIcon.loadIcon(315, context, chunkWriter);
        navFont = context.getFont(fontId);
        navCombined = new MarkupLayout(str, navImage, navFont);
        prevButton = new MarkupLayout( "<Digit>*</Digit><String>  Previous  </String>", navImage, navFont);
        nextButton = new MarkupLayout( "<Digit>#</Digit><String>  Next  </String>", navImage, navFont);
    }

    public final void setPrevEnabled(boolean value) {
    	prevEnabled = value;
    }
    public final void setNextEnabled(boolean value) {
    	nextEnabled = value; 
    }

    public final void render(GraphicsContext canvas, int top, int left) {
        // The draw call fills metrics with the drawn x, y, width and height, in
        // that order.
        if (visible2) {
            int[] metrics = new int[4];

            // The combined bar is drawn when both directions are enabled, otherwise the button of
            // the one that is.
            if (prevEnabled && nextEnabled) {
                navCombined . draw(canvas, navImage,  2237479,  2237479, navFont, factory, rowsPerPage, top, metrics);
            }
            else if (!prevEnabled) {
                nextButton . draw(canvas, navImage,  2237479,  2237479, navFont, factory, rowsPerPage, top, metrics);
            }
            else if (!nextEnabled) {
                prevButton . draw(canvas, navImage,  2237479,  2237479, navFont, factory, rowsPerPage, top, metrics);
            }

            super . boundsX = metrics[0];
            super . boundsY = metrics[1];
            boundsWidth = metrics[2];
            boundsHeight = metrics[3];
        }
    }


    private static int rowsPerPage = 5;
    private static int fontId = 2;
    private static String navLabel = " " + "Previous" + " | " + "Next" + " ";

    private Picture navImage = null;
    private TextFont navFont = null;
    private MarkupLayout navCombined = null;
    private MarkupLayout prevButton = null;
    private MarkupLayout nextButton = null;

    private boolean visible2 = true, prevEnabled = true, nextEnabled = true;
}
