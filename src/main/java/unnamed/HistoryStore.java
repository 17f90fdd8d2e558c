package unnamed;

import java.util.Vector;

public final class HistoryStore
{
	/**
	 * Keys into the record stores; favorite places, home and work share store 7, recent places
	 * alone sit under key 2 in store 8.
	 */
	private  static final Integer KEY_FAVORITE_PLACES = new Integer(1);
	private  static final Integer KEY_RECENT_PLACES = new Integer(2);
	private  static final Integer KEY_HOME_PLACE = new Integer(3);
	private  static final Integer KEY_WORK_PLACE = new Integer(4);

	/**
	 * Caps on list length; adding to a full list drops the last (oldest) element before inserting
	 * at the front.
	 */
	private static int MAX_RECENT_PLACES = 20;
	private static int MAX_FAVORITE_PLACES = 20;

	private static Vector favoritePlaces = null;
	private static boolean favoritesChanged = false;

	private static Vector recentPlaces = null;

	private static PlaceResult homePlace = null;
	private static boolean homeChanged = false;

	private static PlaceResult workPlace = null;
	private static boolean workChanged = false;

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
		// Store 7 holds favorite places, home and work; store 8 holds recent places
		RecordStoreCache db2 = RecordStores.getStore(7);
		RecordStoreCache db = RecordStores.getStore(8);

		//Load favorite places
		byte[] entry = null;
		if((entry = db2.getEntry(KEY_FAVORITE_PLACES))!= null)
		{
			DataNode ds = ServiceLocator.getTransport().decodeNode(entry, 0);

			favoritePlaces = decodeEntries(ds);

			favoritesChanged = false;
		}

		//Load favorite
		byte[] entry2 = null;
		if((entry2= db.getEntry(KEY_RECENT_PLACES))!=null)
		{
			DataNode ds = ServiceLocator.getTransport().decodeNode(entry2, 0);
			recentPlaces = decodeEntries(ds);
		}

		byte[] entry3 = null;
		if((entry3 = db2.getEntry(KEY_HOME_PLACE))!= null)
		{
			DataNode ds = ServiceLocator.getTransport().decodeNode(entry3, 0);

			homePlace = ServiceLocator.getPlaceResultFactory().decode(ds, ServiceLocator.getRecordFactory(),
					ServiceLocator.getItemFactory());

			homeChanged = false;
		}

		byte[] entry4 = null;
		if((entry4 = db2.getEntry(KEY_WORK_PLACE))!= null)
		{
			DataNode ds = ServiceLocator.getTransport().decodeNode(entry4, 0);

			workPlace = ServiceLocator.getPlaceResultFactory().decode(ds, ServiceLocator.getRecordFactory(),
					ServiceLocator.getItemFactory());

			workChanged = false;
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
	 * Reads as many records as the stream reports, in stored order, so each list keeps newest first
	 * across a save and load.
	 */
	private static Vector decodeEntries(DataNode ds)
	{
		Vector result = new Vector();

		for(int i = 0; i < ds.getChildCount(); i++)
		{
			DataNode record = ds.getChild(i);

			result.addElement( ServiceLocator.getPlaceResultFactory().decode(record, ServiceLocator.getRecordFactory(),
					ServiceLocator.getItemFactory()));
		}

		return result;
	}

	/**
	 * Does nothing while favoritePlaces was never loaded or created. Does not clear favoritesChanged;
	 * callers use clearFavoritesFlag for that.
	 */
	public final void saveFavoritePlaces()
	{
		if(favoritePlaces == null)
		{
			return;
		}

		DataNode ds = encodeEntries(favoritePlaces);

		RecordStoreCache db = RecordStores.getStore(7);
		db.putEntry(KEY_FAVORITE_PLACES, ds.getBytes());

		// Called after every put on the same store.
		db.onPause();
	}

	/**
	 * Favorites keep no change flag, so this writes whenever the list exists, even if nothing
	 * changed.
	 */
	public final void saveRecentPlaces()
	{
		if(recentPlaces == null)
		{
			return;
		}

		DataNode ds = encodeEntries(recentPlaces);

		RecordStoreCache db = RecordStores.getStore(8);
		db.putEntry(KEY_RECENT_PLACES, ds.getBytes());

		db.onPause();
	}

	public  static void saveHomePlace()
	{
		if(homePlace == null)
		{
			return;
		}

		DataNode ds = ServiceLocator.getTransport().createNode();
		homePlace.writeTo(ServiceLocator.getTransport(), ds);

		RecordStoreCache db = RecordStores.getStore(7);
		db.putEntry(KEY_HOME_PLACE, ds.getBytes());

		db.onPause();
	}

	public  static void saveWorkPlace()
	{	
		if(workPlace == null)
		{
			return;
		}

		//Add work place to be encoded
		DataNode ds = ServiceLocator.getTransport().createNode();
		workPlace.writeTo(ServiceLocator.getTransport(), ds);

		RecordStoreCache db = RecordStores.getStore(7);
		db.putEntry(KEY_WORK_PLACE, ds.getBytes());

		db.onPause();
	}

	public  static void clearFavoritesFlag()
	{
		favoritesChanged = false;
	}
	public  static void clearHomeFlag()
	{
		homeChanged = false;
	}
	public  static void clearWorkFlag()
	{
		workChanged = false;
	}

	public  static boolean isFavoritesChanged()
	{
		return favoritesChanged;
	}
	public  static boolean isHomeChanged()
	{
		return homeChanged;
	}
	public  static boolean isWorkChanged()
	{
		return workChanged;
	}

	/**
	 * Returns the first recent place, the one added last, not the first favorite place.
	 */
	public  static PlaceResult getMostRecent()
	{
		if(recentPlaces != null && recentPlaces.size() > 0)
		{
			return (PlaceResult)recentPlaces.firstElement();
		}

		return null;
	}

	/**
	 * A null entry is ignored. Duplicates are not removed here, unlike addRecentPlace.
	 */
	public  static void addFavoritePlace(PlaceResult entry)
	{
		if(entry == null)
		{
			return;
		}

		if(favoritePlaces == null)
		{
			favoritePlaces = new Vector();
		}

		// With MAX_FAVORITE_PLACES 20, the 21st add drops index 19 first, so size stays at 20.
		if (favoritePlaces.size() >= MAX_FAVORITE_PLACES)
		{
			favoritePlaces.removeElementAt(favoritePlaces.size()-1);
		}

		favoritePlaces.insertElementAt(entry, 0);
		favoritesChanged = true;
	}

	/**
	 * Check whether the given entry is already a favorite place
	 * @param name name the favorite place must have
	 * @param hentry entry to compare against
	 * @return true if the entry is already a favorite place.
	 * 			false otherwise.
	 */
	public final boolean hasFavoritePlace(String name, PlaceResult hentry)
	{
		if(favoritePlaces != null)
		{
			for(int i = 0; i < favoritePlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favoritePlaces.elementAt(i);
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
	 * Does not set a change flag; saveRecentPlaces writes whenever the list exists.
	 */
	public final void addRecentPlace(PlaceResult entry)
	{
		if(entry == null)
		{
			return;
		}

		// The list is created before the address check, so a rejected entry still leaves a
		// non-null, possibly empty list.
		if(recentPlaces == null)
		{
			recentPlaces = new Vector();
		}

		//If - address doesn't exist -
		//Or if - address name does not exist, or is empty
		SearchEntry se = PlaceUtils.toAddress(entry);
		if(se == null || se.getCity() == null || se.getCity().trim().length() == 0)
		{
			return;
		}

		//Removed from recent places if this address already exists
		removeDuplicate(entry);

		//Remove the last record if max has been reached
		if(recentPlaces.size() >= MAX_RECENT_PLACES)
		{
			recentPlaces.removeElementAt(recentPlaces.size()-1);
		}

		recentPlaces.insertElementAt(entry, 0);
	}

	/**
	 * The business's address takes priority; the address is only used when the business is null.
	 */
	public  static SearchEntry addressOf(PlaceResult item)
	{
		if(item == null)
		{
			return null;
		}

		if(item.getBusiness() != null)
		{
			return item.getBusiness().getAddress();
		}
		else if(item.getAddress() != null)
		{
			return item.getAddress();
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

		for(int i = 0; i < recentPlaces.size(); i++)
		{
			PlaceResult dup = (PlaceResult)recentPlaces.elementAt(i);
			if(isSameEntry(entry, dup))
			{
				recentPlaces.removeElementAt(i);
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
	 * Compares references, so setting an equal but different object still marks the work place as
	 * changed.
	 */
	public  static void setWorkPlace(PlaceResult page)
	{
		if(workPlace != page)
		{
			workPlace = page;
			workChanged = true;
		}
	}

	public  static void setHomePlace(PlaceResult page)
	{
		if(homePlace != page)
		{
			homePlace = page;
			homeChanged = true;
		}
	}

	/**
	 * An index out of range throws from the Vector; a null list is skipped without error.
	 */
	public  static void removeFavoriteAt(int index)
	{
		if(favoritePlaces != null)
		{
			favoritePlaces.removeElementAt(index);
			favoritesChanged = true;
		}
	}

	/**
	 * Replaces the list instead of emptying it, so a Vector returned earlier by getFavoritePlaces keeps
	 * the old entries.
	 */
	public  static void clearFavoritePlaces()
	{
		favoritePlaces = new Vector();
		favoritesChanged = true;
	}

	public  static void clearRecentPlaces()
	{
		recentPlaces = new Vector();
	}

	/**
	 * Returns the live list, not a copy; changes through it do not set favoritesChanged.
	 */
	public  static Vector getFavoritePlaces()
	{
		if(favoritePlaces == null)
		{
			favoritePlaces = new Vector();
		}

		return favoritePlaces;
	}

	public  static PlaceResult getFavoriteAt(int index)
	{
		if(favoritePlaces != null)
		{
			return (PlaceResult)favoritePlaces.elementAt(index);
		}

		return null;
	}

	public  static Vector getRecentPlaces()
	{
		if(recentPlaces == null)
		{
			recentPlaces = new Vector();
		}

		return recentPlaces;
	}

	public  static PlaceResult getHomePlace()
	{
		return homePlace;
	}

	public static PlaceResult getWorkPlace()
	{
		return workPlace;
	}

	/**
	 * Search entries whose formatted address starts with a given string.
	 * Searches the home place, the work place, favorite places and recent places.
	 * @param str prefix to look for
	 * @return the matching entries
	 */
	public final Vector findByAddress(String str)
	{
		Vector res = new Vector();

		if(matchesAddress(str, homePlace))
		{
			res.addElement(homePlace);
		}

		if(matchesAddress(str, workPlace))
		{
			res.addElement(workPlace);
		}

		if(favoritePlaces != null)
		{
			for(int i = 0; i < favoritePlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favoritePlaces.elementAt(i);
				if(matchesAddress(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		if(recentPlaces != null)
		{
			for(int i = 0; i < recentPlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)recentPlaces.elementAt(i);
				if(matchesAddress(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		return res;
	}

	public final Vector findByStreet(String str)
	{
		Vector res = new Vector();

		if(matchesStreet(str, homePlace))
		{
			res.addElement(homePlace);
		}

		if(matchesStreet(str, workPlace))
		{
			res.addElement(workPlace);
		}

		if(favoritePlaces != null)
		{
			for(int i = 0; i < favoritePlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favoritePlaces.elementAt(i);
				if(matchesStreet(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		if(recentPlaces != null)
		{
			for(int i = 0; i < recentPlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)recentPlaces.elementAt(i);
				if(matchesStreet(str, entry))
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

		String name = extractSuggestion(str, homePlace);
		if(name != null)
		{
			res.addElement(name);
		}

		name = extractSuggestion(str, workPlace);
		if(name != null)
		{
			res.addElement(name);
		}

		if(favoritePlaces != null)
		{
			for(int i = 0; i < favoritePlaces.size(); i++)
			{
				name = extractSuggestion(str, (PlaceResult)favoritePlaces.elementAt(i));
				if(name != null)
				{
					res.addElement(name);
				}
			}
		}

		if(recentPlaces != null)
		{
			for(int i = 0; i < recentPlaces.size(); i++)
			{
				name = extractSuggestion(str, (PlaceResult)recentPlaces.elementAt(i));
				if(name != null)
				{
					res.addElement(name);
				}
			}
		}

		return res;
	}

	private boolean matchesAddress(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return false;
		}

		SearchEntry item = addressOf(entry);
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
	 * Matches a prefix of the street line, ignoring case.
	 */
	private boolean matchesStreet(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return false;
		}

		SearchEntry item = addressOf(entry);
		if(item != null)
		{
			String street = item.getStreetLine();
			if(street != null && PlaceUtils.startsWithIgnoreCase(street, str))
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

		SearchEntry item = addressOf(entry);
		if(item != null)
		{
			//Check if the value has an @ character
			String street = item.getStreetLine();
			if(street == null)
			{
				return null;
			}

			int n = street.indexOf('@');
			// An '@' at index 0 goes to the else branch, and digit stripping leaves the string
			// unchanged because it starts with '@'.
			if(n > 0)
			{
				name = street.substring(0, n).trim();
				String numbers = street.substring(n).trim();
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
				while(street.length() > 0 && street.charAt(0) >= '0' && street.charAt(0) <= '9')
				{
					street = street.substring(1).trim();
				}
				//Is there a name?
				if(PlaceUtils.startsWithIgnoreCase(street, str))
				{
					return street;
				}
			}
		}

		return null;
	}

	public final Vector findByCity(String str)
	{
		Vector res = new Vector();

		if(matchesCity(str, homePlace))
		{
			res.addElement(homePlace);
		}

		if(matchesCity(str, workPlace))
		{
			res.addElement(workPlace);
		}

		if(favoritePlaces != null)
		{
			for(int i = 0; i < favoritePlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favoritePlaces.elementAt(i);
				if(matchesCity(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		if(recentPlaces != null)
		{
			for(int i = 0; i < recentPlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)recentPlaces.elementAt(i);
				if(matchesCity(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		return res;
	}

	/**
	 * Matches on the entry's city.
	 */
	private boolean matchesCity(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return false;
		}

		SearchEntry item = addressOf(entry);
		if(item != null)
		{
			String city = item.getCity();
			if(city != null && PlaceUtils.startsWithIgnoreCase(city, str))
			{
				return true;
			}
		}

		return false;
	}

	public final Vector findByState(String str)
	{
		Vector res = new Vector();

		if(matchesState(str, homePlace))
		{
			res.addElement(homePlace);
		}

		if(matchesState(str, workPlace))
		{
			res.addElement(workPlace);
		}

		if(favoritePlaces != null)
		{
			for(int i = 0; i < favoritePlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favoritePlaces.elementAt(i);
				if(matchesState(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		if(recentPlaces != null)
		{
			for(int i = 0; i < recentPlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)recentPlaces.elementAt(i);
				if(matchesState(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		return res;
	}

	/**
	 * Matches on the entry's state.
	 */
	private boolean matchesState(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return false;
		}

		SearchEntry item = addressOf(entry);
		if(item != null)
		{
			String state = item.getState();
			if(state != null && PlaceUtils.startsWithIgnoreCase(state, str))
			{
				return true;
			}
		}

		return false;
	}

	public final Vector findByZip(String str)
	{
		Vector res = new Vector();

		if(matchesZip(str, homePlace))
		{
			res.addElement(homePlace);
		}

		if(matchesZip(str, workPlace))
		{
			res.addElement(workPlace);
		}

		if(favoritePlaces != null)
		{
			for(int i = 0; i < favoritePlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)favoritePlaces.elementAt(i);
				if(matchesZip(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		if(recentPlaces != null)
		{
			for(int i = 0; i < recentPlaces.size(); i++)
			{
				PlaceResult entry = (PlaceResult)recentPlaces.elementAt(i);
				if(matchesZip(str, entry))
				{
					res.addElement(entry);
				}
			}
		}

		return res;
	}

	/**
	 * Matches on the entry's zip.
	 */
	private boolean matchesZip(String str, PlaceResult entry)
	{
		if(entry == null)
		{
			return false;
		}

		SearchEntry item = addressOf(entry);
		if(item != null)
		{
			String zipCode = item.getZip();
			if(zipCode != null && PlaceUtils.startsWithIgnoreCase(zipCode, str))
			{
				return true;
			}
		}

		return false;
	}
}
