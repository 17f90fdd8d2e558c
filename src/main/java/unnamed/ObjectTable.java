/*
 * Declares a key-to-object map with lookup, membership, insertion, removal, clearing, key
 * enumeration and size.
 */
package unnamed;

import java.util.Enumeration;

public interface ObjectTable 
{ 

 void clear(); 

 boolean contains(Object key); 

 Object get(Object key); 

 Object put(Object key, Object value); 

 void remove(Object key); 

 Enumeration keys(); 

 int size();

}
