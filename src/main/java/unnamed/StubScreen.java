package unnamed;

/**
 * Host without views of its own: the map builds its view itself, and this host only passes the
 * map's input on to its navigator.
 */
public final class StubScreen extends BaseScreen {
    /**
     * Every screen id and argument set yields no entry here.
     */
    public final HistoryEntry buildView(int screenId, PropertyStore arguments) {
        return null;
    }
}
