/*
 * Declares a place record with a kind, name, street, cross street, street line, city, state, zip
 * and integer latitude and longitude, and the ability to write itself to a DataNode and compare
 * itself with another entry.
 */
package unnamed;

public interface SearchEntry {

  byte getKind();
  void setKind(byte b);

  String getName();
  void setName(String s);

  String getCity();
  void setCity(String s);

  void setExtra(String s);
  String getCrossStreet();

  void setZip(String s);

  int getLatitude();
  void setLatitude(int n);

  int getLongitude();
  void setLongitude(int n);

  String getZip();

  void setState(String state);
  String getState();

  void setStreet(String s);
  String getStreet();

  void setCrossStreet(String s);
  String getStreetLine();

  void setStreetLine(String streetLine);

  void writeTo(DataNode node);

  boolean isSameAs(SearchEntry other);
}
