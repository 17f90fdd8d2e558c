package unnamed;

public class RouteSummaryPanel extends BaseWidget {

    public HtmlRenderer textLayout;

    public String routeName;

    public String linkText;

    /**
     * The page argument is not used. A preferred width of Integer.MAX_VALUE orders this widget after
     * all others. The top inset reserves room for the header image when it exists.
     */
    public RouteSummaryPanel(int page, ObjectFactory factory) {
        super(0, factory);
        textLayout = new HtmlRenderer(factory);
        setPreferredWidth(2147483647);
        Picture image = ImageLoader.loadImage(99, 0);
        if (image != null && image.getImage() != null) {
            setInsets(getLeftInset(), getRightInset(), image.getHeight(), getBottomInset());
        }
    }

    public final void drawIcons(GraphicsContext graph) {
        Picture image = ImageLoader.loadImage(99, 0);
        if (image != null) {
            graph.drawImage(image, 0, 0, 20);
        }

        // Clamped so that the right icon is never drawn above the panel.
        int yPos = Theme.current.progressPadding - Theme.current.arrowGap;
        if (yPos < 0) {
            yPos = 0;
        }

        image = ImageLoader.loadImage(100, 0);
        if (image != null) {
            graph.drawImage(image, Theme.current.progressDialogWidth, yPos, 20);
        }
    }

    public void paint(GraphicsContext graph, boolean force) {
        if (!graph.intersects(0, 0, width, height)) {
            return;
        }

        drawIcons(graph);

        int avail = Theme.current.footerPadding;
        String title = "<bold>Route Summary</bold> to \"" + routeName + "\"";
        textLayout.setColor(-1);
        textLayout.setFont(graph.getFont());

        // bounds returns where the title text ends. If it did not leave the first line, the link
        // starts on a new line, indented by 5 pixels. Otherwise it follows the title after a
        // 2-pixel gap.
        int[] bounds = textLayout.draw(title, graph, avail, Theme.current.progressPadding, getWidth() - avail, getHeight() - Theme.current.progressPadding, Theme.current.detailLineGap);
        if (bounds[1] == Theme.current.progressPadding) {
            bounds[1] = bounds[1] + graph.getFont().getHeight() + Theme.current.detailLineGap;
            bounds[0] = avail + 5;
        } else {
            bounds[0] = bounds[0] + 2;
        }

        if (linkText != null && linkText.length() > 0) {
            final String styled;

            // Only the active state draws a link-coloured rectangle behind the underlined number;
            // the text markup is the same in both states.
            if (isActive()) {
                styled = "<font color=#FFFFFFFF><u>" + TextUtils.formatPhoneNumber(linkText) + "</u></font>";
                final int[] metrics = textLayout.measure(styled, getWidth() - bounds[0], Theme.current.detailLineGap);
                graph.setColor(Theme.current.linkColor);
                graph.fillRect(bounds[0], bounds[1], metrics[0], graph.getFont().getHeight());
            } else {
                styled = "<font color=#FFFFFFFF><u>" + TextUtils.formatPhoneNumber(linkText) + "</u></font>";
            }

            textLayout.draw(styled, graph, bounds[0], bounds[1], getWidth() - avail, graph.getFont().getHeight(), Theme.current.detailLineGap);
        }
    }
}
