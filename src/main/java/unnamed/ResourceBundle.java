package unnamed;

public interface ResourceBundle {
    public String getLanguage();

    public String getString(int id);

    public byte[] getBytes(int id);

    /**
     * dataDomain chooses how the stored data for modelId is returned as an object.
     */
    public Object getImage(int id, int size);

    public void setBytes(int id, byte[] data);
    
    public void save();

    public void setImageFactory(ObjectFactory factory);
}
