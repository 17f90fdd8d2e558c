package unnamed;

import java.util.Vector;

public final class HistoryStore
{
	/**
	 * Keys into the record stores; history, home page and start page share store 7, favorites
	 * alone sit under key 2 in store 8.
	 */
	private  static final Integer KEY_HISTORY = new Integer(1);
	private  static final Integer KEY_FAVORITES = new Integer(2);
	private  static final Integer KEY_HOME_PAGE = new Integer(3);
	private  static final Integer KEY_START_PAGE = new Integer(4);

	/**
	 * Caps on list length; adding to a full list drops the last (oldest) element before inserting
	 * at the front.
	 */
	private static int MAX_FAVORITES = 20;
	private static int MAX_HISTORY = 20;

	private static Vector history = null;
	private static boolean historyChanged = false;

	private static Vector favorites = null;

	private static PlaceResult homePage = null;
	private static boolean homeChanged = false;

	private static PlaceResult startPage = null;
	private static boolean startChanged = false;

	/**
	 * Read or written nowhere in this class.
	 */
	protected PlaceResult selectedEntry;

	// Created last so that the keys above are set before the constructor reads the stores
	private  static HistoryStore INSTANCE = new HistoryStore();

	/**
	 * Private: the only instance is INSTANCE. A key with no stored entry leaves its field null, so
	 * later getters create empty lists on demand.
	 */
	private  HistoryStore()
	{
		// Store 7 holds history, home page and start page; store 8 holds favorites
		RecordStoreCache db2 = RecordStores.getStore(7);
		RecordStoreCache db = RecordStores.getStore(8);

		//Load history
		byte[] entry = null;
		if((entry = db2.getEntry(KEY_HISTORY))!= null)
		{
			DataNode ds = ServiceLocator.getTransport().decodeNode(entry, 0);

			history = decodeEntries(ds);

			historyChanged = false;
		}

		//Load favorite
		byte[] entry2 = null;
		if((entry2= db.getEntry(KEY_FAVORITES))!=null)
		{
			DataNode ds = ServiceLocator.getTransport().decodeNode(entry2, 0);
			favorites = decodeEntries(ds);
		}

		byte[] entry3 = null;
		if((entry3 = db2.getEntry(KEY_HOME_PAGE))!= null)
		{
			DataNode ds = ServiceLocator.getTransport().decodeNode(entry3, 0);

			homePage = ServiceLocator.getCacheRecordFactory().decode(ds, ServiceLocator.getRecordFactory(),
					ServiceLocator.getItemFactory());

			homeChanged = false;
		}

		byte[] entry4 = null;
		if((entry4 = db2.getEntry(KEY_START_PAGE))!= null)
		{
			DataNode ds = ServiceLocator.getTransport().decodeNode(entry4, 0);

			startPage = ServiceLocator.getCacheRecordFactory().decode(ds, ServiceLocator.getRecordFactory(),
					ServiceLocator.getItemFactory());

			startChanged = false;
		}
	}

	public  static HistoryStore getInstance()
	{
		return HistoryStore.INSTANCE;
	}

	/**
	 * Writes each record as its own nested stream inside one outer stream, so decodeEntries can
	 * read them back one per index.
	 */
	private static DataNode encodeEntries(Vector entries)
	{
		DataNode ds = ServiceLocator.getTransport().createNode();

		for(int i = 0; i < entries.size(); i++)
		{
			PlaceResult entry = (PlaceResult)entries.elementAt(i);

			DataNode record = ServiceLocator.getTransport().createNode();
			entry.writeTo(ServiceLocator.getTransport(), record);
			ds.addChild(record);
		}

		return ds;
	}

	/**
	 * Reads as many records as the stream reports, in stored order, so history keeps newest first
	 * across a save and load.
	 */
	private static Vector decodeEntries(DataNode ds)
	{
		Vector result = new Vector();

		for(int i = 0; i < ds.getChildCount(); i++)
		{
			DataNode record = ds.getChild(i);

			result.addElement( ServiceLocator.getCacheRecordFactory().decode(record, ServiceLocator.getRecordFactory(),
					ServiceLocator.getItemFactory()));
		}

		return result;
	}

	/**
	 * Does nothing while history was never loaded or created. Does not clear historyChanged;
	 * callers use clearHistoryFlag for that.
	 */
	public final void saveHistory()
	{
		if(history == null)
		{
			return;
		}

		DataNode ds = encodeEntries(history);

		RecordStoreCache db = RecordStores.getStore(7);
		db.putEntry(KEY_HISTORY, ds.getBytes());

		// Called after every put on the same store.
		db.onPause();
	}

	/**
	 * Favorites keep no change flag, so this writes whenever the list exists, even if nothing
	 * changed.
	 */
	public final void saveFavorites()
	{
		if(favorites == null)
		{
			return;
		}

		DataNode ds = encodeEntries(favorites);

		RecordStoreCache db = RecordStores.getStore(8);
		db.putEntry(KEY_FAVORITES, ds.getBytes());

		db.onPause();
	}

	public  static void saveHomePage()
	{
		if(homePage == null)
		{
			return;
		}

		DataNode ds = ServiceLocator.getTransport().createNode();
		homePage.writeTo(ServiceLocator.getTransport(), ds);

		RecordStoreCache db = RecordStores.getStore(7);
		db.putEntry(KEY_HOME_PAGE, ds.getBytes());

		db.onPause();
	}

	public  static void saveStartPage()
	{	
		if(startPage == null)
		{
			return;
		}

		//Add start page to be encoded
		DataNode ds = ServiceLocator.getTransport().createNode();
		startPage.writeTo(ServiceLocator.getTransport(), ds);

		RecordStoreCache db = RecordStores.getStore(7);
		db.putEntry(KEY_START_PAGE, ds.getBytes());

		db.onPause();
	}

	public  static void clearHistoryFlag()
	{
		historyChanged = false;
	}
	public  static void clearHomeFlag()
	{
		homeChanged = false;
	}
	public  static void clearStartFlag()
	{
		startChanged = false;
	}

	public  static boolean isHistoryChanged()
	{
		return historyChanged;
	}
	public  static boolean isHomeChanged()
	{
		return homeChanged;
	}
	public  static boolean isStartChanged()
	{
		return startChanged;
	}

	/**
	 * Returns the first favorite, the one added last, not the first history entry.
	 */
	public  static PlaceResult getMostRecent()
	{
		if(favorites != null && favorites.size() > 0)
		{
			return (PlaceResult)favorites.firstElement();
		}

		return null;
	}

	/**
	 * A null entry is ignored. Duplicates are not removed here, unlike addFavorite.
	 */
	public  static void addHistory(PlaceResult entry)
	{
		if(entry == null)
		{
			return;
		}

		if(history == null)
		{
			history = new Vector();
		}

		// With MAX_HISTORY 20, the 21st add drops index 19 first, so size stays at 20.
		if (history.size() >= MAX_HISTORY)
		{
			history.removeElementAt(history.size()-1);
		}

		history.insertElementAt(entry, 0);
		historyChanged = true;
	}

	/**
	 * Check whether the given entry has already been in the history
	 * @param name name the history entry must have
	 * @param hentry entry to compare against
	 * @return true if the entry is already in the history.
	 * 			false otherwise.
	 */
	public final boolean hasHistory(String name, PlaceResult hentry)
	{
		if(history != null)
		{
			for(int i = 0; i < history.size(); i++)
			{
				PlaceResult entry = (PlaceResult)history.elementAt(i);
				if (name !=  null) {
					if (name.equalsIgnoreCase(entry.getName()) && isSameEntry(hentry, entry)) {
						return true;
					}
				}
			}
		}

		return false;
	}
	/**
	 * Does not set a change flag; saveFavorites writes whenever the list exists.
	 */
	public final void addFavorite(PlaceResult entry)
	{
		if(entry == null)
		{
			return;
		}

		// The list is created before the address check, so a rejected entry still leaves a
		// non-null, possibly empty list.
		if(favorites == null)
		{
			favorites = new Vector();
		}

		//If - address doesn't exist -
		//Or if - address name does not exist, or is empty
		SearchEntry se = PlaceUtils.toAddress(entry);
		if(se == null || se.getCity() == null || se.getCity().trim().length() == 0)
		{
			return;
		}

		//Removed from favorites if this address already exists
		removeDuplicate(entry);

		//Remove the last record if max has been reached
		if(favorites.size() >= MAX_FAVORITES)
		{
			favorites.removeElementAt(favorites.size()-1);
		}

		favorites.insertElementAt(entry, 0);
	}

	/**
	 * The style's address takes priority; the resource is only used when the style is null.
	 */
	public  static SearchEntry getPageInfo(PlaceResult item)
	{
		if(item == null)
		{
			return null;
		}

		if(item.getStyle() != null)
		{
			return item.getStyle().getIconInfo();
		}
		else if(item.getResource() != null)
		{
			return item.getResource();
		}

		return null;
	}

	/**
	 * Removes at most one match, the first found; earlier adds keep the list free of duplicates.
	 */
	private void removeDuplicate(PlaceResult entry)
	{
		if(entry == null)
		{
			return;
		}

		for(int i = 0; i < favorites.size(); i++)
		{
			PlaceResult dup = (PlaceResult)favorites.elementAt(i);
			if(isSameEntry(entry, dup))
			{
				favorites.removeElementAt(i);
				return;
			}
		}
	}

	/**
	 * Both must have the same kind and a non-null address for e1. Comparing against a null second
	 * address is left to isSameAs.
	 */
	private static boolean isSameEntry(PlaceResult e1, PlaceResult e2)
	{
		if(e1 == null || e2 == null)
		{
			return false;
		}

		if(e1.getKind() != e2.getKind())
		{
			return false;
		}

		SearchEntry se1 = PlaceUtils.toAddress(e1);
		SearchEntry se2 = PlaceUtils.toAddress(e2);

		if(se1 != null && se1.isSameAs(se2))
		{
			return true;
		}

		return false;
	}

	/**
	 * Compares references, so setting an equal but different object still marks the start page as
	 * changed.
	 */
	public  static void setStartPage(PlaceResult page)
	{
		if(startPage != page)
		{
			startPage = page;
			startChanged = true;
		}
	}

	public  static void setHomePage(PlaceResult page)
	{
		if(homePage != page)
		{
			homePage = page;
			homeChanged = true;
		}
	}

	/**
	 * An index out of range throws from the Vector; a null list is skipped without error.
	 */
	public  static void removeHistoryAt(int index)
	{
		if(history != null)
		{
			history.removeElementAt(index);
			historyChanged = true;
		}
	}

	/**
	 * Replaces the list instead of emptying it, so a Vector returned earlier by getHistory keeps
	 * the old entries.
	 */
	public  static void clearHistory()
	{
		history = new Vector();
		historyChanged = true;
	}

	public  static void clearFavorites()
	{
		favorites = new Vector();
	}

	/**
	 * Returns the live list, not a copy; changes through it do not set historyChanged.
	 */
	public  static Vector getHistory()
	{
		if(history == null)
		{
			history = new Vector();
		}

		return history;
	}

	public  static PlaceResult getHistoryAt(int index)
	{
		if(history != null)
		{
			return (PlaceResult)history.elementAt(index);
		}

		return null;
	}

	public  static Vector getFavorites()
	{
		if(favorites == null)
		{
			favorites = new Vector();
		}

		return favorites;
	}

	public  static PlaceResult getHomePage()
	{
		return homePage;
	}

	public static PlaceResult getStartPage()
	{
		return startPage;
	}

	/**
	 * Search entries whose formatted address starts with a given string.
	 * Searches the home page, the start page, history and favorites.
	 * @param str prefix to look for
	 * @return the matching entries
	 */
	public final Vector findByName(String str)
	{
		Vector res = new Vector();

		if(matchesName(str, homePage))
		{
			res.addElement(homePage);
		}

		if(matchesName(str, startPage))
		{
			res.addElement(startPage);
		}

		if(history != null)
		{
			for(int i = 0; i < history.size(); i++)
			{
				PlaceResult entry = (PlaceResult)history.elementAt(i);
				if(matchesName(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		if(favorites != null)
		{
			for(int i = 0; i < favorites.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favorites.elementAt(i);
				if(matchesName(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		return res;
	}

	public final Vector findByTag(String str)
	{
		Vector res = new Vector();

		if(matchesTag(str, homePage))
		{
			res.addElement(homePage);
		}

		if(matchesTag(str, startPage))
		{
			res.addElement(startPage);
		}

		if(history != null)
		{
			for(int i = 0; i < history.size(); i++)
			{
				PlaceResult entry = (PlaceResult)history.elementAt(i);
				if(matchesTag(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		if(favorites != null)
		{
			for(int i = 0; i < favorites.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favorites.elementAt(i);
				if(matchesTag(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		return res;
	}

	public final Vector suggest(String str)
	{
		Vector res = new Vector();

		String name = extractSuggestion(str, homePage);
		if(name != null)
		{
			res.addElement(name);
		}

		name = extractSuggestion(str, startPage);
		if(name != null)
		{
			res.addElement(name);
		}

		if(history != null)
		{
			for(int i = 0; i < history.size(); i++)
			{
				name = extractSuggestion(str, (PlaceResult)history.elementAt(i));
				if(name != null)
				{
					res.addElement(name);
				}
			}
		}

		if(favorites != null)
		{
			for(int i = 0; i < favorites.size(); i++)
			{
				name = extractSuggestion(str, (PlaceResult)favorites.elementAt(i));
				if(name != null)
				{
					res.addElement(name);
				}
			}
		}

		return res;
	}

	private boolean matchesName(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return false;
		}

		SearchEntry item = getPageInfo(entry);
		if(item != null)
		{
			String name = PlaceUtils.formatFullAddress(item);
			if(name != null && PlaceUtils.startsWithIgnoreCase(name, str))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Matches a prefix of the zip field, ignoring case.
	 */
	private boolean matchesTag(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return false;
		}

		SearchEntry item = getPageInfo(entry);
		if(item != null)
		{
			String zip = item.getStreetLine();
			if(zip != null && PlaceUtils.startsWithIgnoreCase(zip, str))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * With '@' at index n > 0, returns the trimmed part before it if either that part or the rest
	 * from '@' starts with str. With "12 Main" and no '@', digits are stripped, giving "Main".
	 */
	private String extractSuggestion(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return null;
		}

		String name = null;

		SearchEntry item = getPageInfo(entry);
		if(item != null)
		{
			//Check if the value has an @ character
			String zip = item.getStreetLine();
			if(zip == null)
			{
				return null;
			}

			int n = zip.indexOf('@');
			// An '@' at index 0 goes to the else branch, and digit stripping leaves the string
			// unchanged because it starts with '@'.
			if(n > 0)
			{
				name = zip.substring(0, n).trim();
				String numbers = zip.substring(n).trim();
				if(PlaceUtils.startsWithIgnoreCase(name, str))
				{
					return name;
				}
				else if(PlaceUtils.startsWithIgnoreCase(numbers, str))
				{
					return name;
				}
				return null;

			}
			else //We have no @ character
			{
				//Strip the leading digits
				while(zip.length() > 0 && zip.charAt(0) >= '0' && zip.charAt(0) <= '9')
				{
					zip = zip.substring(1).trim();
				}
				//Is there a name?
				if(PlaceUtils.startsWithIgnoreCase(zip, str))
				{
					return zip;
				}
			}
		}

		return null;
	}

	public final Vector findByUrl(String str)
	{
		Vector res = new Vector();

		if(matchesUrl(str, homePage))
		{
			res.addElement(homePage);
		}

		if(matchesUrl(str, startPage))
		{
			res.addElement(startPage);
		}

		if(history != null)
		{
			for(int i = 0; i < history.size(); i++)
			{
				PlaceResult entry = (PlaceResult)history.elementAt(i);
				if(matchesUrl(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		if(favorites != null)
		{
			for(int i = 0; i < favorites.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favorites.elementAt(i);
				if(matchesUrl(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		return res;
	}

	/**
	 * Matches on the entry's name field.
	 */
	private boolean matchesUrl(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return false;
		}

		SearchEntry item = getPageInfo(entry);
		if(item != null)
		{
			String name = item.getCity();
			if(name != null && PlaceUtils.startsWithIgnoreCase(name, str))
			{
				return true;
			}
		}

		return false;
	}

	public final Vector findByCategory(String str)
	{
		Vector res = new Vector();

		if(matchesCategory(str, homePage))
		{
			res.addElement(homePage);
		}

		if(matchesCategory(str, startPage))
		{
			res.addElement(startPage);
		}

		if(history != null)
		{
			for(int i = 0; i < history.size(); i++)
			{
				PlaceResult entry = (PlaceResult)history.elementAt(i);
				if(matchesCategory(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		if(favorites != null)
		{
			for(int i = 0; i < favorites.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favorites.elementAt(i);
				if(matchesCategory(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		return res;
	}

	/**
	 * Matches on the entry's label.
	 */
	private boolean matchesCategory(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return false;
		}

		SearchEntry item = getPageInfo(entry);
		if(item != null)
		{
			String label = item.getState();
			if(label != null && PlaceUtils.startsWithIgnoreCase(label, str))
			{
				return true;
			}
		}

		return false;
	}

	public final Vector findByKeyword(String str)
	{
		Vector res = new Vector();

		if(matchesKeyword(str, homePage))
		{
			res.addElement(homePage);
		}

		if(matchesKeyword(str, startPage))
		{
			res.addElement(startPage);
		}

		if(history != null)
		{
			for(int i = 0; i < history.size(); i++)
			{
				PlaceResult entry = (PlaceResult)history.elementAt(i);
				if(matchesKeyword(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		if(favorites != null)
		{
			for(int i = 0; i < favorites.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favorites.elementAt(i);
				if(matchesKeyword(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		return res;
	}

	/**
	 * Matches on the entry's notes.
	 */
	private boolean matchesKeyword(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return false;
		}

		SearchEntry item = getPageInfo(entry);
		if(item != null)
		{
			String notes = item.getZip();
			if(notes != null && PlaceUtils.startsWithIgnoreCase(notes, str))
			{
				return true;
			}
		}

		return false;
	}
}
