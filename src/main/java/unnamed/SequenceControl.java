package unnamed;

public interface SequenceControl {

    /**
     * Sets tempo
     */
    public void setTempo(int factor);

    /**
     * Sets pitch
     */
    public void setPitch(int factor);

    /**
     * Returns current tempo
     */
    public int getTempo();

    /**
     * Returns current pitch
     */
    public int getPitch();

    /**
     * Sets range interval
     */
    public void setRange(int min, int max);

    /**
     * Sets volume
     */
    public void setVolume(int volume);

    /**
     * Sets current pan
     */
    public void setPan(int pan);

    /**
     * Resets instance state
     */
    public void reset();

    public int getVolume();

    public int getPan();

    /**
     * Writes data from the given position, optionally looping.
     */
    public int write(int[] data, int position, boolean loop);

    /**
     * Reads into data, optionally looping.
     */
    public int read(int[] data, boolean loop);

    /**
     * Moves data between positions in the given direction.
     */
    public int transfer(int[] sourceData,
                        int srcPos,
                        int destPos,
                        int direction);

    public int getPosition();
}
