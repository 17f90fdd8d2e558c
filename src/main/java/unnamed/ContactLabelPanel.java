package unnamed;

public final class ContactLabelPanel extends SelectableContainer implements Widget
{

	public ContactLabelPanel(String displayName,
			PlaceResult po, TextFont primaryFont,
			TextFont secondaryFont, int borders, ObjectFactory f)
	{
		super(0, f);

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
		String streetNumber = null;
		String streetName = null;
		// whether the region still gets its own line
		boolean countryFlag = true;
		if (po != null)
		{
			streetNumber = PlaceUtils.getLabel(po);
			if (streetNumber == null)
			{
				countryFlag = false;
				streetNumber = PlaceUtils.getRegion(po);
			}
			streetName = PlaceUtils.getName(po);
		}
		// A non-blank display name overrides the place label and brings the region line back.
		if (displayName != null && displayName.trim().length() > 0)
		{
			streetNumber = displayName;
			countryFlag = true;
		}

		if (streetNumber != null && streetNumber.trim().length() > 0)
		{
			Widget streetLabel = f.createCountingItem(streetNumber,
					0);
			streetLabel.setTextModel(primaryFont);
			streetLabel.setFocusable(false);
			this.addChild(streetLabel);
		}

		if (po != null)
		{
			if (countryFlag)
			{
				// add region
				String text = PlaceUtils.getRegion(po);

				if (text != null && text.trim().length() > 0)
				{
					Widget labelName = f.createCountingItem(text,
							0);
					labelName.setTextModel(secondaryFont);
					labelName.setFocusable(false);
					this.addChild(labelName);
				}
			}

			// add address
			String address = PlaceUtils.getFullAddress(po);
			if (address != null && address.trim().length() > 0)
			{
				Widget textItem = f.createCountingItem(address,
						0);
				textItem.setTextModel(secondaryFont);
				textItem.setFocusable(false);
				this.addChild(textItem);
			}
		}
		// The name line is formatted as a phone number before display.
		if (streetName != null && streetName.trim().length() > 0)
		{
			Widget textItem = f.createCountingItem(TextUtils.formatPhoneNumber(streetName),
					0);
			textItem.setTextModel(secondaryFont);
			textItem.setFocusable(false);
			this.addChild(textItem);
		}
	}

	protected final void paintFrame(GraphicsContext g)
	{
		BaseWidget widget = this;

		g.setColor(widget.getBackgroundColor(isActive()));
		g.fillRect(0, 0, widget.getWidth(), widget
				.getHeight());

		// draw active/inactive bullet at right of item
		Picture indicator = null;
		if (widget.isActive())
		{
			indicator = ImageLoader.loadImage(49,
					0);
		} else
		{
			indicator = ImageLoader.loadImage(48,
					0);
		}
		// anchor: vcenter | right
		g.drawImage(indicator, widget.getWidth()
				- Theme.current.cardTextGap, widget.getHeight() / 2,
				10);

		// draw horizontal line at the bottom
		g.setColor(Theme.current.gridColor);
		g.drawLine(0, widget.getHeight() - 1, widget.getWidth(), widget
				.getHeight() - 1);
	}

	public final void onFocus()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			Widget child = getChild(i);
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

	public final boolean handleEvent(InputEvent gameEvent) {
		Drawable parent;
		MenuCommand[] menu;
		// Key -6 is rewritten into a type 1 command event carrying the first screen menu command;
		// false is still returned so processing continues.
		if (gameEvent.getEventY() == -6 && (parent = this.getScreen()) != null
				&& (menu = parent.findActions(1)) != null && menu.length >= 1) {
			int action = menu[0].getId();
			gameEvent.setType(1);
			gameEvent.setEventX(action);
		}

		return false;
	}
}
