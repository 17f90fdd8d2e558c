package unnamed;

/**
 * List that the user can move over in two directions.
 */
public final class ItemListSelector extends ListWidget {
    public ItemListSelector(int widgetId, ObjectFactory dataModel) {
        super(widgetId, dataModel, false);
    }

    /**
     * Separator rows have no command, so each separator above the selection lowers the command
     * index by one. For example, rows [command, separator, command] with row 2 selected give
     * commands[1]. Returns null when the index falls outside the command array.
     */
    public final MenuCommand getSelectedCommand() {
        MenuCommand[] commands = super.getCommands();
        int index = super.getSelectedIndex();
        int commandIndex = index;

        // since the actual index within the list of lists might sit on a non-command row
        // lets remove them from the index of the command list

        for (int i = 0; i < index; i++) {
            ListRow t = super.getRow(i);
            if (t instanceof MenuSeparator) {
                commandIndex--;
            }
        }

        if (commands != null && commandIndex >= 0 && commandIndex < commands.length) {
            return commands[commandIndex];
        }
        return null;
    }
}
