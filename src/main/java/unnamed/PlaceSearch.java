package unnamed;

import java.util.Vector;

/**
 * Sends search queries and appends each reply's entries to a vector chosen by reply type.
 */
public final class PlaceSearch extends AbstractCommandHandler implements AddressLookup {
   
   private Vector strings = new Vector();
   private Vector results = new Vector();
   private Vector items = new Vector();
   private Vector extras = new Vector();
   private Vector startItems = new Vector();
   private Vector endItems = new Vector();
   
   public PlaceSearch(ServiceRegistry var1, ConnectionInfo var2, NodeVisitor var3) {
      super(var1, var2, var3);
   }
   
   /**
    * Replies only ever append, so this is the one place the collected results and counters are
    * emptied.
    */
   public final void refresh() {
      super.refresh();
      this.strings.removeAllElements();
      this.results.removeAllElements();
      this.items.removeAllElements();
      this.extras.removeAllElements();
      this.startItems.removeAllElements();
      this.endItems.removeAllElements();
      this.counters = null;
   }
   
   /**
    * Null gives -1 and nothing is sent. Otherwise returns 0 at once; results arrive later through
    * process.
    */
   public final int geocode(SearchEntry var1) {
      if(var1 == null) {
         return -1;
      } else {
         DataNode var2 = super.context.getTransport().createNode();
         var1.writeTo(var2);
         DataNode[] var3 = new DataNode[]{var2};
         this.sendRequest(1, this.createQuery(13, new String[]{"1"}, var3).getBytes(), this);
         return 0;
      }
   }
   
   public final int lookupName(String var1) {
      // Names shorter than 3 characters after trimming are rejected with -1 before any request is
      // sent.
      if(var1 != null && var1.trim().length() >= 3) {
         String var2 = var1.trim();
         this.sendRequest(2, this.createQuery(15, new String[]{var2, var2, new StringBuffer().append("").append(0).toString(), new StringBuffer().append("").append(0).toString()}, (DataNode[])null).getBytes(), this);
         return 0;
      } else {
         return -1;
      }
   }
   
   public final int lookupText(String var1) {
      this.sendRequest(8, this.createQuery(520, new String[]{var1}, (DataNode[])null).getBytes(), this);
      return 0;
   }
   
   public final Vector getEntries() {
      return this.results;
   }
   
   protected final int process(DataNode var1) {
      // Field 1 selects the reply type. Field 2 is the status, stored as state and returned.
      int var2 = (int)var1.readLong(1);
      int var3 = (int)var1.readLong(2);
      switch(var2) {
      case 13:
      case 15:
      case 520:
         super.state = var3;
         if(var1.getValueCount() > 3) {
            var1.readLong(3);
         }

         if(var1.getStringCount() > 0) {
            for(var2 = 0; var2 < var1.getStringCount(); ++var2) {
               String var9 = var1.readString(var2);
               this.strings.addElement(var9);
            }
         }

         if(var1.getChildCount() > 0) {
            for(var2 = 0; var2 < var1.getChildCount(); ++var2) {
               DataNode var10 = var1.getChild(var2);
               SearchEntry var5 = super.context.getItemFactory().createFrom(var10);
               this.results.addElement(var5);
            }
         }
         break;
      case 19:
         super.state = var3;
         this.readList(var1, this.startItems);
         break;
      case 20:
         super.state = var3;
         this.readList(var1, this.endItems);
         break;
      case 22:
      case 322:
         super.state = var3;
         // Three slots: a reply must carry at most three strings, each a decimal integer.
         super.counters = new int[3];
         if(var1.getStringCount() > 0) {
            for(var2 = 0; var2 < var1.getStringCount(); ++var2) {
               super.counters[var2] = Integer.parseInt(var1.readString(var2));
            }
         }
         break;
      case 61:
         super.state = var3;
         this.readList(var1, this.items);
         break;
      case 62:
         super.state = var3;
         this.readList(var1, this.extras);
      }

      return var3;
   }
   
   private void readList(DataNode var1, Vector var2) {
      if(var1.getChildCount() > 0) {
         for(int var3 = 0; var3 < var1.getChildCount(); ++var3) {
            DataNode var4 = var1.getChild(var3);
            var2.addElement(super.context.getItemFactory().createFrom(var4));
         }
      }

   }
}
