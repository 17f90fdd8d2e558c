package unnamed;

/**
 * Renderer that keeps the factory it was built with, for the fonts and layouts it hands out.
 */
public abstract class ToggleHandler extends Renderer {
	protected ObjectFactory factory;

	public ToggleHandler(ObjectFactory factory) {
		this.factory = factory;
	}

	/**
	 * Fire on a choice list picks the focused row (mode 2 flips it); the key is not consumed, so
	 * the list's Select / Check command still follows and sees the new state.
	 */
	public boolean handleEvent(InputEvent event, Widget widget) {
		// Only a fire event on a ChoiceList is handled; anything else passes through untouched.
		if (event.type == 2 && event.eventY == -2 && widget instanceof ChoiceList) {
			ChoiceList list = (ChoiceList) widget;
			int row = ((ContainerNode) widget).getSelectedIndex();
			// With no focused row (-1), nothing changes.
			if (row >= 0 && list.getMode() == 2) {
				list.setChecked(row, !list.isChecked(row));
			} else if (row >= 0) {
				list.setChoiceIndex(row);
			}
		}
		return false;
	}
}
