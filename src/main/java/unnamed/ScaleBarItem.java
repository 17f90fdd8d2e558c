/*
 * Adds a new ScaleBar overlay at the map state's centre each time addToMap is called. Each bar is
 * built with the codec, the inherited serviceLocator and lifecycleHandler, and the position and
 * gap stored by the constructor, starts hidden, and takes its metric flag from the useAlpha
 * argument. The quality, tileWidth and tileHeight arguments are kept as barX, barY and labelGap;
 * onChange does nothing.
 */
package unnamed;

/**
 * Map item that adds a scale bar layer to the map when it is notified with map info.
 */
final class ScaleBarItem extends FormItem {
    private ScaleBar scaleBar;
    private Codec codec;
    private boolean metric;
    private int barX;
    private int barY;
    private int labelGap;

    public ScaleBarItem(Codec codec, MapView handle, ResourceBundle storage, ObjectFactory factory, SessionManager session, boolean useAlpha, int quality, int tileWidth, int tileHeight) {
        super(120, -1, -1, handle, storage, factory, null, session);
        this.codec = codec;
        this.metric = useAlpha;
        this.barX = quality;
        this.barY = tileWidth;
        this.labelGap = tileHeight;
    }

    public final void onChange() {
    }

    public final void addToMap(MapState mapInfo) {
        this.scaleBar = new ScaleBar(mapInfo.centerX, mapInfo.centerY, this.serviceLocator, this.codec, this.lifecycleHandler, this.barX, this.barY, this.labelGap);
        this.scaleBar.visible = false;
        this.scaleBar.metric = this.metric;
        mapInfo.addOverlay(this.scaleBar);
    }
}
