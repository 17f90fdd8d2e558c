package unnamed;

/**
 * Receives route setting changes: the travel mode and the avoid flags, each as a byte.
 */
public interface RouteSettingsListener {
    /**
     * Called with a new travel mode.
     */
    void onTravelModeChange(byte mode);

    /**
     * Called with new avoid flags.
     */
    void onAvoidFlagsChange(byte flags);
}
