package unnamed;

public final class ResourceEntry {

    /**
     * item type
     */
    public byte type;

    /**
     * item data
     */
    public byte[] data;

    /**
     * Starts at -1 and is set only by the constructor.
     */
    private int index = -1;

    private RequestContext owner;

    public FetchJob job;

    /**
     * Sets item type
     */
    public final void setType(byte t1) {
        this.type = t1;
    }

    /**
     * Returns item type
     */
    public final byte getType() {
        return type;
    }

    /**
     * Sets data
     */
    public final void setData(byte[] data2) {
        this.data = data2;
    }

    /**
     * Returns data
     */
    public final byte[] getData() {
        return data;
    }


    /**
     * Returns the index
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Returns the owning context
     */
    public final RequestContext getOwner() {
        return owner;
    }

    /**
     * Returns the job
     */
    public final Startable getJob() {
        return job;
    }

    /**
     * Constructor. Creates a new <code>ResourceEntry</code> instance
     */
    public ResourceEntry(int index,
                         byte type,
                         RequestContext context,
                         FetchJob renderer) {
        super();
        this.index = index;
        this.type = type;
        // Data is empty until setData is called.
        this.data = null;
        this.owner = context;
        this.job = renderer;
    }
}
