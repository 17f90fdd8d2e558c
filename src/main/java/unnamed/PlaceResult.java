/*
 * Holds a named place that wraps either a business or an address, and reads and writes it as a
 * DataNode record tagged 199. The reading constructor and writeTo share one layout: longs for tag,
 * kind, flags, timestamp and child count; strings for name, subtitle, tag, each child and an
 * optional label; and one child node. For kinds 0 and 2 that child node holds the business; for
 * other kinds it holds the address. Whenever a business or address is attached and the name is
 * blank, the name is taken from it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Named record that wraps either a business (kinds 0 and 2) or an address (other kinds), and
 * serializes itself as a tagged record.
 */
public final class PlaceResult {
    private SearchEntry address;
    private FeatureEntry business;
    private String label;
    /**
     * Selects which of business or address is written and read; 0 and 2 mean business, any other
     * value means address.
     */
    private byte kind;
    private byte flags;
    /**
     * Extra strings stored between the tag string and the label.
     */
    private Vector children;
    private String name;
    private long timestamp;
    private String subtitle;
    private String tag;

    public final SearchEntry getAddress() {
        return this.address;
    }

    public final FeatureEntry getBusiness() {
        return this.business;
    }

    public final String getLabel() {
        return this.label;
    }

    public final byte getKind() {
        return this.kind;
    }

    public final String getName() {
        return this.name;
    }

    public final void setAddress(SearchEntry entry) {
        // Setting an address forces kind 3; a blank name falls back to the entry's name, then its
        // street line, then its city.
        this.kind = 3;
        this.address = entry;
        String candidate;
        if (this.name == null || this.name.trim().length() <= 0) {
            if ((candidate = entry.getName()) != null && candidate.trim().length() > 0) {
                this.name = candidate;
            } else if ((candidate = entry.getStreetLine()) != null && candidate.trim().length() > 0) {
                this.name = candidate;
            } else {
                this.name = entry.getCity();
            }
        }
    }

    /**
     * Forces kind 2; a null or whitespace-only name takes the entry's title.
     */
    public final void setBusiness(FeatureEntry entry) {
        this.kind = 2;
        this.business = entry;
        if (this.name == null || this.name.trim().length() <= 0) {
            this.name = entry.title;
        }
    }

    public final void setLabel(String l) {
        this.label = l;
    }

    public final void setKind(int kind) {
        // Truncates to a byte, so 258 is stored as 2.
        this.kind = (byte) kind;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void writeTo(Transport transport, DataNode out) {
        // The reading constructor checks for this tag and otherwise keeps its defaults.
        out.writeLong(199);
        out.writeLong(this.kind);
        out.writeLong(this.flags);
        out.writeLong(this.timestamp);
        // A null children vector is written as a count of 0 with no child strings.
        int childCount = this.children == null ? 0 : this.children.size();
        out.writeLong(childCount);
        out.writeString(this.name);
        out.writeString(this.subtitle);
        out.writeString(this.tag);

        for (int n = 0; n < childCount; ++n) {
            out.writeString((String) this.children.elementAt(n));
        }

        // The label is written only when present; the reader finds it as the string just past the
        // children, at index childCount + 3.
        if (this.label != null) {
            out.writeString(this.label);
        }

        // For kinds 0 and 2, a business node tagged 196 carries a details node tagged 30, which
        // gets a location child only when the business has an address, plus a properties node
        // tagged 252 when properties exist.
        if (this.kind == 0 || this.kind == 2) {
            if (this.business != null) {
                DataNode businessOut = transport.createNode();
                if (businessOut != null) {
                    businessOut.writeLong(196);
                    FeatureEntry entry = this.business;
                    businessOut.writeLong(entry.kind);
                    businessOut.writeLong(entry.visible ? 1L : 0L);
                    businessOut.writeLong(entry.enabled ? 1L : 0L);
                    businessOut.writeLong(entry.timestamp);
                    businessOut.writeLong(entry.flags);
                    FeatureEntry details = this.business;
                    DataNode detailsOut;
                    (detailsOut = transport.createNode()).writeLong(30L);
                    detailsOut.writeLong(details.level);
                    detailsOut.writeLong(details.priority);
                    detailsOut.writeLong(details.selected ? 1L : 0L);
                    detailsOut.writeLong(details.rank);
                    detailsOut.writeString(details.name);
                    detailsOut.writeString(details.title);
                    detailsOut.writeString(details.description);
                    detailsOut.writeString(details.url);
                    detailsOut.writeString(details.icon);
                    detailsOut.writeString(details.label);
                    detailsOut.writeString(details.extra);
                    DataNode locationOut = transport.createNode();
                    if (details.address != null) {
                        details.address.writeTo(locationOut);
                        detailsOut.addChild(locationOut);
                    }

                    businessOut.addChild(detailsOut);
                    if (this.business.properties != null) {
                        DataNode propertiesOut;
                        (propertiesOut = transport.createNode()).writeLong(252L);
                        businessOut.addChild(propertiesOut);
                        Enumeration keys = this.business.properties.keys();

                        while (keys.hasMoreElements()) {
                            String key = (String) keys.nextElement();
                            DataNode propertyOut = transport.createNode();
                            Object value = this.business.properties.get(key);
                            // 0 boolean, 1 int, 2 long, 3 string, 4 bytes; other types are skipped
                            int valueType;
                            // For example, an Integer 7 yields type 1 and writes the key, 1 and 7;
                            // a value of any other class is skipped, and its key is not written
                            // either.
                            if ((valueType = value instanceof Boolean ? 0 : (value instanceof Integer ? 1 : (value instanceof Long ? 2 : (value instanceof String ? 3 : (value instanceof byte[] ? 4 : -1))))) != -1) {
                                propertyOut.writeString(key);
                                propertyOut.writeLong(valueType);
                                switch (valueType) {
                                    case 0:
                                        propertyOut.writeLong(((Boolean) value).booleanValue() ? 1L : 0L);
                                        break;
                                    case 1:
                                        propertyOut.writeLong(((Integer) value).intValue());
                                        break;
                                    case 2:
                                        propertyOut.writeLong(((Long) value).longValue());
                                        break;
                                    case 3:
                                        propertyOut.writeString((String) value);
                                        break;
                                    case 4:
                                        propertyOut.setBinary((byte[]) value);
                                }

                                propertiesOut.addChild(propertyOut);
                            }
                        }
                    }
                }

                out.addChild(businessOut);
            }
        } else if (this.address != null) {
            DataNode addressOut = transport.createNode();
            this.address.writeTo(addressOut);
            out.addChild(addressOut);
        }

    }

    /**
     * Defaults to kind 3 with empty strings; flags end up 1, while a record that fails the tag
     * check in the reading constructor keeps flags at 0.
     */
    public PlaceResult() {
        this.address = null;
        this.business = null;
        this.kind = 3;
        this.flags = 0;
        this.name = "";
        this.subtitle = "";
        this.tag = "";
        this.flags = 1;
    }

    public PlaceResult(DataNode in, RecordFactory recordFactory, ItemFactory itemFactory) {
        this.address = null;
        this.business = null;
        this.kind = 3;
        this.flags = 0;
        this.name = "";
        this.subtitle = "";
        this.tag = "";
        // A null node or a tag other than 199 leaves every default in place.
        if (in != null && in.readLong(0) == 199L) {
            this.kind = (byte) ((int) in.readLong(1));
            this.flags = (byte) ((int) in.readLong(2));
            this.timestamp = in.readLong(3);
            this.name = in.readString(0);
            // Subtitle and tag are read only when more than one string exists, and then both
            // indices 1 and 2 are read.
            if (in.getStringCount() > 1) {
                this.subtitle = in.readString(1);
                this.tag = in.readString(2);
            }

            int childCount = (int) in.readLong(4);
            this.children = new Vector(childCount);

            // Children are read only when at least four strings exist; otherwise the vector stays
            // empty.
            for (int n = 0; n < childCount && in.getStringCount() >= 4; ++n) {
                this.children.insertElementAt(in.readString(n + 3), n);
            }

            // With 2 children the strings are name, subtitle, tag, c0, c1, so a label exists only
            // when there are more than 5 strings, at index 5.
            if (in.getStringCount() > childCount + 3) {
                this.label = in.readString(childCount + 3);
            }

            if (this.kind == 0 || this.kind == 2) {
                // The business is built from the first child node by the given record factory, and
                // a blank name then takes its title.
                this.business = recordFactory.create(in.getChild(0), itemFactory);
                if (this.name == null || this.name.trim().length() <= 0) {
                    this.name = this.business.title;
                }
            } else {
                // Any kind other than 0 or 2 is read as an address, with the same name fallback
                // that setAddress uses.
                this.address = itemFactory.createFrom(in.getChild(0));
                String candidate;
                if (this.name == null || this.name.trim().length() <= 0) {
                    if ((candidate = this.address.getName()) != null && candidate.trim().length() > 0) {
                        this.name = candidate;
                    } else if ((candidate = this.address.getStreetLine()) != null && candidate.trim().length() > 0) {
                        this.name = candidate;
                    } else {
                        this.name = this.address.getCity();
                    }
                }
            }

        }
    }
}
