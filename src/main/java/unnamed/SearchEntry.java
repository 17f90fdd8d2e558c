package unnamed;

/**
 * Entry fields for a search result or saved place.
 */
public interface SearchEntry {

  byte getKind();
  void setKind(byte b);

  String getAddress();
  void setAddress(String s);

  String getName();
  void setName(String s);

  void setCity(String s);
  String getCity();

  void setNotes(String s);

  int getPriority();
  void setPriority(int n);

  int getCount();
  void setCount(int n);

  String getNotes();

  void setLabel(String format);
  String getLabel();

  void setRegion(String s);
  String getRegion();

  void setZip(String s);
  String getZip();

  void setPhone(String string);

  void loadFrom(DataNode address);

  /**
   * Compares two entries as defined by the implementation.
   */
  boolean isSameAs(SearchEntry other);
}
