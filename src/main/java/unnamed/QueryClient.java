/*
 * Looks up a place from a latitude and longitude. lookUp sends an operation-123 query carrying
 * both numbers as decimal strings, and process later keeps the parsed place for getPlace. refresh
 * clears that place.
 */
package unnamed;

public final class QueryClient extends AbstractCommandHandler implements
		PlaceLookup {
	private SearchEntry result = null;
    public QueryClient(ServiceRegistry session, ConnectionInfo source, NodeVisitor visitor) {
        super(session, source, visitor);
    }
	
	public final int lookUp(int latitude, int longitude) {
		String[] args = new String[] {
                new StringBuffer().append("").append(latitude).toString(),
                new StringBuffer().append("").append(longitude).toString() };
		this.sendRequest(1, this.createQuery(123, args, null).getBytes(), this);
		// Always 0; the place arrives later through process.
		return 0;
	}

	public final void refresh() {
		super.refresh();
		this.result = null;
	}

	public final SearchEntry getPlace() {
		return this.result;
	}

	/**
	 * Reads the operation from value 1 and the status from value 2. Only status 64 with at least
	 * one child builds a place, taken from the first child. The status is returned for every
	 * operation.
	 */
	protected final int process(DataNode reply) {
		int op = (int) reply.readLong(1);
        int status = (int) reply.readLong(2);
		if (op == 123) {
			super.state = status;
			if (super.state == 64) {
				if (reply.getChildCount() > 0) {
					DataNode child = reply.getChild(0);
					this.result = super.context.getItemFactory().createFrom(child);
				}
			}
		}
		return status;
	}
}
