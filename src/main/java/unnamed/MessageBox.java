/*
 * Shows a message of at most two wrapped lines over background image 53, or over an outline when
 * that image is missing or showArrow is false, with image 61 beside the first line when showArrow
 * is set. setContent rewraps the text to the theme's message width and requests layout and
 * repaint. paint shortens the second line to leave room for the arrow width and moves a lone short
 * line down to centre it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageBox extends BaseWidget {
    private TextFont font;
    private boolean showArrow;
    private Vector lines;

    public MessageBox(final String text, final TextFont textFont, final ObjectFactory factory) {
        super(0, factory);
        this.lines = new Vector();
        this.setPreferredWidth(2147483647);
        this.setForegroundColors(-16777216, -16777216);
        // Only the top inset changes, to the theme's dialog border width.
        this.setInsets(this.getLeftInset(), this.getRightInset(), Theme.current.dialogBorderWidth, this.getBottomInset());
        this.setContent(text, textFont, true);
    }

    public final void setContent(final String text, final TextFont textFont, final boolean showArrow) {
        this.font = textFont;
        this.showArrow = showArrow;
        this.lines.removeAllElements();
        TextUtils.wrapText(text, textFont, Theme.current.messageTextWidth, this.lines);
        // Lines past the second are dropped.
        if (this.lines.size() > 2) {
            this.lines.setSize(2);
        }
        this.invalidate();
        this.refresh();
    }

    @Override
    public final void paint(final GraphicsContext g, final boolean focused) {
        if (!g.intersects(0, 0, this.width, this.height)) {
            return;
        }

        final Picture image;
        // The background image is drawn only when it loads and showArrow is set.
        if ((image = ImageLoader.loadImage(53, 0)) != null && image.getImage() != null && this.showArrow) {
            g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(Theme.current.messageBackgroundColor);
            g.drawRect(0, 0, this.getWidth(), this.getHeight());
        }
        final int x = Theme.current.spinnerSize;
        int y = this.getTopInset();
        g.setColor(this.getForegroundColor(this.isActive()));
        g.setFont(this.font);
        if (this.showArrow) {
            // Image 61 is right-aligned at x = spinnerSize - arrowSize and vertically centred on
            // the first line.
            g.drawImage(ImageLoader.loadImage(61, 0), x - Theme.current.arrowSize, y + this.font.getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);
        }
        int lastLineWidth = 0;
        if (this.lines.size() > 0) {
            for (int i = 0; i < this.lines.size(); ++i) {
                String line = (String) this.lines.elementAt(i);
                // The second line is cut to the message width minus the arrow width.
                if (i == 1) {
                    line = TextUtils.truncateText(line, Theme.current.messageTextWidth - Theme.current.messageArrowWidth, this.font, false);
                }
                if (i == this.lines.size() - 1) {
                    lastLineWidth = g.getFont().stringWidth(line);
                }
                // A single line that fits beside the arrow drops by half a font height: with
                // message width 150, arrow width 20 and line width 100, 120 <= 150, so it moves
                // down.
                if (this.lines.size() == 1 && lastLineWidth + Theme.current.messageArrowWidth <= Theme.current.messageTextWidth) {
                    y += this.font.getHeight() / 2;
                }
                g.drawString(line, x, y, Graphics.LEFT | Graphics.TOP);
                y += g.getFont().getHeight();
            }
            if (this.lines.size() <= 1 && lastLineWidth + Theme.current.messageArrowWidth > Theme.current.messageTextWidth) {
                g.getFont().getHeight();
            }
        }
    }

    /**
     * The background image's height, when available, overrides the stored preferred height.
     */
    @Override
    public final int getPreferredHeight() {
        Picture image;
        if ((image = ImageLoader.loadImage(53, 0)) != null && image.getImage() != null) {
            this.preferredHeight = image.getHeight();
        }
        return this.preferredHeight;
    }
}
