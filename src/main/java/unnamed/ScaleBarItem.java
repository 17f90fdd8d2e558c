package unnamed;

/**
 * Map item that adds a scale bar layer to the map when it is notified with map info.
 */
final class ScaleBarItem extends FormItem {
    private ScaleBar layer;
    private Codec codec;
    private boolean useAlpha;
    private int quality;
    private int tileWidth;
    private int tileHeight;

    public ScaleBarItem(Codec codec, MapView handle, ResourceBundle storage, ObjectFactory factory, SessionManager session, boolean useAlpha, int quality, int tileWidth, int tileHeight) {
        super(120, -1, -1, handle, storage, factory, null, session);
        this.codec = codec;
        this.useAlpha = useAlpha;
        this.quality = quality;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public final void onChange() {
    }

    public final void onNotify(Pen mapInfo) {
        // A new layer is created and added on every notification, at the map info's current
        // offsets.
        this.layer = new ScaleBar(mapInfo.offsetX, mapInfo.offsetY, this.serviceLocator, this.codec, this.lifecycleHandler, this.quality, this.tileWidth, this.tileHeight);
        this.layer.visible = false;
        this.layer.metric = this.useAlpha;
        mapInfo.addItem(this.layer);
    }
}
