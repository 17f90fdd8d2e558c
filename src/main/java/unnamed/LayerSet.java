/*
 * Groups the renderers and row styles used with one ResourceBundle. The public fields are assigned
 * and read directly by other code. Each getter builds its renderer once and returns that same
 * object on later calls, with no synchronization.
 */
package unnamed;

/**
 * Holds renderers for one ResourceBundle; the private ones are created on first request.
 */
public final class LayerSet {
    public Renderer listRenderer;
    public Renderer scrollableListRenderer;
    public RowStyle commandListStyle;
    public RowStyle selectListStyle;
    public Renderer rowItemPainter;
    public Renderer itemRenderer;
    public Renderer scrollBarPainter;
    public Renderer suggestionRenderer;
    public Renderer barLayer;
    private Renderer progressBarRenderer;
    public Renderer listItemRenderer;
    private Renderer choiceItemPainter;
    public Renderer dividerRenderer;
    private Renderer listItemPainter;
    private Renderer itemPainter;
    private Renderer titledTextPainter;
    private Renderer tabStripRenderer;
    public ResourceBundle bundle;
    private Painter painter;

    /**
     * Only the factory passed on the first call is used; later calls return that painter whatever
     * factory they pass. The painter takes the bundle held at that moment, so a later change to
     * bundle does not reach it.
     */
    public final Painter getPainter(ObjectFactory objectFactory) {
        if (this.painter == null) {
            this.painter = new SoftKeyPainter(objectFactory, this.bundle);
        }
        return this.painter;
    }

    public final Renderer getProgressBarRenderer() {
        if (this.progressBarRenderer == null) {
            this.progressBarRenderer = new ProgressBarRenderer();
        }
        return this.progressBarRenderer;
    }

    /**
     * Same rule as getPainter: only the first call's factory is used, and later arguments are
     * ignored.
     */
    public final Renderer getChoiceItemPainter(ObjectFactory factory) {
        if (this.choiceItemPainter == null) {
            this.choiceItemPainter = new ChoiceItemPainter(factory);
        }
        return this.choiceItemPainter;
    }

    /**
     * Same rule: the tab strip renderer keeps the factory from the first call.
     */
    public final Renderer getTabStripRenderer(ObjectFactory factory) {
        if (this.tabStripRenderer == null) {
            this.tabStripRenderer = new TabStripRenderer(factory);
        }
        return this.tabStripRenderer;
    }

    public final ResourceBundle getBundle() {
        return this.bundle;
    }

    /**
     * The bundle may be replaced later through the public field; getBundle returns its current
     * value.
     */
    public LayerSet(ResourceBundle resourceBundle) {
        this.bundle = resourceBundle;
    }

    public final Renderer getListItemPainter(UiFactory uiFactory) {
        if (this.listItemPainter == null) {
            this.listItemPainter = new ListItemPainter(uiFactory);
        }
        return this.listItemPainter;
    }

    public final Renderer getItemPainter() {
        if (this.itemPainter == null) {
            this.itemPainter = new ItemPainter();
        }
        return this.itemPainter;
    }

    public final Renderer getTitledTextPainter() {
        if (this.titledTextPainter == null) {
            this.titledTextPainter = new TitledTextPainter();
        }
        return this.titledTextPainter;
    }
}
