package unnamed;

/**
 * Moves a selection between 0 and itemCount-1 with keys or taps, and fires the Ok command on
 * confirm.
 */
public final class OptionPicker extends PopupPanel implements
		Selectable
{
	/**
	 * Starts at 0. setSelectedOption does no range check.
	 */
	private int selectedOption;
	private int itemCount;

	private MenuCommand okButton;

	/**
	 * Hit rectangles as four values each, passed to containsPoint in that order; both start as all
	 * zeros.
	 */
	public int[] leftCell = new int[4];
	public int[] rightCell = new int[4];

	public OptionPicker(int itemCount, ObjectFactory factory)
	{
		// The parent is built first so that host and getScreen are ready for use in handleEvent.
		super(-1, factory);

		this.itemCount = itemCount;

		okButton = factory.createCommand(707, "Ok",
				1);

		setMenuItem(okButton, 1);
	}

	public final boolean handleEvent(InputEvent evt)
	{
		// The parent handles the event first; keys here are only checked if it did not consume the
		// event.
		boolean result = super.handleEvent(evt);
		if(result)
		{
			return result;
		}

		// Key event
		if(evt.getType() == 2)
		{
			int keyCode = evt.getEventY();

			// Previous option
			if(keyCode == -3 || 
					keyCode == -6)
			{
				// Stops at the ends; the key is still consumed there.
				if(selectedOption > 0)
				{
					selectedOption--;
					refresh();
				}
				result = true;
			}
			// Next option
			else if(keyCode == -4 || 
					keyCode == -5)
			{
				if(selectedOption < itemCount-1)
				{
					selectedOption++;
					refresh();
				}
				result = true;
			}
			// Confirm: close and fire the Ok command
			else if(keyCode == -2)
			{
				// The screen is closed before the Ok event is dispatched; the event is created
				// with this screen and targeted at the picker.
				getScreen().hidePopup();

				InputEvent np = host.createEvent(
						1,
						okButton.getId(), -1, getScreen());
				np.setPayload(this);
				super.handleEvent(np);

				result = true;
			}
			// Cancel
			else if(keyCode == -7)
			{
				getScreen().hidePopup();
				result = true;
			}
		}
		// Pointer event
		else if(evt.getType() == 11)
		{
			int action = evt.getEventX();

			if(action == 4)
			{
				// The payload of a pointer event is its x, y pair
				int x = ((int[]) evt.getPayload())[0];
				int y = ((int[]) evt.getPayload())[1];
				{
					if(BaseWidget.containsPoint(leftCell[0], leftCell[1], leftCell[2], leftCell[3], x, y))
					{
						if(selectedOption > 0)
						{
							selectedOption--;
							refresh();
						}

						result = true;
					}
					else if(BaseWidget.containsPoint(rightCell[0], rightCell[1], rightCell[2], rightCell[3], x, y))
					{
						if(selectedOption < itemCount-1)
						{
							selectedOption++;
							refresh();
						}

						result = true;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Draws one mark per step in a row inside the box, the selected one filled; the cells at the
	 * two ends are the hit rectangles a tap uses to step down or up.
	 */
	protected final void paintFrame(GraphicsContext g)
	{
		super.paintFrame(g);
		int cell = getWidth() / (itemCount + 2);
		int size = cell * 2 / 3;
		int y = (getHeight() - size) / 2;
		g.setColor(Theme.current.whiteColor);
		for(int i = 0; i < itemCount; i++)
		{
			int x = (i + 1) * cell + (cell - size) / 2;
			if(i == selectedOption)
			{
				g.fillRect(x, y, size, size);
			}
			g.drawRect(x, y, size, size);
		}
		leftCell = new int[]{getAbsoluteX(), getAbsoluteY(), cell, getHeight()};
		rightCell = new int[]{getAbsoluteX() + getWidth() - cell, getAbsoluteY(), cell, getHeight()};
	}

	public final int getSelectedOption()
	{
		return selectedOption;
	}

	public final void setSelectedOption(int index)
	{
		selectedOption = index;

		refresh();
	}

	public final int getOptionCount()
	{
		return itemCount;
	}
}
