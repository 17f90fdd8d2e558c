package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * HUD painter that draws the soft key bar. Supports themed label rendering and
 * hit rectangle tracking for the soft keys.
 */
public final class SoftKeyPainter extends HudRenderer {
	private ResourceBundle source;
	private int leftPaint = Theme.current.leftSoftkeyColor;
	private int centerPaint = Theme.current.middleSoftkeyColor;
	private int rightPaint = Theme.current.rightSoftkeyColor;

	/**
	 * Left, center, right hit boxes where each row is x, y, width, height
	 */
	private int[][] labelBounds = new int[3][4];

	/**
	 * Attaches the painter to its HUD.
	 * 
	 * @param ctx
	 *            Context
	 * @param src
	 *            Source of the label strings
	 */
	public SoftKeyPainter(ObjectFactory ctx, ResourceBundle src) {
		super(ctx, src);
		this.source = src;
	}

	/**
	 * Obtains the soft key menu items of the given type from the node lineage.
	 */
	private static MenuCommand[] findItems(Widget node, int commandType) {
		Widget child;
		// drill to selected leaf first
		while (node != null && node instanceof ContainerNode) {
			// Descends through selected children to the deepest leaf so its own menus take
			// priority over its parents'.
			if ((child = ((ContainerNode) node).getSelectedChild()) != null)
				node = child;
			else
				break;
		}

		// walk upwards looking for menus of the requested type
		MenuCommand[] commands;
		while (node != null) {
			if ((commands = node.getMenu(commandType)) != null)
				return commands;
			node = node.getContainer();
		}

		return null;
	}

	/**
	 * Paints left, right and center soft key labels on the canvas.
	 * 
	 * @param canvas
	 *            Canvas to paint on
	 * @param screen
	 *            context to paint
	 */
	public final void paintForeground(GraphicsContext canvas, WidgetScreen screen) {

		if (screen.hasSoftKeys() && screen.isSoftKeyBarVisible()) {
			// shift the origin to just over the lip of the canvas
			int hudTop = screen.getHeight() - footerHeight;
			int hudWidth = screen.getWidth();
			int hudHeight = footerHeight;
			// Skips all HUD painting when the footer strip lies outside the clip.
			if (!canvas.intersects(0, hudTop, hudWidth, hudHeight))
				return;
			// translate the canvas
			int x = 0;
			canvas.setOrigin(x, hudTop);
			canvas.pushClip(x, 0, screen.getWidth(), footerHeight);

			// first draw the key background
			Picture image;
			image = ImageLoader.loadImage(13, 0);

			if (image != null) {
				// draw the graphic on the canvas if there is something to draw
				canvas.drawImage(image, x, 0, Graphics.TOP | Graphics.LEFT);
			}

			// below labels, prefer explicitly set menus, but look in parent
			// lineage if none found
			MenuCommand[] rightMenu = screen.findActions(0);
			MenuCommand[] middleMenu = screen.findActions(1);
			MenuCommand[] leftMenu = screen.findActions(2);


			if (!hasItems(rightMenu))
				rightMenu = findItems(screen.getContent(), 0);
			if (!hasItems(middleMenu))
				middleMenu = findItems(screen.getContent(), 1);
			if (!hasItems(leftMenu))
				leftMenu = findItems(screen.getContent(), 2);
			// When a soft key owner with soft keys enabled exists, side labels are drawn only for
			// menus with more than one entry and the centre shows a fixed string.
			if (screen.getOverlay() != null && 
					screen.getOverlay().isShown() ) {
				canvas.setColor(leftPaint);
				if (leftMenu != null && leftMenu.length > 1) {
					drawLabel(canvas, leftMenu, Theme.current.softkeyInsetLeft,
							hudHeight / 2, Graphics.VCENTER | Graphics.HCENTER, screen, factory
									.getFont(Theme.current.softkeyFontId),
							labelBounds[0]);
					// convert coordinates to be relative to hud bounds, not
					// translated, then adjust for default anchor
					labelBounds[0][0] -= labelBounds[0][2] / 2;
					// drawLabel stores the centre-anchored draw point; subtracting half the width
					// and half the HUD height gives the top-left corner relative to the footer.
					labelBounds[0][1] -= hudHeight / 2;
				}

				String overlayLabel = source.getString(6);
				canvas.setColor(centerPaint);
				overlayLabel = overlayLabel.toUpperCase();
				canvas.setFont(factory.getFont(Theme.current.middleSoftkeyFontId));
				canvas.drawString(overlayLabel, hudWidth / 2, hudHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
				// update the hit box for center
				if (overlayLabel.length() >= 4) {
					labelBounds[1][2] = canvas.getFont().stringWidth(overlayLabel);
				} else {
					labelBounds[1][2] = canvas.getFont().stringWidth("WWWW");
				}
				labelBounds[1][1] = 0;
				labelBounds[1][0] = hudWidth / 2 - labelBounds[1][2]
						/ 2;
			
				// draw the right label
				canvas.setColor(rightPaint);
				if (rightMenu != null && rightMenu.length > 1) {
					drawLabel(canvas, rightMenu, hudWidth
							- Theme.current.softkeyInsetLeft, hudHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER, screen,
							factory.getFont(Theme.current.softkeyFontId),
							labelBounds[2]);
					// convert coordinates to be relative to hud bounds, not
					// translated, then adjust for default anchor
					labelBounds[2][0] -= labelBounds[2][2] / 2;
					labelBounds[2][1] -= hudHeight / 2;
				}
			} else {
				// draw the left label
				canvas.setColor(leftPaint);
				// In this branch the side labels are drawn even for null menus; drawLabel then
				// draws nothing and leaves the bounds unchanged.
				drawLabel(canvas, leftMenu, Theme.current.softkeyInsetLeft,
						hudHeight / 2, Graphics.VCENTER | Graphics.HCENTER,
						screen, factory.getFont(Theme.current.softkeyFontId),
						labelBounds[0]);
				labelBounds[0][0] -= labelBounds[0][2] / 2;
				labelBounds[0][1] -= hudHeight / 2;
				// draw center label
				if (middleMenu != null) {
					String commandLabel = middleMenu[0].getLabel();
					canvas.setColor(centerPaint);
					commandLabel = commandLabel.toUpperCase();
					canvas.setFont(factory.getFont(Theme.current.middleSoftkeyFontId));
					canvas.drawString(commandLabel, hudWidth / 2, hudHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
					// update the hit box for center
					if (commandLabel.length() >= 4) {
						labelBounds[1][2] = canvas.getFont().stringWidth(commandLabel);
					} else {
						labelBounds[1][2] = canvas.getFont().stringWidth(
								"WWWW");
					}
					labelBounds[1][1] = 0;
					labelBounds[1][0] = hudWidth / 2
							- labelBounds[1][2] / 2;
				}
				// draw the right label
				canvas.setColor(rightPaint);
				drawLabel(canvas, rightMenu, hudWidth
						- Theme.current.softkeyInsetLeft, hudHeight / 2,
						Graphics.VCENTER | Graphics.HCENTER, screen, factory
								.getFont(Theme.current.softkeyFontId),
						labelBounds[2]);
				labelBounds[2][0] -= labelBounds[2][2] / 2;
				labelBounds[2][1] -= hudHeight / 2;
			}


			// draw the icon for contexts that have one
			if (screen.hasPopup()) {				
				if (screen.getPopup() instanceof WaitBox) {
					int offset = 0;
					MenuCommand[] directionsMenu = ((WaitBox) screen
							.getPopup()).getMenu(2);
					if (directionsMenu != null && directionsMenu.length > 0
							&& directionsMenu[0] != null) {
						// draw the text over the icon
						drawLabel(canvas, directionsMenu, Theme.current.softkeyInsetLeft,
								hudHeight / 2, Graphics.VCENTER | Graphics.HCENTER, screen, factory
										.getFont(Theme.current.softkeyFontId),
								labelBounds[2]);

						// convert coordinates to be relative to hud bounds, not
						// translated, then adjust for default anchor
						labelBounds[2][0] -= labelBounds[2][2] / 2;
						labelBounds[2][1] -= hudHeight / 2;
						offset = Theme.current.softkeyPadding;
					}
					// The offset shifts the icon right by the theme icon offset only when a
					// directions label was drawn over it.
					canvas.drawImage(ImageLoader.loadImage(15,0), offset, 0,
							Graphics.TOP | Graphics.LEFT);

				}
			}// end context icons

			canvas.popClip();
			// reset origin
			canvas.setOrigin(0, -hudTop);

			// finally, translate the bounds to appropriate coord system
			for (int i = 0; i < labelBounds.length; i++) {
				// The x values are already relative to the screen because the origin was only
				// shifted vertically.
				labelBounds[i][0] = labelBounds[i][0];
				// Converts y from footer coordinates to screen coordinates; every row gets the
				// full footer height.
				labelBounds[i][1] += hudTop;
				labelBounds[i][3] = hudHeight;
			}
		}

	}

	/**
	 * Returns <code>true</code> if the event set is valid
	 * 
	 * @param events
	 *            Array of events; may be <code>null</code>.
	 * @return <code>true</code> if the event set is valid, otherise
	 *         <code>false</code>.
	 */
	private static boolean hasItems(MenuCommand[] events) {
		if (events != null && events.length != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Draws the label of the specified menu and update the bounding box
	 * 
	 * @param graphics
	 *            Canvas to render on
	 * @param menu
	 *            Menu providing the label
	 * @param x
	 *            Coordinate x
	 * @param y
	 *            Coordinate y
	 * @param anchor
	 *            Rendering anchor
	 * @param screen
	 *            help context for rendering
	 * @param font
	 *            Font to use to render the item
	 * @param bounds
	 *            Widget bounds that should be updated
	 */
	private void drawLabel(GraphicsContext graphics, MenuCommand[] menu, int x,
			int y, int anchor, WidgetScreen screen, TextFont font, int[] bounds) {

		String text;
		// set font for measuring
		TextFont oldFont = graphics.getFont();
		// The caller's font is restored at the end so drawing a label does not leak its font.
		graphics.setFont(font);

		// no-op if the menu is null
		if (menu != null) {
			if (menu.length > 1) {
				// multi item labels show a shared caption
				if (screen.getOverlay() != null &&
					(screen.getOverlay() == null ||
						screen.getOverlay().isShown())) {
					text = source.getString(2);
				} else {
					text = source.getString(1);
				}
				if (text == null)
					text = "";
			} else if (menu.length == 1)
				text = menu[0] != null ? menu[0].getLabel() : "";
			else
				// labels are empty if there are no items in menu
				text = "";

			text = text.toUpperCase();
			graphics.drawString(text, x, y, Graphics.VCENTER | Graphics.HCENTER);
			// update the hit box
			bounds[0] = x;
			bounds[1] = y;
			if (text.length() >= 4) {
				bounds[2] = graphics.getFont().stringWidth(text);
			} else {
				bounds[2] = graphics.getFont().stringWidth("WWWW");
			}
		}

		graphics.setFont(oldFont);
	}

	protected final void positionMenu(CommandMenu dialog, WidgetScreen screen) {
		// Places the menu's last item row just above the footer; the +1 overlaps one pixel.
		int y = screen.getHeight() - footerHeight - dialog.getPreferredHeight() + 1;
		dialog.setOffsetX(0);
		dialog.setOffsetY(y);
	}

}
