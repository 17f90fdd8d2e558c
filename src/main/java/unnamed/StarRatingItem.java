package unnamed;

public final class StarRatingItem extends Widget {
    
    private int index;
    
    public StarRatingItem(int id, Context host) {
        super(1, host);
        
        setVisible(false);
        
        index = 0;
        
        Image2 img;
        if ((img = ImageLoader.load(54, 0)) != null) {
            if (img.getImage() != null) {
                setFocusIndex(Integer.MAX_VALUE);
                setContentHeight((AppSettings.instance.padding << 1) + img.getIndex());
            }
        }
    }
    
    public final void setIndex(int i) {
        index = i;
        refresh();
    }

    public final void paint(Canvas2 g, boolean active) {
        if (g.intersects(0, 0, width, height)) {
            paintStars(g, index, 0, AppSettings.instance.padding, host);
        }
    }
    
    public static void paintStars(Canvas2 g, int value, int x, int y, Context host) {
        boolean half = false;
        int drawn = 0;
        int ratio = 20;
        int full = value / ratio;
        int remainder = value % ratio;
        if (remainder >= 5) {
            if (remainder >= 15) {
                ++full;
                half = false;
            } else {
                half = true;
            }
        }
        Image2 img = ImageLoader.load(55, 0);
        for (int i = 0; i < 5 && i < full; ++i) {
            if (img != null) {
                if (img.getImage() != null) {
                    g.drawImage(img, x, y, 20);
                    x += img.getCount() + AppSettings.instance.spacing;
                }
            }
            ++drawn;
        }

        if (half) {
            img = ImageLoader.load(56, 0);
            if (img != null) {
                if (img.getImage() != null) {
                    g.drawImage(img, x, y, 20);
                    x += img.getCount() + AppSettings.instance.spacing;
                }
            }
            ++drawn;
        }
        
        for (int i = drawn; i < 5; ++i) {
            img = ImageLoader.load(54, 0);
            if (img != null) {
                if (img.getImage() != null) {
                    g.drawImage(img, x, y, 20);
                    x += img.getCount() + AppSettings.instance.spacing;
                }
            }
        }
    }
    
    public static boolean isMaxed(int point) {
        return point >= 5;
    }
}
