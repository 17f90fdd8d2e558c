/*
 * Holds one place: coordinates, kind and mode bytes, two flags, a name, address parts and a
 * timestamp. parseFrom fills it from numbered long and string slots of a DataNode and splits the
 * stored street text into a house number or cross street plus a street. writeTo emits the same
 * slots in order and rejoins those parts through getStreetLine. isSameAs compares two entries by
 * address text, ignoring case and outer spaces, and by coordinates within a tolerance of 5.
 */
package unnamed;

final class PlaceRecord implements SearchEntry {
    
    private long timestamp;
    private String city;
    private String name;
    private String crossStreet;
    private byte kind;
    private byte mode;
    
    private int latitude;
    private int longitude;
    private String state;
    private String zip;
    private String street;
    private boolean marked;
    private boolean pinned;

    /**
     * Cached result of getStreetLine. Once it is set, by that method or by setStreetLine, it is
     * returned as is, even if street, house number or cross street change later.
     */
    private String streetLine;
    private String extra;
    private String houseNumber;
    
    public final String getCity() { return city; }
    public final void setCity(String value) { this.city = value; }
    public final String getName() { return name; }
    public final void setName(String value) { this.name = value; }
    public final void setExtra(String value) { this.extra = value; }
    public final String getCrossStreet() { return crossStreet; }
    public final void setCrossStreet(String value) { this.crossStreet = value; }
    public final int getLatitude() { return latitude; }
    public final void setLatitude(int value) { this.latitude = value; }
    public final int getLongitude() { return longitude; }
    public final void setLongitude(int value) { this.longitude = value; }
    public final String getZip() { return zip; }
    public final void setZip(String value) { this.zip = value; }
    public final String getState() { return state; }
    public final void setState(String value) { this.state = value; }
    public final String getStreet() { return street; }
    public final void setStreet(String value) { this.street = value; }
    /**
     * Joins street with the house number ("12 Main St") or, failing that, the cross street ("Oak
     * at Elm"). The house number wins when both are set, a blank street gives "", and the result
     * is cached.
     */
    public final String getStreetLine() {
        if (streetLine != null) return streetLine;
        if (street != null && street.length() > 0) {
            if (houseNumber != null && houseNumber.length() > 0) {
                streetLine = new StringBuffer().append(houseNumber).append(" ").append(street).toString();
            } else if (crossStreet != null && crossStreet.length() > 0) {
                streetLine = new StringBuffer().append(crossStreet).append(" at ").append(street).toString();
            } else {
                streetLine = street;
            }
        } else {
            streetLine = "";
        }
        return streetLine;
    }
    public final byte getKind() { return kind; }
    public final void setKind(byte kind) { this.kind = kind; }
    
    public PlaceRecord() {
        kind = 0;
        mode = 0;
        pinned = false;
    }
    
    /**
     * A null source yields an empty record with kind and mode 0 rather than failing.
     */
    protected static PlaceRecord parseFrom(DataNode source) {
        PlaceRecord record = new PlaceRecord();
        if (source == null) {
            return record;
        }
        record.latitude = (int)source.readLong(1);
        record.longitude = (int)source.readLong(2);
        record.kind = (byte)source.readLong(3);
        record.mode = (byte)source.readLong(4);
        record.marked = source.readLong(5) == 1L;
        record.pinned = (int)source.readLong(7) == 1;
        record.name = source.readString(0);
        final String streetText = source.readString(1);
        record.city = source.readString(2);
        record.state = source.readString(3);
        // The timestamp travels as decimal text, and empty or unparseable text leaves it at 0.
        String stamp = source.readString(4);
        if (stamp != null && stamp.length() > 0) {
            try {
                record.timestamp = Long.parseLong(stamp);
            }
            catch (Throwable t) {}
        }
        record.zip = source.readString(5);
        record.extra = source.readString(6);
        // Splits "name@place", "name at place" or "prefix place"
        final String trimmed = (streetText != null) ? streetText.trim() : null;
        if (trimmed != null && trimmed.length() > 0) {
            if (trimmed.indexOf("@") == -1 && trimmed.indexOf(" at ") == -1) {
                // Without "@" or " at ", the first word becomes the house number, so "12 Main St"
                // gives "12" and "Main St". With no space, index is -1, so head stays "" and
                // substring(0) keeps the whole text as the street.
                int index = trimmed.indexOf(" ");
                String head = "";
                if (index != -1) {
                    head = trimmed.substring(0, index).trim();
                }
                String tail = trimmed.substring(index + 1).trim();
                record.houseNumber = head;
                record.street = tail;
            }
            else {
                // The "@" form wins when both separators appear, and " at " is searched only when
                // there is no "@". "Oak at Elm" splits at index 3 and skips the four separator
                // characters, giving "Oak" and "Elm".
                int index = trimmed.indexOf("@");
                String head;
                String tail;
                if (index == -1) {
                    final int atIndex = trimmed.indexOf(" at ");
                    head = trimmed.substring(0, atIndex).trim();
                    tail = trimmed.substring(atIndex + 4).trim();
                }
                else {
                    head = trimmed.substring(0, index).trim();
                    tail = trimmed.substring(index + 1).trim();
                }
                record.crossStreet = head;
                record.street = tail;
            }
        }
        return record;
    }
    
    /**
     * Counting longs from 0, the leading 28 takes slot 0 and latitude through pinned take slots 1
     * to 7, with 0 in slot 6; these are the indices parseFrom reads. The strings follow in
     * parseFrom's order, 0 to 6.
     */
    public final void writeTo(DataNode node) {
        node.writeLong(28L);
        node.writeLong(this.latitude);
        node.writeLong(this.longitude);
        node.writeLong(this.kind);
        node.writeLong(this.mode);
        node.writeLong(this.marked ? 1L : 0L);
        node.writeLong(0L);
        node.writeLong(this.pinned ? 1L : 0L);
        // The street text is written in joined form, so a record parsed from "Oak@Elm" writes "Oak
        // at Elm".
        final String s = this.getStreetLine();
        node.writeString(this.name);
        node.writeString(s);
        node.writeString(this.city);
        node.writeString(this.state);
        // A timestamp of 0 is written as "0", which parseFrom reads back as 0.
        node.writeString(new StringBuffer().append("").append(this.timestamp).toString());
        node.writeString(this.zip);
        node.writeString(this.extra);
    }
    
    /**
     * Fails fast, field by field: street line, then city, state and zip, then each coordinate,
     * which must be within 5 units of the other entry's.
     */
    public final boolean isSameAs(SearchEntry other) {
        if (other == null) {
            return false;
        }
        final String streetLine = this.getStreetLine();
        if (!sameText(streetLine, other.getStreetLine())) {
            // When the lines differ but both street and cross street are set, the intersection
            // still matches in either order, so own "Oak at Elm" accepts "elm at oak".
            if (this.street != null && this.street.length() > 0 && this.crossStreet != null && this.crossStreet.length() > 0) {
                String s = new StringBuffer().append(this.crossStreet).append(" at ").append(this.street).toString();
                String s2 = new StringBuffer().append(this.street).append(" at ").append(this.crossStreet).toString();
                if (!sameText(s, other.getStreetLine()) && !sameText(s2, other.getStreetLine())) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        if (!sameText(this.city, other.getCity())) {
            return false;
        }
        final String s2 = this.state;
        final String s3 = other.getState();
        if (!sameText(s2, s3)) {
            return false;
        }
        final String s4 = this.zip;
        final String s5 = other.getZip();
        if (!sameText(s4, s5)) {
            return false;
        }
        // For example, latitude 1000 against 1005 passes, but against 1006 fails.
        return Math.abs(this.latitude - other.getLatitude()) <= 5 && Math.abs(this.longitude - other.getLongitude()) <= 5;
    }
    
    public final void setStreetLine(String value) {
        this.streetLine = value;
    }
    
    /**
     * Compares case-insensitively after trimming, and treats null as equal to empty or blank text:
     * null against "  " is true, but null against "a" is false.
     */
    private static boolean sameText(String ref, String test) {
        if (ref == null && test == null) {
            return true;
        }
        if (ref != null) {
            ref = ref.toLowerCase().trim();
        }
        if (test != null) {
            test = test.toLowerCase().trim();
        }
        if (ref == null) {
            if (test.length() == 0) {
                return true;
            }
            return false;
        }
        if (test == null) {
            if (ref.length() == 0) {
                return true;
            }
            return false;
        }
        return ref.equals(test);
    }
}
