/*
 * Sends search queries and reads their replies. search packs seven fields, two of them fixed at
 * "0", into a type 1 request and returns 0. process reads the operation from field 1 and the count
 * from field 2. For operation 1 it stores the count in state, and it returns the count for every
 * operation.
 */
package unnamed;

public final class SearchRequest extends AbstractCommandHandler implements SearchClient
{
	public SearchRequest(ServiceRegistry display, ConnectionInfo cInfo, NodeVisitor parser)
	{
		super(display, cInfo, parser);
	}
	
	public final int search(String query, String refine, String place, String autoComplete, String source)
	{
		this.sendRequest(1, this.createQuery(1, new String[]{query, refine, place, autoComplete,
				String.valueOf(0), String.valueOf(0), source}, null).getBytes(), this);
		
		return 0;
	}

	
	protected final int process(DataNode reply) 
	{
		int op = (int) reply.readLong(1);
		int itemCount = (int) reply.readLong(2);
		
		switch (op)
		{
			case 1:
			{
				state = itemCount;
				break;
			}
		}

		return itemCount;
	}	
	
}
