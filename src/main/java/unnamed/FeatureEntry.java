/*
 * Builds a feature record from a node tagged 196. The node's values give kind, visible, enabled,
 * timestamp and flags. Child 0 holds the text fields, up to four more numbers and an optional
 * address. The first later child tagged 252 holds a typed property table. Data that is absent
 * leaves the field at its default: title and description empty, level -1 and properties null.
 * getProperty looks keys up in that table.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Record parsed from a DataNode; fields keep their defaults when the stream is null or not
 * tagged 196.
 */
public final class FeatureEntry {
    public int kind;
    public int flags;
    public boolean visible;
    public boolean enabled;
    public long timestamp;
    public String name;
    public String title;
    public String description;
    public boolean selected;
    public int priority;
    public String url;
    public String icon;
    public String label;
    public int level;
    public SearchEntry address;
    public int rank;
    public String extra;
    /**
     * Maps keys to Boolean, Integer, Long, String or byte[] values; null when no property list was
     * read.
     */
    public Hashtable properties;

    public final int getKind() {
        return this.kind;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final SearchEntry getAddress() {
        return this.address;
    }

    /**
     * A null key or a missing table gives null rather than an exception.
     */
    public final Object getProperty(final String s) {
        if (s == null || this.properties == null) {
            return null;
        }
        return this.properties.get(s);
    }

    public FeatureEntry(final DataNode ds, final ItemFactory itemFactory) {
        this.timestamp = 0L;
        this.title = "";
        this.description = "";
        this.level = -1;
        // visible and enabled are true only when their values are exactly 1.
        if (ds != null && ds.readLong(0) == 196L) {
            this.kind = (int) ds.readLong(1);
            this.visible = ((int) ds.readLong(2) == 1);
            this.enabled = ((int) ds.readLong(3) == 1);
            this.timestamp = ds.readLong(4);
            this.flags = (int) ds.readLong(5);

            // Child 0 must exist whenever the tag matches.
            final DataNode details = ds.getChild(0);
            int n = 0;
            int position;
            // Strings are read in fixed order (name, title, description, url, icon, label, extra)
            // only as far as the string count reaches; with 3 strings, url, icon, label and extra
            // stay unset.
            if ((position = details.getStringCount()) > 0) {
                if (n < position) {
                    ++n;
                    this.name = details.readString(0);
                }
                if (n < position) {
                    this.title = details.readString(n++);
                }
                if (n < position) {
                    this.description = details.readString(n++);
                }
                if (n < position) {
                    this.url = details.readString(n++);
                }
                if (n < position) {
                    this.icon = details.readString(n++);
                }
                if (n < position) {
                    this.label = details.readString(n++);
                }
                if (n < position) {
                    this.extra = details.readString(n++);
                }
            }
            // Value 0 of the details node is not read; level, priority, selected and rank come
            // from values 1 to 4 in that order, so with 3 values level and priority are set and
            // selected and rank keep their defaults.
            int n1 = 1;
            if (1 < details.getValueCount()) {
                ++n1;
                this.level = (int) details.readLong(1);
            }
            if (n1 < details.getValueCount()) {
                this.priority = (int) details.readLong(n1++);
            }
            if (n1 < details.getValueCount()) {
                this.selected = (1 == (int) details.readLong(n1++));
            }
            if (n1 < details.getValueCount()) {
                this.rank = (int) details.readLong(n1++);
            }
            // The first child of details, if any, becomes the address through the item factory.
            if (details.getChildCount() > 0) {
                this.address = itemFactory.createFrom(details.getChild(0));
            }
            // Only the first child from index 1 on that is tagged 252 is read as the property
            // list, and the break after it ends the search; an empty list ends the constructor
            // with properties still null.
            for (int i = 1; i < ds.getChildCount(); ++i) {
                final DataNode child;
                if ((child = ds.getChild(i)) != null && child.readLong(0) == 252L) {
                    if (child.getChildCount() == 0) {
                        return;
                    }
                    int n2 = 0;
                    this.properties = new Hashtable();
                    while (n2 < child.getChildCount()) {
                        final DataNode property;
                        // A property needs a key in string 0 and a type code in value 0; one
                        // without either is skipped.
                        if ((property = child.getChild(n2++)).getStringCount() > 0 && property.getValueCount() > 0) {
                            final String key = property.readString(0);
                            int n3 = 0;
                            // Codes 0 to 2 turn value 1 into a Boolean (true only for 1), an
                            // Integer or a Long; code 3 takes string 1; code 4 stores the node's
                            // binary. Any other code, or a missing second value or string, leaves
                            // the key out.
                            switch ((int) property.readLong(n3++)) {
                                case 0: {
                                    if (property.getValueCount() > 1) {
                                        final int n4 = (int) property.readLong(n3);
                                        final Boolean b = new Boolean(n4 == 1);
                                        this.properties.put(key, b);
                                        break;
                                    }
                                    break;
                                }
                                case 1: {
                                    if (property.getValueCount() > 1) {
                                        final int n5 = (int) property.readLong(n3);
                                        final Integer n6 = new Integer(n5);
                                        this.properties.put(key, n6);
                                        break;
                                    }
                                    break;
                                }
                                case 2: {
                                    if (property.getValueCount() > 1) {
                                        final long long1 = property.readLong(n3);
                                        final Long n7 = new Long(long1);
                                        this.properties.put(key, n7);
                                        break;
                                    }
                                    break;
                                }
                                case 3: {
                                    if (property.getStringCount() > 1) {
                                        final String text = property.readString(n3);
                                        this.properties.put(key, text);
                                        break;
                                    }
                                    break;
                                }
                                case 4: {
                                    if (property.getBinary() != null) {
                                        this.properties.put(key, property.getBinary());
                                        break;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
