/*
 * Draws a block of markup through an HtmlRenderer, with an arrow image at the right edge. While
 * the label is active, both the text colour and the image change. The constructor measures the
 * markup once to set the preferred height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HtmlLabel extends BaseWidget {
	private String text;
	private HtmlRenderer htmlRenderer;
	private int labelWidth;
	
	public HtmlLabel(String text, HtmlRenderer htmlText, int width, ObjectFactory context) {
		super(0, context);
		this.text = text;
		htmlRenderer = htmlText;
		labelWidth = width;
		// Element 1 of measure's result is the laid-out height, taken at the same width and line
		// spacing of 5 that paint later passes to draw.
		setPreferredHeight(htmlText.measure(text, width, 5)[1]);
	}
	
	public final void paint(GraphicsContext g, boolean flag) {

		if (!g.intersects(0, 0, width, height)) {
			return;
		}
		// The outer clip bounds the arrow image and the inner clip bounds the text, so the inner
		// clip is popped first.
		g.pushClip(0, 0, getWidth(), getHeight());
		g.pushClip(getLeftInset(), getTopInset(), labelWidth, getHeight() - getTopInset() - getBottomInset());
		String displayText = text;
		if (isActive()) {
			htmlRenderer.setColor(0xffffffff);
			int end;
			int start;
			// Only the first colour attribute is rewritten. For example, "<font color=#FF0000>Hi"
			// becomes "<font color=#FFFFFFFF>Hi", because the prefix keeps everything through '#'
			// and the suffix starts at '>'.
			if ((start = displayText.indexOf("<font color=#")) >= 0 && (end = displayText.indexOf(">", start)) > 0) {
				String prefix = displayText.substring(0, start + "<font color=#".length());
				String suffix = displayText.substring(end);
				displayText = prefix + "FFFFFFFF" + suffix;
			}
		} else {
			htmlRenderer.setColor(0xff000000);
		}
		htmlRenderer.draw(displayText, g, getLeftInset(), getTopInset(), labelWidth, getHeight() - getTopInset() - getBottomInset(), 5);
		g.popClip();
		Picture image;
		if (isActive()) {
			image = ImageLoader.loadImage(49, 0);
		} else {
			image = ImageLoader.loadImage(48, 0);
		}
		if (image != null && image.getImage() != null) {
			g.drawImage(image, getWidth() - Theme.current.footerPadding, getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);
		}

		g.popClip();
	}
	
	public final boolean handleEvent(InputEvent eventInfo) {
		WidgetScreen screen;
		MenuCommand[] commands;
		
		// When the event's Y value is -6 and findActions(1) yields a command, the event is recast
		// as type 1 carrying that command's id before the base class handles it.
		if (eventInfo.getEventY() == -6 && (screen = getScreen()) != null && (commands = screen.findActions(1)) != null && commands.length >= 1) {
			int commandId;
			commandId = commands[0].getId();
			eventInfo.setType(1);

			eventInfo.setEventX(commandId);
		}
		return super.handleEvent(eventInfo);
	}
}
