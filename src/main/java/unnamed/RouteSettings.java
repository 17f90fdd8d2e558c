package unnamed;

public final class RouteSettings {
   
   private static final Integer travelModeKey = new Integer('\u0001');
   private static final Integer avoidFlagsKey = new Integer(2);
   private static final Integer routeOptionKey = new Integer(3);
   private static final Integer distanceUnitsKey = new Integer(4);
   private byte travelMode = 1;
   private byte avoidFlags;
   private byte routeOption = 0;
   private byte distanceUnits = 1;
   private static RouteSettings instance = new RouteSettings();
   private ValueListener changeListener;
   
   private RouteSettings() {
      RecordStoreCache var1 = RecordStores.getStore(12);
      byte[] var2;
      if((var2 = var1.getEntry(avoidFlagsKey)) != null) {
         this.avoidFlags = var2[0];
      }

      if((var2 = var1.getEntry(travelModeKey)) != null) {
         this.travelMode = var2[0];
      }

      if((var2 = var1.getEntry(routeOptionKey)) != null) {
         this.routeOption = var2[0];
      }

      if((var2 = var1.getEntry(distanceUnitsKey)) != null) {
         this.distanceUnits = var2[0];
      }

   }
   
   public static RouteSettings getInstance() {
      return instance;
   }
   
   public final void setChangeListener(ValueListener var1) {
      this.changeListener = var1;
   }
   
   public final byte getTravelMode() {
      return this.travelMode;
   }
   
   public final void setTravelMode(byte var1) {
      this.travelMode = var1;
      if(this.changeListener != null) {
         this.changeListener.setPageNumber(var1);
      }

   }
   
   public final void setAvoidFlags(byte var1) {
      this.avoidFlags = var1;
      if(this.changeListener != null) {
         this.changeListener.setPageCount(var1);
      }

   }
   
   public static boolean avoidsHighways(byte var0) {
      return (var0 & 4) != 0;
   }
   
   public static boolean avoidsTolls(byte var0) {
      return (var0 & 2) != 0;
   }
   
   public static boolean avoidsHov(byte var0) {
      return (var0 & 1) != 0;
   }
   
   public final byte getRouteOption() {
      return this.routeOption;
   }
   
   public final void setRouteOption(byte var1) {
      this.routeOption = var1;
   }
   
   public final byte getDistanceUnits() {
      return this.distanceUnits;
   }
   
   public final void setDistanceUnits(byte var1) {
      this.distanceUnits = var1;
   }
   
   public final void save() {
      RecordStoreCache var1;
      (var1 = RecordStores.getStore(12)).putEntry(avoidFlagsKey, new byte[]{this.avoidFlags});
      var1.putEntry(travelModeKey, new byte[]{this.travelMode});
      var1.putEntry(routeOptionKey, new byte[]{this.routeOption});
      var1.putEntry(distanceUnitsKey, new byte[]{this.distanceUnits});
      var1.onPause();
   }
   
   public static String describeTravelMode(byte var0) {
      return 1 == var0?"Fastest":(2 == var0?"Shortest":(7 == var0?"Pedestrian":""));
   }
   
   public final byte getAvoidFlags() {
      return this.avoidFlags;
   }
   
   public final String describeAvoidFlags(byte var1) {
      String var2 = "";
      if(avoidsHighways(var1)) {
         var2 = new StringBuffer().append(var2).append("Highways,").toString();
      }

      if(avoidsTolls(var1)) {
         var2 = new StringBuffer().append(var2).append("Toll Roads,").toString();
      }

      if(avoidsHov(var1)) {
         var2 = new StringBuffer().append(var2).append("HOV Lanes,").toString();
      }

      if(var2.length() > 0) {
         var2 = var2.substring(0, var2.length() - 1);
      } else if(var2.length() == 0) {
         var2 = "None";
      }

      return var2;
   }
}
