/*
 * A single instance, created when the class initialises, loads four byte settings from record
 * store 12 under keys 1 to 4. Missing entries keep their defaults. The setters change only memory.
 * Only travel mode and avoid flags notify the listener, and save writes all four values back
 * before calling onPause on the store. The avoid flags form a bitmask: 4 for highways, 2 for tolls
 * and 1 for HOV lanes.
 */
package unnamed;

public final class RouteSettings {
   
   private static final Integer travelModeKey = new Integer(1);
   private static final Integer avoidFlagsKey = new Integer(2);
   private static final Integer tipsModeKey = new Integer(3);
   private static final Integer distanceUnitsKey = new Integer(4);
   private byte travelMode = 1;
   private byte avoidFlags;
   private byte tipsMode = 0;
   private byte distanceUnits = 1;
   /**
    * Built during class initialisation, so the store is read the first time the class is used.
    */
   private static RouteSettings instance = new RouteSettings();
   private RouteSettingsListener changeListener;
   
   private RouteSettings() {
      RecordStoreCache store = RecordStores.getStore(12);
      byte[] entry;
      // Only the first byte of each stored entry is used.
      if((entry = store.getEntry(avoidFlagsKey)) != null) {
         this.avoidFlags = entry[0];
      }

      if((entry = store.getEntry(travelModeKey)) != null) {
         this.travelMode = entry[0];
      }

      if((entry = store.getEntry(tipsModeKey)) != null) {
         this.tipsMode = entry[0];
      }

      if((entry = store.getEntry(distanceUnitsKey)) != null) {
         this.distanceUnits = entry[0];
      }

   }
   
   public static RouteSettings getInstance() {
      return instance;
   }
   
   public final void setChangeListener(RouteSettingsListener listener) {
      this.changeListener = listener;
   }
   
   public final byte getTravelMode() {
      return this.travelMode;
   }
   
   public final void setTravelMode(byte mode) {
      this.travelMode = mode;
      if(this.changeListener != null) {
         this.changeListener.onTravelModeChange(mode);
      }

   }
   
   public final void setAvoidFlags(byte flags) {
      this.avoidFlags = flags;
      if(this.changeListener != null) {
         this.changeListener.onAvoidFlagsChange(flags);
      }

   }
   
   public static boolean avoidsHighways(byte flags) {
      return (flags & 4) != 0;
   }
   
   public static boolean avoidsTolls(byte flags) {
      return (flags & 2) != 0;
   }
   
   public static boolean avoidsHov(byte flags) {
      return (flags & 1) != 0;
   }
   
   public final byte getTipsMode() {
      return this.tipsMode;
   }
   
   /**
    * Unlike travel mode and avoid flags, tips mode and distance units do not notify the listener.
    */
   public final void setTipsMode(byte mode) {
      this.tipsMode = mode;
   }
   
   public final byte getDistanceUnits() {
      return this.distanceUnits;
   }
   
   public final void setDistanceUnits(byte units) {
      this.distanceUnits = units;
   }
   
   /**
    * Settings survive only through this call, which writes all four keys and then calls onPause on
    * the store.
    */
   public final void save() {
      RecordStoreCache store;
      (store = RecordStores.getStore(12)).putEntry(avoidFlagsKey, new byte[]{this.avoidFlags});
      store.putEntry(travelModeKey, new byte[]{this.travelMode});
      store.putEntry(tipsModeKey, new byte[]{this.tipsMode});
      store.putEntry(distanceUnitsKey, new byte[]{this.distanceUnits});
      store.onPause();
   }
   
   public static String describeTravelMode(byte mode) {
      // Modes other than 1, 2 and 7 give an empty string.
      return 1 == mode?"Fastest":(2 == mode?"Shortest":(7 == mode?"Pedestrian":""));
   }
   
   public final byte getAvoidFlags() {
      return this.avoidFlags;
   }
   
   public final String describeAvoidFlags(byte flags) {
      String text = "";
      if(avoidsHighways(flags)) {
         text = new StringBuffer().append(text).append("Highways,").toString();
      }

      if(avoidsTolls(flags)) {
         text = new StringBuffer().append(text).append("Toll Roads,").toString();
      }

      if(avoidsHov(flags)) {
         text = new StringBuffer().append(text).append("HOV Lanes,").toString();
      }

      // The trailing comma is removed. Example: flags 6 give "Highways,Toll Roads," and then
      // "Highways,Toll Roads". Flags 0 give "None".
      if(text.length() > 0) {
         text = text.substring(0, text.length() - 1);
      } else if(text.length() == 0) {
         text = "None";
      }

      return text;
   }
}
