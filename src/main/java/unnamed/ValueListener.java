package unnamed;

public interface ValueListener {
    /**
     * Called with a new travel mode.
     */
    void onTravelModeChange(byte mode);

    /**
     * Called with new avoid flags.
     */
    void onAvoidFlagsChange(byte flags);
}
