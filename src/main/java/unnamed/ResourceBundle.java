package unnamed;

public interface ResourceBundle {
    public String getName();

    public String getString(int modelId);

    public byte[] getBytes(int modelId);

    /**
     * dataDomain chooses how the stored data for modelId is returned as an object.
     */
    public Object getObject(int modelId, int dataDomain);

    public void setBytes(int modelId, byte[] data);
    
    public void clear();

    public void attach(ObjectFactory display);
}
