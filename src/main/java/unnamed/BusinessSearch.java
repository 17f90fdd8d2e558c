package unnamed;

import java.util.Vector;

/**
 * The business search request (kind 60) and its reply: businesses (tag 196) and addresses
 * (tag 28).
 */
public final class BusinessSearch extends AbstractCommandHandler {

    /**
     * Filled only by process and emptied only by refresh, so the results of several replies pile
     * up until refresh is called.
     */
    private Vector results = new Vector();
    private Vector addresses = new Vector();

    public BusinessSearch(ServiceRegistry context, ConnectionInfo server, NodeVisitor visitor) {
        super(context, server, visitor);
    }

    /**
     * Kind 60, strings [query, locationText, start, limit, sort], and the address to search near
     * as the only data node when there is one.
     */
    public final int search(String query, String locationText, SearchEntry near, int start, int limit, int sort) {
        DataNode[] data = null;
        if (near != null) {
            DataNode address = super.context.getTransport().createNode();
            near.writeTo(address);
            data = new DataNode[] { address };
        }
        // A null location text is sent as an empty string.
        String[] args = new String[] { query, locationText == null ? "" : locationText,
                String.valueOf(start), String.valueOf(limit), String.valueOf(sort) };
        this.sendRequest(1, this.createQuery(60, args, data).getBytes(), this);
        // Always returns 0. The outcome reaches the visitor with id 1.
        return 0;
    }

    public final void refresh() {
        super.refresh();
        this.results.removeAllElements();
        this.addresses.removeAllElements();
    }

    /**
     * Businesses of the last reply.
     */
    public final Vector getResults() {
        return this.results;
    }

    /**
     * Addresses of the last reply: the place searched near (status 64) or the candidates for the
     * location text (status 73).
     */
    public final Vector getAddresses() {
        return this.addresses;
    }

    protected final int process(DataNode node) {
        // A reply node of another kind leaves both lists and state unchanged.
        if ((int) node.readLong(1) == 60) {
            super.state = (int) node.readLong(2);
            for (int i = 0; i < node.getChildCount(); i++) {
                DataNode child = node.getChild(i);
                // Only tag 196 (business) and tag 28 (address) children are kept. Others are
                // skipped.
                if (child.readLong(0) == 196L) {
                    this.results.addElement(super.context.getRecordFactory().create(child, super.context.getItemFactory()));
                } else if (child.readLong(0) == 28L) {
                    this.addresses.addElement(super.context.getItemFactory().createFrom(child));
                }
            }
        }
        return super.state;
    }
}
