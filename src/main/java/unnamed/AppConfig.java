package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * Provides a central registry of high level properties for the application.
 * 
 */
public final class AppConfig {
	/**
	 * Canvas to render to
	 */
	public Canvas canvas;
	/**
	 * Device status bar height
	 */
	public int statusBarHeight;
	public int screenWidth;
	public String deviceName;
	public CharLookup charLookup;
	public Theme theme;
	public LocationSourceFactory gpsSource;

	public int gpsInterval;
	
	public boolean paintWhole;
	/**
	 * Multi-tap key tables
	 */
	private char[][][] keypadTables;
	public String userId;
	public boolean useSystemFont;

	public AppConfig() {
	}

	public AppConfig(MIDlet app) {
		this();
		gpsInterval = 15000;
		canvas = new AppCanvas();
		
		// check for status bar height in the jad
		String value;
		if ((value = app.getAppProperty("Status-bar-height")) != null
				&& value.trim().length() > 0) {
			try {
				// An unparsable value leaves the height at its default of 0.
				statusBarHeight = Integer.parseInt(value);
			} catch (Exception e) {
			}
		} else {
			statusBarHeight = 0;
		}
		
		// check for screen width in the jad
		if ((value = app.getAppProperty("Screen-width")) != null
				&& value.trim().length() > 0) {
			try {
				// An unparsable value leaves the width at 0, not the 240 used when the property is
				// absent.
				screenWidth = Integer.parseInt(value);
			} catch (Exception e) {
			}
		} else {  // default to 240 for screen width
			screenWidth = 240;
		}
		// check for screen height in the jad
		if ((value = app.getAppProperty("Screen-height")) != null
				&& value.trim().length() > 0) {
			try {
				// The parsed height is discarded; this only checks the format.
				Integer.parseInt(value);
			} catch (Exception e) {
			}
		} 
		
		// check for device name in the jad
		if ((value = app.getAppProperty("Device-name")) != null
				&& value.trim().length() > 0) {
			deviceName = value;
		} else {
				deviceName = "Undefined";
				// This second assignment replaces "Undefined", so the default name is always the
				// second string.
				deviceName = "SE_Bruce";
		}
		
		// fetch the key library that will be used for the 
		// application
		charLookup = new KeyMapper();
		
		// fetch the resource library that will be used for the 
		// application
		theme = new DefaultStyle();
		
		// check for GPS source
		boolean defaultGPS = true;
		if ((value = app.getAppProperty("GPS-Source")) != null
				&& value.length() > 0) {
			// "none" turns off the default source and leaves gpsSource null.
			if (value.equalsIgnoreCase("none")) {
				defaultGPS = false;
			} else if (value.toLowerCase().startsWith("mviewer")) {
				gpsSource = SocketSourceFactory.getInstance();
				defaultGPS = false;
			} else if (value.toLowerCase().startsWith("along")) {
				gpsSource = FixedSourceFactory.getInstance();
				defaultGPS = false;
			}
		}		
		// Any other or absent value falls back to the default task factory.
		if (defaultGPS) {

			gpsSource = DeviceSourceFactory.getInstance();
		}
		

		if ((value = app.getAppProperty("GPS-interval")) != null
				 && value.trim().length() > 0) {
			try {
				gpsInterval = Integer.parseInt(value);
				// values below 1000 are taken as seconds
				if (gpsInterval < 1000) {
					gpsInterval = gpsInterval * 1000;
				}
			} catch (Exception e) {
			}
		}
		
		if ((value = app.getAppProperty("UserID")) != null
				&& value.trim().length() > 0) {
			userId = value;
		} 
		// Painting the whole screen is the default; values other than true or false keep it.
		boolean paintDef = true;
		if ((value = app.getAppProperty("Paint-whole")) != null
		 		&& value.trim().length() > 0) {
			value = value.trim().toLowerCase();
			if (value.equals("true")) {
				paintDef = true;
			} else if (value.equals("false")) {
				paintDef = false;
			}				
		}		
		paintWhole = paintDef;
		
		if ((value = app.getAppProperty("Use-system-font")) != null
				&& value.trim().length() > 0) {
			value = value.trim().toLowerCase();
			if (value.equals("true")) {
				useSystemFont = true;
			} else if (value.equals("false")) {
				useSystemFont = false;
			}
		} 
		
		// Each table has one entry per key 0 to 9, then space, then an empty entry, and the
		// position is the key index.
		char[][] digitsOnly = new char[][]{new char[]{'0'},new char[]{'1'},new char[]{'2'},new char[]{'3'},
	              new char[]{'4'},new char[]{'5'},new char[]{'6'},new char[]{'7'},new char[]{'8'},new char[]{'9'},{' '},
	              new char[0]
	              };
	     char[][] uppercaseDigits = new char[][]{new char[]{'0','+'},new char[]{'.',',','@','1','?','!','*','#','/','-','&','$','\''},
	              new char[]{'A','B','C','2'},new char[]{'D','E','F','3'},
	              new char[]{'G','H','I','4'},new char[]{'J','K','L','5'},
	              new char[]{'M','N','O','6'},new char[]{'P','Q','R','S','7'},
	              new char[]{'T','U','V','8'},
	              new char[]{'W','X','Y','Z','9'},{' '},
	              new char[0]
	              };
	      char[][] uppercase = new char[][]{new char[]{'+'},new char[]{'.',',','@','?','!','*','#','/','-','&','$','\''},
	              new char[]{'A','B','C'},
	              new char[]{'D','E','F'},
	              new char[]{'G','H','I'},
	              new char[]{'J','K','L'},
	              new char[]{'M','N','O'},
	              new char[]{'P','Q','R','S'},
	              new char[]{'T','U','V'},
	              new char[]{'W','X','Y','Z'},{' '},
	              new char[0]
	              };
	      char[][] lowercaseDigits = new char[][]{{'0','+'},{'.',',','@','1','?','!','*','#','/','-','&','$','\''}, 
	              {'a','b','c','2'},{'d','e','f','3'},
	              {'g','h','i','4'},{'j','k','l','5'},
	              {'m','n','o','6'},{'p','q','r','s','7'},
	              {'t','u','v','8'},
	              {'w','x','y','z','9'},{' '},
	              new char[0]
	              };
	      char[][] lowercase = new char[][]{{'+'},{'.',',','@','?','!','*','#','/','-','&','$','\''}, 
	              {'a','b','c'},{'d','e','f'},
	              {'g','h','i'},{'j','k','l'},
	              {'m','n','o'},{'p','q','r','s'},
	              {'t','u','v'},
	              {'w','x','y','z'},{' '},
	              new char[0]
	              };
	      // The order here matches the order of the init calls in createInputMethod.
	      keypadTables = new char[5][][];
		keypadTables[0]=digitsOnly;
		keypadTables[1]=uppercaseDigits;
		keypadTables[2]=uppercase;
		keypadTables[3]=lowercaseDigits;
		keypadTables[4]=lowercase; 
	}

	public final Object createInputMethod() {
		// The static multi-tap tables are set before the input object is created so it uses them.
		if (keypadTables != null){
			if (keypadTables[0] != null){
				MultiTapInput.setDigitTable(keypadTables[0]);
			}
			if (keypadTables[1] != null){
				MultiTapInput.setUpperTable(keypadTables[1]);
			}
			if (keypadTables[2] != null){
				MultiTapInput.setUpperNoDigitTable(keypadTables[2]);
			}
			if (keypadTables[3] != null){
				MultiTapInput.setLowerTable(keypadTables[3]);
			}
			if (keypadTables[4] != null){
				MultiTapInput.setLowerNoDigitTable(keypadTables[4]);
			}			
		}
		return new MultiTapInput(charLookup, ServiceLocator.getUiFactory()); 
	}

	/**
	 * Creates the tile cache settings of the map session: key 10, the cache size, is 500. Errors
	 * while setting it are ignored.
	 * 
	 * @return The settings table.
	 */
	public final ObjectTable createTileConfig() {
		ObjectTable config = null;

		// the table comes from the platform
		Transport transport = Services.getInstance().getTransport();
		
		config = transport.createCache(10, false);
		// A table that refuses the entry is still returned as it is.
		try {
			config.put(new Integer(10), 
					new Integer(500));
		} catch (Exception e) {
		}
		return config;
	}
}
