/*
 * A widget, hidden at construction, that draws five star images for a rating on a 0–100 point
 * scale at 20 points per star. The public static paintStars turns the points into full, half and
 * unfilled stars and draws them left to right. The widget's preferred height is the unfilled-star
 * image height plus vertical padding on both sides.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StarRatingItem extends BaseWidget {
    
    private int rating;
    
    public StarRatingItem(int id, ObjectFactory host) {
        super(1, host);
        
        setVisible(false);
        
        rating = 0;
        
        Picture img;
        // Preferred size is set only when image 54 loads; otherwise the base widget's defaults
        // stand.
        if ((img = ImageLoader.loadImage(54, 0)) != null) {
            if (img.getImage() != null) {
                setPreferredWidth(Integer.MAX_VALUE);
                setPreferredHeight((Theme.current.chipPaddingY << 1) + img.getHeight());
            }
        }
    }
    
    public final void setRating(int value) {
        rating = value;
        refresh();
    }

    public final void paint(GraphicsContext g, boolean active) {
        if (g.intersects(0, 0, width, height)) {
            paintStars(g, rating, 0, Theme.current.chipPaddingY, host);
        }
    }
    
    public static void paintStars(GraphicsContext g, int stars, int x, int y, ObjectFactory host) {
        boolean half = false;
        int drawn = 0;
        int pointsPerStar = 20;
        // Within each star, a remainder under 5 is dropped, 5 to 14 adds a half star, and 15 or
        // more adds a full one. For example, 70 gives 3 full, 1 half and 1 unfilled, while 75
        // gives 4 full and 1 unfilled.
        int full = stars / pointsPerStar;
        int remainder = stars % pointsPerStar;
        if (remainder >= 5) {
            if (remainder >= 15) {
                ++full;
                half = false;
            } else {
                half = true;
            }
        }
        Picture img = ImageLoader.loadImage(55, 0);
        for (int i = 0; i < 5 && i < full; ++i) {
            if (img != null) {
                if (img.getImage() != null) {
                    g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
                    x += img.getWidth() + Theme.current.focusInset;
                }
            }
            // A star counts as drawn even when its image fails to load, so the row still stops at
            // five slots; x just does not move for it.
            ++drawn;
        }

        if (half) {
            img = ImageLoader.loadImage(56, 0);
            if (img != null) {
                if (img.getImage() != null) {
                    g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
                    x += img.getWidth() + Theme.current.focusInset;
                }
            }
            ++drawn;
        }
        
        for (int i = drawn; i < 5; ++i) {
            img = ImageLoader.loadImage(54, 0);
            if (img != null) {
                if (img.getImage() != null) {
                    g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
                    x += img.getWidth() + Theme.current.focusInset;
                }
            }
        }
    }
    
    public static boolean isMaxed(int point) {
        return point >= 5;
    }
}
