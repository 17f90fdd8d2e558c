package unnamed;

/**
 * Strings, bytes and images are each looked up by an integer id within one bundle.
 */
public interface ResourceBundle {
    public String getLanguage();

    public String getString(int id);

    public byte[] getBytes(int id);

    /**
     * The image made from the data stored under id; size chooses how it is made.
     */
    public Object getImage(int id, int size);

    public void setBytes(int id, byte[] data);
    
    public void save();

    public void setImageFactory(ObjectFactory factory);
}
