package unnamed;

final class PlaceRecord implements SearchEntry {
    
    private long timestamp;
    private String name;
    private String address;
    private String city;
    private byte kind;
    private byte mode;
    
    private int priority;
    private int count;
    private String label;
    private String notes;
    private String region;
    private boolean marked;
    private boolean pinned;

    private String displayText;
    private String cityText;
    private String zip;
    
    public final String getName() { return name; }
    public final void setName(String name) { this.name = name; }
    public final String getAddress() { return address; }
    public final void setAddress(String address) { this.address = address; }
    public final void setCity(String cityText) { this.cityText = cityText; }
    public final String getCity() { return city; }
    public final void setZip(String city) { this.city = city; }
    public final int getPriority() { return priority; }
    public final void setPriority(int priority) { this.priority = priority; }
    public final int getCount() { return count; }
    public final void setCount(int count) { this.count = count; }
    public final String getNotes() { return notes; }
    public final void setNotes(String notes) { this.notes = notes; }
    public final String getLabel() { return label; }
    public final void setLabel(String label) { this.label = label; }
    public final String getRegion() { return region; }
    public final void setRegion(String region) { this.region = region; }
    public final String getZip() {
        if (displayText != null) return displayText;
        if (region != null && region.length() > 0) {
            if (zip != null && zip.length() > 0) {
                displayText = new StringBuffer().append(zip).append(" ").append(region).toString();
            } else if (city != null && city.length() > 0) {
                displayText = new StringBuffer().append(city).append(" at ").append(region).toString();
            } else {
                displayText = region;
            }
        } else {
            displayText = "";
        }
        return displayText;
    }
    public final byte getKind() { return kind; }
    public final void setKind(byte kind) { this.kind = kind; }
    
    public PlaceRecord() {
        kind = 0;
        mode = 0;
        pinned = false;
    }
    
    protected static PlaceRecord parseFrom(DataNode source) {
        PlaceRecord record = new PlaceRecord();
        if (source == null) {
            return record;
        }
        record.priority = (int)source.readLong(1);
        record.count = (int)source.readLong(2);
        record.kind = (byte)source.readLong(3);
        record.mode = (byte)source.readLong(4);
        record.marked = source.readLong(5) == 1L;
        record.pinned = (int)source.readLong(7) == 1;
        record.address = source.readString(0);
        final String text = source.readString(1);
        record.name = source.readString(2);
        record.label = source.readString(3);
        String stamp = source.readString(4);
        if (stamp != null && stamp.length() > 0) {
            try {
                record.timestamp = Long.parseLong(stamp);
            }
            catch (Throwable t) {}
        }
        record.notes = source.readString(5);
        record.cityText = source.readString(6);
        // Splits "name@place", "name at place" or "prefix place"
        final String trimmed = (text != null) ? text.trim() : null;
        if (trimmed != null && trimmed.length() > 0) {
            if (trimmed.indexOf("@") == -1 && trimmed.indexOf(" at ") == -1) {
                int index = trimmed.indexOf(" ");
                String head = "";
                if (index != -1) {
                    head = trimmed.substring(0, index).trim();
                }
                String tail = trimmed.substring(index + 1).trim();
                record.zip = head;
                record.region = tail;
            }
            else {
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
                record.city = head;
                record.region = tail;
            }
        }
        return record;
    }
    
    public final void loadFrom(DataNode source) {
        source.writeLong(28L);
        source.writeLong(this.priority);
        source.writeLong(this.count);
        source.writeLong(this.kind);
        source.writeLong(this.mode);
        source.writeLong(this.marked ? 1L : 0L);
        source.writeLong(0L);
        source.writeLong(this.pinned ? 1L : 0L);
        final String s = this.getZip();
        source.writeString(this.address);
        source.writeString(s);
        source.writeString(this.name);
        source.writeString(this.label);
        source.writeString(new StringBuffer().append("").append(this.timestamp).toString());
        source.writeString(this.notes);
        source.writeString(this.cityText);
    }
    
    public final boolean isSameAs(SearchEntry other) {
        if (other == null) {
            return false;
        }
        final String displayText = this.getZip();
        if (!sameText(displayText, other.getZip())) {
            if (this.region != null && this.region.length() > 0 && this.city != null && this.city.length() > 0) {
                String s = new StringBuffer().append(this.city).append(" at ").append(this.region).toString();
                String s2 = new StringBuffer().append(this.region).append(" at ").append(this.city).toString();
                if (!sameText(s, other.getZip()) && !sameText(s2, other.getZip())) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        if (!sameText(this.name, other.getName())) {
            return false;
        }
        final String s2 = this.label;
        final String s3 = other.getLabel();
        if (!sameText(s2, s3)) {
            return false;
        }
        final String s4 = this.notes;
        final String s5 = other.getNotes();
        if (!sameText(s4, s5)) {
            return false;
        }
        return Math.abs(this.priority - other.getPriority()) <= 5 && Math.abs(this.count - other.getCount()) <= 5;
    }
    
    public final void setPhone(String phoneText) {
        this.displayText = phoneText;
    }
    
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
