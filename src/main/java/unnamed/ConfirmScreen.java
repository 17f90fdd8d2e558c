package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Dialog popup on the popup frame: an icon, a title and a message drawn as one centred block,
 * and an optional content widget. The command becomes the Ok command of the middle soft key;
 * once the time given to setCloseDelay has passed, the dialog sends that command by itself.
 */
public class ConfirmScreen extends SelectableContainer implements TimedDialog {
    protected MenuCommand okCommand;
    private Picture icon;
    private String title;
    private TextFont titleFont;
    private String text;
    private TextFont textFont;
    private Vector titleLines = new Vector();
    private Vector textLines = new Vector();
    private int blockX, blockY, blockWidth;
    // 0 while the dialog stays until a command closes it
    private long closeTime;

    public ConfirmScreen(Picture icon, String title, TextFont titleFont, String text, TextFont textFont, int command, int id, ObjectFactory factory) {
        super(id, factory);
        this.icon = icon;
        this.title = title;
        this.titleFont = titleFont;
        this.text = text;
        this.textFont = textFont;
        setRenderer(new BorderedPainter(factory));
        // The Ok command carries the caller's command id and goes into menu group 1.
        okCommand = factory.createCommand(command, "Ok", 1);
        setMenuItem(okCommand, 1);
    }

    /**
     * Closes the dialog after the given number of milliseconds; 0 keeps it open.
     */
    public final void setCloseDelay(long value) {
        // This stores an absolute time. For example, a delay of 5000 set at time T closes the
        // dialog on the first type-52 event at or after T+5000. A negative delay acts like 0.
        closeTime = value > 0 ? System.currentTimeMillis() + value : 0;
    }

    public final void setContent(Widget content) {
        addChild(content);
    }

    /**
     * Wraps the title and the message to the inner width and returns the width and height of the
     * block they form with the icon.
     */
    protected final int[] measureContent() {
        // The wrap width comes from the current width, so measuring is only valid after the dialog
        // has been sized.
        int maxWidth = getWidth() - getLeftInset() - getRightInset();
        titleLines.removeAllElements();
        textLines.removeAllElements();
        if (title != null) {
            TextUtils.wrapText(title, titleFont, maxWidth, titleLines);
        }
        if (text != null) {
            TextUtils.wrapText(text, textFont, maxWidth, textLines);
        }
        int width = 0;
        int height = 0;
        if (icon != null) {
            width = icon.getWidth();
            height = icon.getHeight() + getSpacing();
        }
        width = widestLine(titleLines, titleFont, width);
        width = widestLine(textLines, textFont, width);
        // One spacing always separates the title and the text, even when either is empty. For
        // example, an icon 16 high, spacing 4, two title lines of 12 and three text lines of 10
        // give 16+4+24+4+30=78.
        height += titleLines.size() * titleFont.getHeight() + getSpacing() + textLines.size() * textFont.getHeight();
        return new int[]{width, height};
    }

    private static int widestLine(Vector lines, TextFont font, int width) {
        for (int i = 0; i < lines.size(); i++) {
            int w = font.stringWidth((String) lines.elementAt(i));
            if (w > width) {
                width = w;
            }
        }
        return width;
    }

    protected final void layoutContent(int x, int y, int width) {
        blockX = x;
        blockY = y;
        blockWidth = width;
    }

    /**
     * Centres the block on the dialog; a dialog with content places the content itself.
     */
    public void doLayout() {
        int[] size = measureContent();
        // Integer division rounds down. For example, a width of 176 and a block 100 wide give
        // x=38.
        layoutContent((getWidth() - size[0]) / 2, (getHeight() - size[1]) / 2, size[0]);
    }

    public final void finishLayout() {
        super.finishLayout();
        doLayout();
    }

    protected final void paintFrame(GraphicsContext g) {
        super.paintFrame(g);
        // Lines are centred on the middle of the block, not on the middle of the dialog.
        int x = blockX + blockWidth / 2;
        int y = blockY;
        if (icon != null) {
            g.drawImage(icon, x, y, Graphics.TOP | Graphics.HCENTER);
            y += icon.getHeight() + getSpacing();
        }
        g.setColor(getForegroundColor(isActive()));
        y = drawLines(g, titleLines, titleFont, x, y) + getSpacing();
        drawLines(g, textLines, textFont, x, y);
    }

    private static int drawLines(GraphicsContext g, Vector lines, TextFont font, int x, int y) {
        g.setFont(font);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y, Graphics.TOP | Graphics.HCENTER);
            y += font.getHeight();
        }
        return y;
    }

    /**
     * Sends the command to the dialog's key handler as a type-1 event.
     */
    protected final void dismiss(int command) {
        // The command goes out as a type-1 event, the same type the screens handle as commands.
        delegateEvent(host.createEvent(1, command, -1, getScreen()));
    }

    public boolean handleEvent(InputEvent event) {
        // The close only happens when a type-52 event arrives at or after closeTime. Clearing
        // closeTime first makes the dialog send the command only once.
        if (event.getType() == 52 && closeTime > 0 && System.currentTimeMillis() >= closeTime) {
            closeTime = 0;
            dismiss(okCommand.getId());
            return true;
        }
        return super.handleEvent(event);
    }
}
