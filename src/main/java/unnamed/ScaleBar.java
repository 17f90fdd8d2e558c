package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scalebar that shows travel distances.
 *
 * For the imperial system miles or feet are used, for the metric system
 * kilometers or meters.
 */
public final class ScaleBar
    extends MapOverlay {

    /**
     * The width of the scale bar in world pixels.
     */
    private int barWidth = 25;
    private int rawDistance;

    /**
     * This public flag chooses the units, and it is read again on every render.
     */
    public boolean metric;

    /**
     * Fixed-point factors (scaled by 2^13) converting the projected distance
     * to meters and feet.
     */
    private static int[] scaleConstants =
        { 9119, 29919 };

    /**
     * Possible scale bar lengths in meters.
     */
    private static int[] metricSteps =
        { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000,
         20000, 50000, 100000, 200000, 500000, 1000000,
         200000, 500000, 1000000, 2000000, 5000000,
         10000000, 20000000, 50000000, 100000000 };

    /**
     * Possible scale bar lengths in feet.
     */
    private static int[] imperialSteps =
        { 10, 20, 50, 100, 200, 500, 1000, 2640, 5280, 10560,
         26400, 52800, 105600, 264000, 528000, 1056000, 2640000, 5280000,
         10560000, 26400000, 52800000, 105600000, 264000000, 528000000,
         1056000000, -1654967296 };

    private Codec projection;
    private int zoomLevel;
    private SessionManager model;
    private int offsetX, offsetY;
    private int labelOffset;

    public ScaleBar(final int mapX, final int mapY,
                     final ObjectFactory factory,
                     final Codec codec, final SessionManager session,
                     final int barOffsetX, final int barOffsetY,
                     final int labelGap) {
        super(mapX, mapY, factory);

        projection = codec;
        model = session;
        offsetX = barOffsetX;
        offsetY = barOffsetY;
        labelOffset = labelGap;
        // No zoom level yet, so the first render works the distance out at any level, 0 too.
        zoomLevel = -1;
    }

    public final void render(final GraphicsContext g, final int width,
                              final int height) {
        // Don't go through expensive computation if possible.
        int zoom = model.getHeadingTransform().getZoomShift();
        int lat = model.getMapView().getCenterLatitude();

        // The distance is only worked out again when the zoom or the latitude of the map's centre
        // changes, and at that latitude, since the map's scale changes with it.
        if (zoom != zoomLevel || lat != mapX) {
            zoomLevel = zoom;
            mapX = lat;

            final int[] point = new int[2];
            point[0] = model.projection.latToWorldY(mapX);

            point[1] =
                model.projection.lonToWorldX(mapY);

            // The bar is 25 world pixels shifted left by the zoom level, for example 25 << 3 = 200
            // at zoom 3.
            point[0] += barWidth << zoomLevel;

            point[0] =
                model.projection.worldYToLat(point[0]);

            point[1] =
                model.projection.worldXToLon(point[1]);

            rawDistance =
                projection.scaledDistance(point[0]
                                                               - mapX,
                                                               point[1]
                                                               - mapY,
                                                               projection
                                                                   .scaleByCos(mapX));
        }

        int measuredLength;

        if (metric) {
            measuredLength = (int)(((long)rawDistance * scaleConstants[0]) >> 13);
        }
        else {
            measuredLength = (int)(((long)rawDistance * scaleConstants[1]) >> 13);
        }

        final int[] steps = metric ? metricSteps : imperialSteps;

        // Set interval length to match screen scale.
        int roundDistance = 10;

        // This picks the largest step below the measured length. For example, 730 m picks 500. If
        // no step is larger than the length, the value stays at 10.
        for (int i = 1; i < steps.length; i++) {
            if (measuredLength < steps[i]) {
                roundDistance = steps[i - 1];
                break;
            }
        }

        // This check comes before the division below, which divides by meters.
        if (measuredLength == 0) { return; }

        // The bar is scaled so that its length matches the rounded distance. For example, 25 * 500
        // / 730 = 17 pixels.
        final int barLength = barWidth * roundDistance / measuredLength;
        String labelText;

        if (metric) {
            // Steps above 500 are shown in km with integer division, so 1000 shows "1 km".
            if (roundDistance > 500) {
                labelText =
                    roundDistance / 1000 + " " + "km";
            }
            else {
                labelText =
                    roundDistance + " " + "m";
            }
        }
        else {
            if (roundDistance >= 5280) {// Round value only.
                labelText =
                    roundDistance / 5280 + " " + "mi";
            }
            // Hard-coding the 1mi => 1/2mi transition.
            else if (roundDistance == 2640) {
                labelText = "0.5 mi";
            }
            else {
                labelText =
                    roundDistance + " " + "ft";
            }
        }

        final int barLeft = offsetX;

        final int barY = height - offsetY;

        final int barRight = barLeft + barLength;

        // -16777216 is 0xFF000000, which is opaque black.
        g.setColor(-16777216);
        g.drawLine(barLeft, barY - 3, barLeft, barY);
        g.drawLine(barRight, barY - 3, barRight, barY);
        g.drawLine(barLeft, barY, barRight, barY);
        g.drawLine(barLeft, barY + 1, barRight, barY + 1);

        final TextFont font = factory.getFont(2);
        g.setFont(font);
        final int fontHeight = font.getHeight();

        g.drawString(labelText, barRight + labelOffset, barY - fontHeight, Graphics.TOP | Graphics.LEFT);
    }
}
