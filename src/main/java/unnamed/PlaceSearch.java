/*
 * Builds search queries, sends them through sendRequest with this object as the callback, and then
 * sorts the replies that come back through process. geocode, lookupName and lookupText use query
 * codes 13, 15 and 520 under request ids 1, 2 and 8. process reads the query code from the reply
 * and appends strings and parsed entries to the matching vector. refresh empties every vector.
 * getEntries returns the results vector itself, so callers see later appends.
 */
package unnamed;

import java.util.Vector;

public final class PlaceSearch extends AbstractCommandHandler implements AddressLookup {
   
   private Vector strings = new Vector();
   private Vector results = new Vector();
   private Vector items = new Vector();
   private Vector extras = new Vector();
   private Vector startItems = new Vector();
   private Vector endItems = new Vector();
   
   public PlaceSearch(ServiceRegistry context, ConnectionInfo server, NodeVisitor visitor) {
      super(context, server, visitor);
   }
   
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
   
   public final int geocode(SearchEntry address) {
      // A null entry sends nothing and returns -1. Otherwise the entry is written into a fresh
      // transport node, the node is sent as the only data node, and 0 is returned before any reply
      // arrives.
      if(address == null) {
         return -1;
      } else {
         DataNode node = super.context.getTransport().createNode();
         address.writeTo(node);
         DataNode[] data = new DataNode[]{node};
         this.sendRequest(1, this.createQuery(13, new String[]{"1"}, data).getBytes(), this);
         return 0;
      }
   }
   
   public final int lookupName(String name) {
      // Names shorter than three characters after trimming are refused with -1. Example: " ab "
      // trims to "ab" of length 2. An accepted name is sent twice, followed by two "0" strings.
      if(name != null && name.trim().length() >= 3) {
         String trimmed = name.trim();
         this.sendRequest(2, this.createQuery(15, new String[]{trimmed, trimmed, new StringBuffer().append("").append(0).toString(), new StringBuffer().append("").append(0).toString()}, null).getBytes(), this);
         return 0;
      } else {
         return -1;
      }
   }
   
   public final int lookupText(String text) {
      this.sendRequest(8, this.createQuery(520, new String[]{text}, null).getBytes(), this);
      return 0;
   }
   
   public final Vector getEntries() {
      return this.results;
   }
   
   protected final int process(DataNode reply) {
      // Value 1 is the query code this reply answers. Value 2 is the status, which is stored in
      // state and returned.
      int i = (int)reply.readLong(1);
      int status = (int)reply.readLong(2);
      switch(i) {
      case 13:
      case 15:
      case 520:
         super.state = status;
         if(reply.getValueCount() > 3) {
            reply.readLong(3);
         }

         if(reply.getStringCount() > 0) {
            for(i = 0; i < reply.getStringCount(); ++i) {
               String text = reply.readString(i);
               this.strings.addElement(text);
            }
         }

         if(reply.getChildCount() > 0) {
            for(i = 0; i < reply.getChildCount(); ++i) {
               DataNode child = reply.getChild(i);
               SearchEntry entry = super.context.getItemFactory().createFrom(child);
               this.results.addElement(entry);
            }
         }
         break;
      case 19:
         super.state = status;
         this.readList(reply, this.startItems);
         break;
      case 20:
         super.state = status;
         this.readList(reply, this.endItems);
         break;
      case 22:
      case 322:
         super.state = status;
         // counters always has three slots. A reply with more than three strings would index past
         // the end, and a string that is not numeric makes parseInt throw.
         super.counters = new int[3];
         if(reply.getStringCount() > 0) {
            for(i = 0; i < reply.getStringCount(); ++i) {
               super.counters[i] = Integer.parseInt(reply.readString(i));
            }
         }
         break;
      case 61:
         super.state = status;
         this.readList(reply, this.items);
         break;
      case 62:
         super.state = status;
         this.readList(reply, this.extras);
      }

      // Unknown codes leave state and the vectors untouched but still return their status.
      return status;
   }
   
   private void readList(DataNode reply, Vector list) {
      // Appends without clearing, so replies build up until refresh.
      if(reply.getChildCount() > 0) {
         for(int i = 0; i < reply.getChildCount(); ++i) {
            DataNode child = reply.getChild(i);
            list.addElement(super.context.getItemFactory().createFrom(child));
         }
      }

   }
}
