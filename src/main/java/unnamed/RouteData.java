/*
 * Holds route settings, thresholds and a table of 16-bit values, starting from built-in defaults
 * that record 46 of the ContextStore replaces when present. parseRoute reads scalar fields from
 * the record and from its first child, then handles later children by the type in their field 0.
 * It also writes the route name and two speech strings into the string table. formatInstruction
 * turns a turn code and a description into one bold-marked instruction line.
 */
package unnamed;

public final class RouteData 
{
	
	private  int[] settingsValues;
	private  int[][] coordinates;
	
	private  int[] thresholds;
	
	private  Codec reader;
	private  ContextStore stringTable;
	
	public  int[] getSettings()
	{
		return settingsValues;
	}

	public RouteData(Codec reader, ContextStore stringTable)
	{
		// These 42 defaults last only while record 46 is missing; parseRoute replaces them with a
		// 44-entry array.
		this.settingsValues = new int[]{1638400, 30720, 24576, 0, 4915200, 81920,
				0, 0, 49152, 293, 40, 150, 1, 2, 0, 0, 40, 15, 250, 500, 250, 200, 1, 100, 8, 12,
				5, 20, 200, 150, 75, 60, 135, 30, 250, 50000, 95, 0, 5, 5, 3, 3};

		this.thresholds = new int[]{30, 6, 10, 200, 100, 200, 100, 50, 500, 30, 75, 20, 90, 15, 40, 90};		
		
		int[] proximity = new int[]{0, 12, 4, -4, 100, 120, 150, 1, 0, 4, 3, 2};
		
		this.reader = reader;
		this.stringTable = stringTable;
		
		DataNode route = this.stringTable.getRecord(46);
		
		parseRoute(route, true);
	}

	private void parseRoute(DataNode r, boolean fullSet)
	{
		if (r == null) {
			return;
		}
		
		// The new array starts at zero, so entries not read below, such as 42 and 43 for a short
		// record, become 0 rather than keeping the defaults.
		this.settingsValues = new int[44];
		
		for (int key = 1; key <= 12; key++) {
			settingsValues[key-1] = (int) r.readLong(key);
		}
		
		// these values are stored as signed bytes
		for (int key = 13; key <= 18; key++) {
			// The byte cast keeps the low 8 bits, so a stored 255 becomes -1.
			settingsValues[key-1] = (byte) (int) r.readLong(key);				
		}
		
		if (r.getChildCount() > 0) {
			DataNode r2 = r.getChild(0);
			
			for (int key = 19; key <= 22; key++) {
				// Child fields 1 to 4 fill entries 18 to 21; entries 28 to 41 below come from
				// child fields 11 to 24.
				settingsValues[key-1] = (int) r2.readLong(key-18);
			}
			
			for (int key = 23; key <= 28; key++) {
				settingsValues[key-1] = (byte) (int) r2.readLong(key-18);
			}
			
			settingsValues[28] = (int) r2.readLong(11);
			settingsValues[29] = (int) r2.readLong(12);;
			settingsValues[30] = (int) r2.readLong(13);;
			settingsValues[31] = (int) r2.readLong(14);;
			settingsValues[32] = (int) r2.readLong(15);;
			settingsValues[33] = (int) r2.readLong(16);;
			settingsValues[34] = (int) r2.readLong(17);;
			
			settingsValues[35] = (int) r2.readLong(18);;
			settingsValues[36] = (int) r2.readLong(19);;
			settingsValues[37] = (int) r2.readLong(20);;
			settingsValues[38] = (int) r2.readLong(21);;				
			settingsValues[39] = (int) r2.readLong(22);;
			settingsValues[40] = (int) r2.readLong(23);;				
			settingsValues[41] = (int) r2.readLong(24);;				
			
			if (r.getChildCount() > 1) {			
				for (int pos = 1; pos < r.getChildCount(); pos++) {
					r2 = r.getChild(pos);
					
					int type = (int) r2.readLong(0);
					
					if (type == 26) {
						// Field 0 is the type, so the array holds getValueCount() - 1 values.
						thresholds = new int[r2.getValueCount() - 1];
						
						for (int i = 0; i < r2.getValueCount() - 1; i++) {
							thresholds[i] = (int) r2.readLong(i+1);
						}
						
					} else if (type == 16) {
						byte[] prefs = new byte[r2.getValueCount() - 1];
						
						for (int i = 0; i < prefs.length; i++) {
							prefs[i] = (byte) (int) r2.readLong(i+1);
						}
						
					} else if (type == 20) {
						byte[] colors = r2.getBinary();
					
						if (colors != null && colors.length > 0) {
							// eight values per 16-byte entry
							int colorCount = colors.length >> 4;
							
							coordinates = new int[8][colorCount];
							
							for (int i = 0; i < colorCount; i++) {
								// Value j of entry i is the little-endian short at offset i*16 +
								// 2*j; entry 2, value 3 is read at byte 38.
								coordinates[0][i] = reader.readShortLE(r2.getBinary(), i << 4);
								coordinates[1][i] = reader.readShortLE(r2.getBinary(), (i << 4) + 2);
								coordinates[2][i] = reader.readShortLE(r2.getBinary(), (i << 4) + 4);
								coordinates[3][i] = reader.readShortLE(r2.getBinary(), (i << 4) + 6);
								coordinates[4][i] = reader.readShortLE(r2.getBinary(), (i << 4) + 8);
								coordinates[5][i] = reader.readShortLE(r2.getBinary(), (i << 4) + 10);
								coordinates[6][i] = reader.readShortLE(r2.getBinary(), (i << 4) + 12);
								coordinates[7][i] = reader.readShortLE(r2.getBinary(), (i << 4) + 14);
							}							
						}
						
					} else if (type == 53) {
						String systemSpeech = r2.readString(0);
						String toneSpeech = r2.readString(1);
						
						// Type 53 stores its two strings in table slots (3,19) and (3,20).
						stringTable.setString((byte) 3, (byte)19, systemSpeech);
						stringTable.setString((byte) 3, (byte)20, toneSpeech);
					}
				}
			} 		
		}

		// At least 21 values are required before fields 19 and 20 are read into entries 42 and 43.
		if (r.getValueCount() >= 21) {
			settingsValues[42] = (int) r.readLong(19);
			settingsValues[43] = (int) r.readLong(20);
		}		
		
		String routeName = r.readString(0);
		stringTable.setString((byte) 2, (byte) 0, routeName);
		
	}
	
	/**
	 * Leaves every field null, so getSettings returns null for an instance built this way.
	 */
	public RouteData()
	{
	}
	
	public static String formatInstruction(int direction, int num, String desc)
	{
		return formatInstruction(direction, num, desc, true);
	}
	
	/**
	 * The first argument is printed as the bold step number. Example: 3, 2, "Main St" gives
	 * <bold>3. </bold>Turn <bold>Right</bold> at Main St. A turn code not listed below leaves just
	 * the prefix, or an empty string when showNum is false.
	 */
	public static String formatInstruction(int direction, int num, String desc, boolean showNum)
	{
		String s = showNum ? "<bold>" + direction + ". </bold>" : "";
		
		switch (num){
		
		case 0:
			s += "<bold>Continue</bold> on " + desc;
			break;
		case 1:
			s += "Turn <bold>Slight Right</bold> at " + desc;
			break;
		case 2:
			s += "Turn <bold>Right</bold> at " + desc;
			break;
		case 3:
			s += "Turn <bold>Hard Right</bold> at " + desc;
			break;
		case 4:
			s += "Make a <bold>U-turn</bold> at " + desc;
			break;
		case 5:
			s += "Turn <bold>Hard Left</bold> at " + desc;
			break;
		case 6:
			s += "Turn <bold>Left</bold> at " + desc;
			break;
		case 7:
			s += "Turn <bold>Slight Left</bold> at " + desc;
			break;
		case 10:
		case 11:
		case 14:
		case 15:
		case 16:
			s += "<bold>Merge</bold> onto " + desc;
			break;
		case 12:
		case 13:
			s += "<bold>Exit</bold> onto " + desc;
			break;
		case 20:
			s += "<bold>Enter</bold> onto " + desc;
			break;
		case 21:
			s += "<bold>Exit</bold> onto " + desc;
			break;
		case 26:
			s += "Keep <bold>Left</bold> at " + desc;
			break;
		case 27:
			s += "Keep <bold>Right</bold> at " + desc;
			break;
		}
		
		return s;
	}	
	
}
