/*
 * Draws a navigation hint from markup layouts: either a combined Previous | Next bar or a single
 * Previous or Next button, each marked with a star or hash digit. The constructor builds all three
 * layouts up front from one icon and font. The two setters choose which layout render draws.
 * render then copies the drawn rectangle back into the overlay bounds.
 */
package unnamed;

public final class NavigationBar extends MapOverlay
{
    public NavigationBar(ObjectFactory context, ResourceBundle bundle) {
        // Starts at position -1, -1 and hidden through the inherited visible flag; render sets the
        // real bounds after each draw.
        super(-1, -1, context);
        super . visible = false;

        String markup = "<Digit>" + "*" + "</Digit><String>" + navLabel + "</String>" + "<Digit>" + "#" + "</Digit>";

        icon = BundleIcon.loadIcon(315, context, bundle);
        navFont = context.getFont(fontSlot);
        navCombined = new MarkupLayout(markup, icon, navFont);
        prevButton = new MarkupLayout( "<Digit>*</Digit><String>  Previous  </String>", icon, navFont);
        nextButton = new MarkupLayout( "<Digit>#</Digit><String>  Next  </String>", icon, navFont);
    }

    public final void setPrevEnabled(boolean value) {
    	prevEnabled = value;
    }
    public final void setNextEnabled(boolean value) {
    	nextEnabled = value; 
    }

    public final void render(GraphicsContext canvas, int width, int height) {
        // The draw call fills metrics with the drawn x, y, width and height, in
        // that order.
        if (shown) {
            int[] metrics = new int[4];

            // The combined bar is drawn when both directions are enabled, otherwise the button of
            // the one that is.
            if (prevEnabled && nextEnabled) {
                navCombined . draw(canvas, icon,  2237479,  2237479, navFont, factory, padding, width, metrics);
            }
            else if (!prevEnabled) {
                nextButton . draw(canvas, icon,  2237479,  2237479, navFont, factory, padding, width, metrics);
            }
            else if (!nextEnabled) {
                prevButton . draw(canvas, icon,  2237479,  2237479, navFont, factory, padding, width, metrics);
            }

            // Copies the rectangle that the draw call reported into the inherited bounds, so they
            // match what was drawn on this call.
            super . boundsX = metrics[0];
            super . boundsY = metrics[1];
            boundsWidth = metrics[2];
            boundsHeight = metrics[3];
        }
    }


    private static int padding = 5;
    private static int fontSlot = 2;
    private static String navLabel = " " + "Previous" + " | " + "Next" + " ";

    private Picture icon = null;
    private TextFont navFont = null;
    private MarkupLayout navCombined = null;
    private MarkupLayout prevButton = null;
    private MarkupLayout nextButton = null;

    private boolean shown = true, prevEnabled = true, nextEnabled = true;
}
