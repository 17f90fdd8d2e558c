/*
 * Builds a card that stacks text labels for a place or contact: a title, optionally the street
 * line, the city/state/zip line and a formatted phone number. Each label is added only when its
 * text is non-blank. The card paints its own background, a bullet image at the right that depends
 * on the active state, and a grid line along the bottom. Focus changes recolor every child with
 * the panel's foreground color for that state. A key event with eventY -6 is rewritten into a type
 * 1 event that carries the id of the screen's first priority-1 action.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ContactLabelPanel extends SelectableContainer implements Widget
{

	public ContactLabelPanel(String displayName,
			PlaceResult place, TextFont primaryFont,
			TextFont secondaryFont, int borders, ObjectFactory factory)
	{
		super(0, factory);

		this.setInsets(Theme.current.cardPaddingLeft,
				Theme.current.cardPaddingRight,
				Theme.current.cardPaddingTop,
				Theme.current.cardPaddingBottom);

		this.setSpacing(Theme.current.cardIconGap);
		this.setPreferredHeight(2147483646);
		this.setPreferredWidth(Integer.MAX_VALUE);

		this.setBackgroundColors(Theme.current.backgroundColor,
				-1);

		this.setForegroundColors(0xffffffff, 0xff000000);
		String title = null;
		String phone = null;
		// whether the street line still gets its own line
		boolean showStreetLine = true;
		if (place != null)
		{
			title = PlaceUtils.getLabel(place);
			if (title == null)
			{
				// With no place label, the street line becomes the title, so it is not repeated as
				// a separate line below.
				showStreetLine = false;
				title = PlaceUtils.getStreetLine(place);
			}
			phone = PlaceUtils.getPhoneNumber(place);
		}
		// A non-blank display name overrides the place label and brings the street line back.
		if (displayName != null && displayName.trim().length() > 0)
		{
			title = displayName;
			showStreetLine = true;
		}

		// For example, a display name of "  " counts as blank, so a labelled place keeps its place
		// label as the title.
		if (title != null && title.trim().length() > 0)
		{
			Widget streetLabel = factory.createCountingItem(title,
					0);
			streetLabel.setTextModel(primaryFont);
			streetLabel.setFocusable(false);
			this.addChild(streetLabel);
		}

		if (place != null)
		{
			if (showStreetLine)
			{
				// add street line
				String text = PlaceUtils.getStreetLine(place);

				if (text != null && text.trim().length() > 0)
				{
					Widget streetLineLabel = factory.createCountingItem(text,
							0);
					streetLineLabel.setTextModel(secondaryFont);
					streetLineLabel.setFocusable(false);
					this.addChild(streetLineLabel);
				}
			}

			// add address
			String address = PlaceUtils.getCityStateZip(place);
			if (address != null && address.trim().length() > 0)
			{
				Widget addressLabel = factory.createCountingItem(address,
						0);
				addressLabel.setTextModel(secondaryFont);
				addressLabel.setFocusable(false);
				this.addChild(addressLabel);
			}
		}
		if (phone != null && phone.trim().length() > 0)
		{
			// The raw phone string is tested for blankness, and only the shown text goes through
			// formatPhoneNumber.
			Widget phoneLabel = factory.createCountingItem(TextUtils.formatPhoneNumber(phone),
					0);
			phoneLabel.setTextModel(secondaryFont);
			phoneLabel.setFocusable(false);
			this.addChild(phoneLabel);
		}
	}

	protected final void paintFrame(GraphicsContext g)
	{
		g.setColor(getBackgroundColor(isActive()));
		g.fillRect(0, 0, getWidth(),
				getHeight());

		// draw active/inactive bullet at right of item
		Picture indicator = null;
		if (isActive())
		{
			// The bullet image id is 49 while active and 48 otherwise.
			indicator = ImageLoader.loadImage(49,
					0);
		} else
		{
			indicator = ImageLoader.loadImage(48,
					0);
		}
		// anchor: vcenter | right
		g.drawImage(indicator, getWidth()
				- Theme.current.cardTextGap, getHeight() / 2,
				Graphics.VCENTER | Graphics.RIGHT);

		// draw horizontal line at the bottom
		g.setColor(Theme.current.gridColor);
		g.drawLine(0, getHeight() - 1, getWidth(),
				getHeight() - 1);
	}

	public final void onFocus()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			Widget child = getChild(i);
			// Child backgrounds stay the same in both states, and only the foreground follows the
			// panel's focused color.
			child.setBackgroundColors(0xffffff, 0xffffff);
			child.setForegroundColors(this.getForegroundColor(true),
					this.getForegroundColor(true));
		}
		super.onFocus();
	}

	public final void onFocusLost()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			Widget child = getChild(i);
			child.setBackgroundColors(0xffffff, 0xffffff);
			child.setForegroundColors(this.getForegroundColor(false),
					this.getForegroundColor(false));
		}
		super.onFocusLost();
	}

	public final boolean handleEvent(InputEvent event) {
		WidgetScreen parent;
		MenuCommand[] menu;
		if (event.getEventY() == -6 && (parent = this.getScreen()) != null
				&& (menu = parent.findActions(1)) != null && menu.length >= 1) {
			// After the rewrite the event has type 1 and eventX holds the command id. The method
			// still returns false, so later handlers see the changed event.
			int action = menu[0].getId();
			event.setType(1);
			event.setEventX(action);
		}

		return false;
	}
}
