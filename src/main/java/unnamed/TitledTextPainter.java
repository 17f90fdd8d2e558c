/*
 * Paints a label as text on a background box just wide enough for the text plus horizontal hint
 * padding, with an underline on the font's last pixel row. reset sizes the widget from its text,
 * font, hint padding and insets. draw takes its colors from the widget's own active state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TitledTextPainter extends Renderer {

    /**
     * Sets default paddings and colors
     */
    public final void setup(Widget component) {
        component.setInsets(Theme.current.tabPadding,
            Theme.current.tabGap,
            Theme.current.tabPadding,
            0);
        component.setForegroundColors(Theme.current.labelTextColor,
            -1);

        component.setBackgroundColors(-1,
            -16777216);
    }

    /**
     * Sets the preferred size from the text
     */
    public void reset(Widget component) {
        // A null text sizes the widget like an empty one, leaving only padding and insets in the
        // width.
        String title = ((LabelItem) component).getText();
        if (title == null) {
            title = "";
        }

        // Example: a 12-pixel font, hintPaddingY 3 and insets of 2 at top and bottom give 12 + 6 +
        // 2 + 2 = 22.
        component.setPreferredHeight(component.getTextModel().getHeight()
            + (Theme.current.hintPaddingY << 1)
            + component.getTopInset()
            + component.getBottomInset());

        component.setPreferredWidth(component.getTextModel().stringWidth(title)
            + (Theme.current.hintPaddingX << 1)
            + component.getLeftInset()
            + component.getRightInset());
    }

    /**
     * Draws the text background and the underlined string
     */
    public void draw(GraphicsContext g,
                     boolean focused,
                     Widget component) {

        // Get item text first in order to draw the background only if necessary
        LabelItem labelItem
            = (LabelItem) component;
        String text = labelItem.getText();

        if (labelItem.getTextModel() != null) {
            g.setFont(labelItem.getTextModel());
        }

        // The focused argument is replaced by isActive.
        focused = component.isActive();
        // Null text draws nothing, not even the background.
        if (text != null) {

            // The box spans only the text width plus padding on both sides, while the clip below
            // spans the whole inner width.
            int width = g.getFont().stringWidth(text)
                + (Theme.current.hintPaddingX << 1);
            g.setColor(component.getBackgroundColor(focused));

            g.fillRect(component.getLeftInset(),
                component.getTopInset(),
                width,
                component.getHeight()
                    - component.getTopInset()
                    - component.getBottomInset());

            int textX = component.getLeftInset()
                + Theme.current.hintPaddingX,
                textY = component.getTopInset()
                    + Theme.current.hintPaddingY,
                clipWidth = component.getWidth()
                    - component.getLeftInset()
                    - component.getRightInset(),
                clipHeight = component.getHeight()
                    - component.getTopInset()
                    - component.getBottomInset();

            g.setColor(component.getForegroundColor(focused));

            String label = null;
            if ((label = labelItem.getText()) != null) {
                                drawUnderlinedLabel(g, textX, textY, clipWidth, clipHeight, labelItem, label);
            }
        }
    }

    /**
     * Draws the underlined label clipped to the given area, shifted left by its scroll offset.
     */
    private void drawUnderlinedLabel(GraphicsContext g,
                          int x,
                          int y,
                          int width,
                          int height,
                          LabelItem labelModel,
                          String label) {
        int scrollOffset = labelModel.getScrollOffset();
        int textX = x - scrollOffset;

        // Drawing is clipped to the inner area, so a label shifted by its scroll offset is cut at
        // the left edge of that area.
        g.pushClip(x, y, width, height);
        g.drawString(label, textX, y, Graphics.TOP | Graphics.LEFT);

        // Underline
        int lineY = y + (g.getFont().getHeight() - 1);
        // The underline ends on the text's last pixel; an empty label is skipped, because its line
        // would end before it starts.
        if (label.length() > 0) {
            g.drawLine(textX,
                lineY,
                textX + g.getFont().stringWidth(label) - 1,
                lineY);
        }

        g.popClip();

        g.getFont().charsWidth(label.toCharArray(), 0, label.length());
    }
}
