/*
 * Implements the drawing context on a MIDP Graphics object, which setGraphics supplies and to
 * which every drawing, clipping and colour call is then forwarded. Text goes through the native
 * drawString unless the current font is not a system font; in that case drawString places the text
 * and draws each character itself. Polylines go through one rasterizer shared by all instances.
 * beginRaster creates and sizes it, strokePolyline draws into its pixels with the colour last
 * given to setColor, and drawRaster copies those pixels to the screen as an image.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Graphics context for j2me.
 */
public final class MidpGraphics
    extends GraphicsContext {

    /**
     * j2me lib graphics.
     */
    private Graphics graphics;

    /**
     * Null until setFont gets a non-null font, and since setFont ignores null it cannot be cleared
     * afterwards; while null, text uses the Graphics object's own font.
     */
    private TextFont font;

    /**
     * Guards the lazy creation of the rasterizer.
     */
    private static Object lock = new Object();

    /**
     * A single instance holding a rasterizer.
     */
    private static LineRasterizer rasterizer = null;

    /**
     * Kept besides the native colour because the rasterizer is handed the colour explicitly rather
     * than reading it from the Graphics object.
     */
    private int color;

    public final void flush() {
        clipStack.isEmpty();
    }

    public final void setOrigin(final int x, final int y) {
        graphics.translate(x, y);
    }

    public final void drawImage(final Picture image,
                                final int x, final int y,
                                final int anchor) {
        if(image != null && image.getImage() != null) {
            graphics.drawImage((Image)image.getImage(), x, y, anchor);
        }
    }

    public final void drawLine(final int x1, final int y1,
                               final int x2, final int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public final void drawRect(final int x, final int y,
                               final int width, final int height) {
        graphics.drawRect(x, y, width, height);
    }

    public final void drawString(final String text, int left, int top,
                                 int anchor) {
        if (text == null)
            return;

        // Fonts that are not system fonts are drawn one character at a time, so the anchor is
        // resolved here by hand. After that, each character is drawn from its top left corner.
        if (font != null
            && !font.isSystemFont()) {
            // Example: with HCENTER and a text 40 pixels wide, left 100 becomes 60; with BASELINE
            // and a baseline position of 12, top 50 becomes 38.
            if ((anchor & Graphics.HCENTER) != 0) {
                left -= font.stringWidth(text) / 2;
            }
            else if ((anchor & Graphics.RIGHT) != 0) {
                left -= font.stringWidth(text);
            }

            if ((anchor & Graphics.VCENTER) != 0) {
                top -= font.getHeight() / 2;
            }
            else if ((anchor & Graphics.BOTTOM) != 0) {
                top -= font.getHeight();
            }
            else if ((anchor & Graphics.BASELINE) != 0) {
                top -= font.getBaselinePosition();
            }

            for (int i = 0; i < text.length(); i++) {
                final char codePoint = text.charAt(i);
                if (font != null
                    && !font.isSystemFont()) {
                    font.drawChar(codePoint, left,
                                        top, 0, Graphics.TOP | Graphics.LEFT, this, false);
                }
                else {
                    if (font != null) {
                        graphics.setFont((Font)font.getNativeFont());
                    }

                    graphics.drawChar(codePoint, left, top, Graphics.TOP | Graphics.LEFT);
                }

                // Each step advances by the font's width for that character, so proportional fonts
                // keep their spacing.
                left += font.charWidth(text.charAt(i));
            }
            return;
        }

        // MIDP text anchors do not accept VCENTER, so it is replaced with BASELINE while the
        // horizontal part is kept.
        if ((anchor & Graphics.VCENTER) != 0) {
            int alterTextAnchor;
            if ((anchor & Graphics.LEFT) != 0) {
                alterTextAnchor = Graphics.LEFT;
            }
            else  if ((anchor & Graphics.RIGHT) != 0) {
                alterTextAnchor = Graphics.RIGHT;
            }
            else {
                alterTextAnchor = Graphics.HCENTER;
            }
            alterTextAnchor |= Graphics.BASELINE;
            anchor = alterTextAnchor;
            // With no font set, the native font that draws the text gives the measures.
            final TextFont measured = font != null ? font : new FontWrapper(graphics.getFont());
            // Moving down by the baseline minus half the height puts the middle of the text on the
            // requested top. With baseline 12 and height 16, top moves down 4, so the glyph top
            // lies 8 above it and the bottom 8 below.
            top +=
                measured.getBaselinePosition()
                                             - measured.getHeight()
                                             / 2;
        }

        if (font != null) {
            graphics.setFont((Font)font.getNativeFont());
        }

        graphics.drawString(text, left, top, anchor);
    }

    public final void fillRect(final int x, final int y,
                               final int width, final int height) {
        graphics.fillRect(x, y, width, height);
    }

    public final int getClipHeight() {
        return graphics.getClipHeight();
    }

    public final int getClipWidth() {
        return graphics.getClipWidth();
    }

    public final int getClipX() {
        return graphics.getClipX();
    }

    public final int getClipY() {
        return graphics.getClipY();
    }

    public final int getColor() {
        return graphics.getColor();
    }

    public final TextFont getFont() {
        return font;
    }

    public final void setClip(final int x, final int y,
                                 final int width, final int height) {
        graphics.setClip(x, y, width, height);
    }

    public final void setColor(final int color) {
        this.color = color;
        graphics.setColor(color);
    }

    public final void setFont(final TextFont f) {
        if(f != null) {
            this.font = f;
        }
    }

    public final void setGraphics(final Object nativeGraphics) {
        // Any clip pushed against the previous Graphics object is dropped when a new one is set.
        clipStack.removeAllElements();
        this.graphics = (Graphics)nativeGraphics;
    }

    public final void translate(final int x, final int y) {
        graphics.translate(x, y);
    }

    public final void strokePolyline(final int[] points, final int count) {
        // This uses the shared rasterizer, which is only created in beginRaster; until beginRaster
        // has run, this throws. The same applies to drawRaster.
        rasterizer.strokePath(points, count, 5, color);
    }

    public final void beginRaster(final int ignored, final int width, final int height) {
        if (rasterizer == null) {
            synchronized (lock) {
                if (rasterizer == null) {
                    rasterizer = new LineRasterizer();
                }
            }
        }

        // The rasterizer is reset to the requested size on each pass; the first argument is not
        // used.
        rasterizer.reset(width, height, 0);
    }

    public final void drawRaster() {
        final int[] pixels = rasterizer.getPixels();

        final int width = rasterizer.getWidth();
        final int height = rasterizer.getHeight();

        // Pixels are drawn from the origin with alpha processing on.
        graphics.drawImage(Image.createRGBImage(pixels, width, height, true), 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
