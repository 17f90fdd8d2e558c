/*
 * Applies a successful transaction to the context store while the listener's locked flag is set,
 * then hands off to the subclass's processResponse. The other visitor callbacks pass pairs and
 * error text to the same screen. The static services registry must be set before visitNode runs,
 * because visitNode reads the store, item factory and transport from it.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**Handles server transaction responses: writes the returned data to the packet writer and reports transaction errors.*/
public abstract class ServerResponseHandler
implements NodeVisitor, ArgumentKeys
{
	public static String UNEXPECTED_RESPONSE_TEXT = "Unexpected Response From Server.";
	public static void setServer(ConnectionInfo connection) {
		ServerResponseHandler.server = connection;
	}

	public static void setServices(ServiceRegistry registry) {
		ServerResponseHandler.services = registry;
	}

	public ServerResponseHandler(Screen listener) {
		this.listener = listener;
	}

	public final void visitNode(SessionSource tx, int nameIndex) {
		// The finally block clears locked even when a store call throws.
		try {
			listener . locked = true;
			ContextStore store = services . getContextStore();

			// Each property is written into the locale bundle by its integer key before the whole
			// table goes to the store and the bundle is saved.
			if (tx . getProperties() != null && tx . getProperties() . size() > 0) {
				ResourceBundle bundle = ModuleRegistry.getOrCreate(ModuleRegistry.locale, 2);
				Enumeration keys = tx . getProperties() . keys();
				while (keys.hasMoreElements()) {
					Integer key = (Integer)keys . nextElement();
					byte[] bytes = (byte[])tx . getProperties() . get(key);
					bundle.setBytes(key.intValue(), bytes);
				}

				store.putResources( tx . getProperties());
				bundle.save();
			}

			String keyString;
			if ((keyString = tx . getKey()) != null) {
				store.setString( ( byte) 3,  ( byte) 8,  keyString);

				DataNode header = (tx . getHeader());
				Vector sorted =  ResultItem.buildItems(header, services . getItemFactory());

				// Bubble-sorts the items by text, comparing character by character in ascending
				// order. When one text is a prefix of the other, the longer one comes first: "ab"
				// before "abc" compares as 1, so the two are swapped to give "abc", "ab". Items
				// with null text are never moved by a comparison.
				for (int i = 0; i < sorted.size(); i++) {
					for (int j = 0; j < (sorted.size() - 1); j++) {
						ResultItem l = (ResultItem)sorted . elementAt(j);
						ResultItem r = (ResultItem)sorted . elementAt(j + 1);

						if (l . text != null && r . text != null) {
							String k = l . text;
							int result = 0;
							for (int cursor = 0; cursor < k . length() && cursor < r . text . length(); cursor++) {
								if (k . charAt(cursor) < r . text . charAt(cursor)) {
									result = -1;break;
								}
								else if (k . charAt(cursor) > r . text . charAt(cursor)) {
									result = 1;break;
								}

							}
							if (result == 0) {
								result = k . length() > r . text . length() ? -1 : k . length() < r . text . length() ? 1 : 0;
							}

							if (result > 0) {
								sorted . setElementAt(l, j + 1);
								sorted . setElementAt(r, j);
							}
						}
					}
				}

				store.putRecord( 151,  ResultItem . serializeItems(sorted, header . readString(0), services . getTransport()));
			}

			if (tx . getFooter() != null) {
				store.putRecord( 113, tx . getFooter());
				store.flush();
			}

			DataNode entity;
			if ((entity = tx . getDefault()) != null) {
				store.setString( ( byte) 2,  ( byte) 0,  entity . readString(0));
			}
			// Flushes again, so that the key, item record and default string reach the store
			// before processResponse runs.
			store.flush();

			processResponse(tx, nameIndex);
		}
		finally {
			listener . locked = false;
		}
	}

	protected abstract void processResponse(SessionSource tx, final int nameIndex);

	public final void visitPair(byte value, final byte payload) {
		if (listener != null) {
			listener.onPair( value, payload);
		}
	}

	public void visitRange(SessionSource tx, int nameIndex, final int displayCode) {
		String errorMessage;
		// A null or blank title is replaced with a default message chosen by displayCode: 2 and 15
		// have their own texts, and any other code gets the general network message.
		if ((errorMessage = tx . getTitle()) == null || errorMessage . trim() . length() == 0) {
			errorMessage = "Network Error";

            switch (displayCode) {
                case  2:
                    errorMessage = "Network Timeout";
                    break;
                case  15:
                    errorMessage = "Cannot Connect to Server";
                    break;
            }
		}

		reportError(errorMessage, displayCode);
	}

	public void visitLeaf(SessionSource tx, final int nameIndex) {
		String errorMessage;
		if ((errorMessage = tx . getTitle()) == null) {
			errorMessage = "Transaction error.";
		}

		reportError(errorMessage, tx . getStatus());
	}

	/**
	 * Appends the code in brackets: "Network Timeout" with 2 becomes "Network Timeout[s2]".
	 */
	public final void reportError(String errorMessage, int value) {
		String text = errorMessage + "[s" + value + "]";

		if (listener != null) {
			listener.showNotice( "Error", text);
		}
	}

	public Screen listener = null;
	public static ServiceRegistry services = null;
	public static ConnectionInfo server = null;
}
