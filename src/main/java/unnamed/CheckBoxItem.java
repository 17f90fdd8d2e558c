/*
 * Builds a selectable option whose priority-1 menu, when the parent is in mode 2, is a single
 * Check or Uncheck command chosen from the current selection state.
 */
package unnamed;

public final class CheckBoxItem extends Option {

	/**
	 * These arrays are static, so every instance shares them, and each constructor replaces the
	 * command with one made by its own factory.
	 */
	private static MenuCommand[] checkedItems = new MenuCommand[1];
	private static MenuCommand[] uncheckedItems = new MenuCommand[1];

	public CheckBoxItem(String text, int style, ObjectFactory f) {
		super(text, style, f);
		checkedItems[0] = f.createCommand(-206, "Check",
				1);
		uncheckedItems[0] = f.createCommand(-206, "Uncheck",
				1);
	}

	public final MenuCommand[] getMenu(int priority) {
		if (parent.getMode() == 2
				&& priority == 1) {
			if (this.isSelected()) {
				return uncheckedItems;
			} else {
				return checkedItems;
			}
		} else {
			return menus[priority];
		}
	}
}
