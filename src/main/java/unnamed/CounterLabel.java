package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a number on top of a counter image.
 */
public final class CounterLabel extends MapOverlay
{
    private static int fontSlot = 5;
    private boolean enabled = true;
    private int number;

    public CounterLabel(int x, int y, int number, ObjectFactory context)
    {
        super(x, y, context);
        this.number = number;
    }

    /**
     * Draws nothing when disabled, or when the counter image or its payload is missing.
     */
    public final void render(GraphicsContext g, int width, int height)
    {
        if (!enabled)
            return;

        Picture counterImage;
        if ((counterImage = ImageLoader.loadImage(66, 0)) != null && counterImage.getImage() != null)
        {
            g.drawImage(counterImage, 0, 0, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(0);
            g.setFont(factory.getFont(fontSlot));
            // The text is lifted by three fifths of the image height above the image's origin.
            g.drawString(number+"", 0, ((-counterImage.getHeight() * 3) / 5), Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
