package unnamed;

/**
 * List that the user can move over in two directions.
 */
public final class ItemListSelector extends ListWidget {
    public ItemListSelector(int x, ObjectFactory dataModel) {
        super(x, dataModel, false);
    }

    public final MenuCommand getCursor() {
        MenuCommand[] cmds = super.getCells();
        int index = super.getSelectedIndex();
        int drawableCount = index;

        // since the actual index within the list of lists might sit on a non-command row
        // lets remove them from the index of the command list

        for (int i = 0; i < index; i++) {
            ListRow t = super.getRow(i);
            if (t instanceof MenuSeparator) {
                drawableCount--;
            }
        }

        if (cmds != null && drawableCount >= 0 && drawableCount < cmds.length) {
            return cmds[drawableCount];
        }
        return null;
    }
}
