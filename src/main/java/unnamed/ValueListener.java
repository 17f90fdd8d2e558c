package unnamed;

public interface ValueListener {
    /**
     * Called with a new distance unit value.
     */
    void setPageNumber(byte distance);

    /**
     * Called with a new altitude unit value.
     */
    void setPageCount(byte distance);
}
