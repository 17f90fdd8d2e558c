package unnamed;

/**
 * Holds renderers for one ResourceBundle; the private ones are created on first request.
 */
public final class LayerSet {
    public Renderer menuLayer;
    public Renderer listLayer;
    public Measurable header;
    public Measurable footer;
    public Renderer keyLayer;
    public Renderer scrollLayer;
    public Renderer iconLayer;
    public Renderer textLayer;
    public Renderer barLayer;
    private Renderer defaultLayer;
    public Renderer hintLayer;
    private Renderer navLayer;
    public Renderer focusLayer;
    private Renderer highlightLayer;
    private Renderer backgroundLayer;
    private Renderer shadowLayer;
    private Renderer lineLayer;
    public ResourceBundle factory;
    private Painter painter;

    /**
     * The first call's factory wins; later arguments are ignored once the painter exists.
     */
    public final Painter getPainter(ObjectFactory objectFactory) {
        if (this.painter == null) {
            this.painter = new SoftKeyPainter(objectFactory, this.factory);
        }
        return this.painter;
    }

    public final Renderer getDefaultLayer() {
        if (this.defaultLayer == null) {
            this.defaultLayer = new ProgressBarRenderer();
        }
        return this.defaultLayer;
    }

    /**
     * The argument is used only on the first call; later calls return the same layer.
     */
    public final Renderer getNavLayer(ObjectFactory f) {
        if (this.navLayer == null) {
            this.navLayer = new ChoiceItemPainter(f);
        }
        return this.navLayer;
    }

    /**
     * Same as above: the factory passed later has no effect.
     */
    public final Renderer getLineLayer(ObjectFactory f) {
        if (this.lineLayer == null) {
            this.lineLayer = new TabStripRenderer(f);
        }
        return this.lineLayer;
    }

    public final ResourceBundle getFactory() {
        return this.factory;
    }

    public LayerSet(ResourceBundle objectFactory) {
        this.factory = objectFactory;
    }

    /**
     * The UiFactory from the first call builds the layer; later ones are ignored.
     */
    public final Renderer getHighlightLayer(UiFactory uiFactory) {
        if (this.highlightLayer == null) {
            this.highlightLayer = new ListItemPainter(uiFactory);
        }
        return this.highlightLayer;
    }

    public final Renderer getBackgroundLayer() {
        if (this.backgroundLayer == null) {
            this.backgroundLayer = new ItemPainter();
        }
        return this.backgroundLayer;
    }

    public final Renderer getShadowLayer() {
        if (this.shadowLayer == null) {
            this.shadowLayer = new TitledTextPainter();
        }
        return this.shadowLayer;
    }
}
