/*
 * Pairs each row of a SelectList by position with an entry of a MenuCommand array, so the selected
 * index picks the command, and maps show, hide and isShown onto the inherited enabled flag. The
 * constructor zeroes the preferred size and installs a shared renderer and style.
 */
package unnamed;

/**
 * commandGroup is the command group the board was built for (HudRenderer.createComponent sets
 * it through setCommandGroup, MapScreen.dispatchToActions compares it through getCommandGroup);
 * getSelectedCommand reads the selected row, selectedIndex.
 */
public class ListWidget extends SelectList implements CommandMenu {
    private int commandGroup = -1;
    private MenuCommand[] commands;

    public ListWidget(int widgetId, ObjectFactory factory, boolean unused) {
        super(widgetId, factory, false, true);
        this.setPreferredWidth(0);
        this.preferredHeight = 0;
        this.setInsets(1, 1, 1, 1);
        // The renderer and style are created once and stored on the LayerSet, so later widgets
        // handed the same LayerSet reuse them instead of building their own.
        LayerSet layers = factory.getLayerSet();
        if (layers.scrollableListRenderer == null) {
            layers.scrollableListRenderer = new ScrollableListRenderer();
        }
        this.setRenderer(layers.scrollableListRenderer);
        layers = factory.getLayerSet();
        if (layers.commandListStyle == null) {
            layers.commandListStyle = new LayoutSpec(-16776961, -16711681, -16777216, -2368549);
        }
        this.style = layers.commandListStyle;
    }

    public final int getCommandGroup() {
        return this.commandGroup;
    }

    public final void setCommandGroup(int index) {
        this.commandGroup = index;
    }

    public final MenuCommand[] getCommands() {
        return this.commands;
    }

    public final void setCommands(MenuCommand[] cells) {
        this.commands = cells;
    }

    public MenuCommand getSelectedCommand() {
        int selectedIndex = this.selectedIndex;
        // Returns null when no commands are set or when the selection falls outside the array,
        // including a negative index.
        return this.commands != null && selectedIndex >= 0 && selectedIndex < this.commands.length ? this.commands[selectedIndex] : null;
    }

    public final void hide() {
        this.setEnabled(false);
    }

    public final boolean isShown() {
        return this.enabled;
    }

    public final void show() {
        this.setEnabled(true);
    }
}
