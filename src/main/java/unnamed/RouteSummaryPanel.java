/*
 * Widget that paints a header image and a second icon, then a bold "Route Summary" heading naming
 * routeName, followed by the phone number formatted and underlined. paint draws the heading
 * through textLayout and uses the bounds it returns to place the phone text. When the widget is
 * active, the phone text sits on a link-coloured box whose width textLayout measures.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RouteSummaryPanel extends BaseWidget {

    public HtmlRenderer textLayout;

    public String routeName;

    public String phone;

    /**
     * The page argument is not used. A preferred width of Integer.MAX_VALUE orders this widget after
     * all others. The top inset reserves room for the header image when it exists.
     */
    public RouteSummaryPanel(int page, ObjectFactory factory) {
        super(0, factory);
        textLayout = new HtmlRenderer(factory);
        setPreferredWidth(Integer.MAX_VALUE);
        Picture image = ImageLoader.loadImage(99, 0);
        if (image != null && image.getImage() != null) {
            setInsets(getLeftInset(), getRightInset(), image.getHeight(), getBottomInset());
        }
    }

    public final void drawIcons(GraphicsContext g) {
        Picture image = ImageLoader.loadImage(99, 0);
        if (image != null) {
            g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        // The second icon sits arrowGap above the top padding, clamped to the top edge; for
        // example, padding 4 and gap 6 give -2, which is clamped to 0.
        int yPos = Theme.current.progressPadding - Theme.current.arrowGap;
        if (yPos < 0) {
            yPos = 0;
        }

        image = ImageLoader.loadImage(100, 0);
        if (image != null) {
            g.drawImage(image, Theme.current.progressDialogWidth, yPos, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void paint(GraphicsContext g, boolean force) {
        // Nothing is painted when the widget's area lies outside the graphics context's region.
        if (!g.intersects(0, 0, width, height)) {
            return;
        }

        drawIcons(g);

        int left = Theme.current.footerPadding;
        String title = "<bold>Route Summary</bold> to \"" + routeName + "\"";
        textLayout.setColor(-1);
        textLayout.setFont(g.getFont());

        int[] bounds = textLayout.draw(title, g, left, Theme.current.progressPadding, getWidth() - left, getHeight() - Theme.current.progressPadding, Theme.current.detailLineGap);
        // If the returned y still equals the top padding, the phone goes one font height plus the
        // line gap lower, indented 5 pixels; otherwise it follows 2 pixels after the returned x.
        if (bounds[1] == Theme.current.progressPadding) {
            bounds[1] = bounds[1] + g.getFont().getHeight() + Theme.current.detailLineGap;
            bounds[0] = left + 5;
        } else {
            bounds[0] = bounds[0] + 2;
        }

        if (phone != null && phone.length() > 0) {
            final String styled;

            // The box behind the text spans the measured width and one font height at the phone's
            // position.
            if (isActive()) {
                styled = "<font color=#FFFFFFFF><u>" + TextUtils.formatPhoneNumber(phone) + "</u></font>";
                final int[] metrics = textLayout.measure(styled, getWidth() - bounds[0], Theme.current.detailLineGap);
                g.setColor(Theme.current.linkColor);
                g.fillRect(bounds[0], bounds[1], metrics[0], g.getFont().getHeight());
            } else {
                styled = "<font color=#FFFFFFFF><u>" + TextUtils.formatPhoneNumber(phone) + "</u></font>";
            }

            textLayout.draw(styled, g, bounds[0], bounds[1], getWidth() - left, g.getFont().getHeight(), Theme.current.detailLineGap);
        }
    }
}
