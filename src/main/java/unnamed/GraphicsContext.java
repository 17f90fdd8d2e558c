/*
 * Abstract drawing surface whose subclasses supply colour, font, clip and primitive drawing, with
 * final methods that keep a stack of saved clip rectangles on top of the getClip and setClip
 * calls. pushClip saves the current clip and narrows it to its overlap with the requested
 * rectangle, popClip restores the last saved one, and intersects tests a rectangle against the
 * current clip without changing it.
 */
package unnamed;

import java.util.Stack;

public abstract class GraphicsContext {

    public Stack clipStack = new Stack();

    public abstract TextFont getFont();

    public abstract void setColor(int rgb);

    public abstract void setGraphics(Object nativeGraphics);

    public abstract void setFont(TextFont font);

    public abstract void setOrigin(int x, int y);

    public abstract void translate(int dx, int dy);

    public abstract int getClipX();

    public abstract int getClipY();

    public abstract int getClipWidth();

    public abstract int getClipHeight();

    public abstract void setClip(int x, int y, int width, int height);

    public abstract void drawRaster();

    public abstract int getColor();

    /**
     * Saves the current clip on clipStack before narrowing, so each pushClip must be matched by
     * one popClip.
     */
    public final void pushClip(int x, int y, int width, int height) {
        int clipx = getClipX();
        int clipy = getClipY();
        int clipw = getClipWidth();
        int cliph = getClipHeight();
        clipStack.push(new ClipRect(clipx, clipy, clipw, cliph));
        ClipRect r = new ClipRect();
        clipIntersect(clipx, clipy, clipw, cliph, x, y, width, height, r);

        // A disjoint request yields a non-positive width or height, and the clip then becomes
        // zero-sized at the overlap corner: clip 0,0,10,10 with request 20,0,5,5 gives ix 20 and
        // iw 10-20=-10, so setClip(20,0,0,0).
        if (r.width > 0 && r.height > 0) {
            setClip(r.x, r.y, r.width, r.height);
        } else {
            setClip(r.x, r.y, 0, 0);
        }
    }

    /**
     * Takes the larger left and top edges and the smaller right and bottom edges, writes the
     * overlap into intersect when one is given, and returns true only for positive area; clip
     * 0,0,100,100 with 50,50,100,100 gives 50,50,50,50.
     */
    private static boolean clipIntersect(int x, int y, int w, int h, int x2, int y2, int w2, int h2,
            ClipRect intersect) {

        int ix, iy, iw, ih;
        ix = Math.max(x, x2);
        iy = Math.max(y, y2);
        iw = Math.min(x + w, x2 + w2);
        ih = Math.min(y + h, y2 + h2);
        iw -= ix;
        ih -= iy;

        if (intersect != null) {
            intersect.x = ix;
            intersect.y = iy;
            intersect.width = iw;
            intersect.height = ih;
        }
        if (iw > 0 && ih > 0) {
            return true;
        }
        return false;
    }

    public final void popClip() {
        // An unmatched popClip leaves the clip as it is.
        if (clipStack.isEmpty()) {
            return;
        }
        ClipRect r = (ClipRect) clipStack.pop();
        setClip(r.x, r.y, r.width, r.height);
    }

    public abstract void drawLine(int x1, int y1, int x2, int y2);

    public abstract void beginRaster(int ignored, int width, int height);

    public abstract void strokePolyline(int[] points, int count);

    public abstract void drawString(String text, int x, int y, int anchor);

    public abstract void drawImage(Picture image, int x, int y, int anchor);

    public abstract void fillRect(int x, int y, int width, int height);

    public abstract void drawRect(int x, int y, int width, int height);

    public abstract void flush();

    /**
     * A rectangle that only touches the clip edge has zero overlap and returns false.
     */
    public final boolean intersects(int x, int y, int width, int height) {

        return clipIntersect(getClipX(), getClipY(), getClipWidth(), getClipHeight(), x, y, width, height, null);
    }

}
