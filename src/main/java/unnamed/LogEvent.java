package unnamed;

/**
 * One usage-log event of LogQueue: event id, POI id (label), the advertised / priority-shading /
 * red-listing flags and the time (tooltip). Events of the same id are chained through parent.
 */
public final class LogEvent {
    public int id;
    public String label;
    public boolean visible;
    public boolean enabled;
    public boolean selected;
    public String tooltip;
    public LogEvent parent;

    public LogEvent(int id, String label, boolean visible, boolean enabled, boolean selected, String tooltip) {
        this.id = id;
        this.label = label;
        this.visible = visible;
        this.enabled = enabled;
        this.selected = selected;
        this.tooltip = tooltip;
    }
}
