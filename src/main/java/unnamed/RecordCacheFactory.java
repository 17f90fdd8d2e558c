/*
 * Provides one shared factory, created on the first getInstance call with a check repeated inside
 * a lock on a private object. Its create builds a new RecordCache from the given transport,
 * buffer, store and values each time.
 */
package unnamed;

public final class RecordCacheFactory implements RequestFactory 
{ 

 private static RequestFactory instance = null; 

 private static Object instanceLock = new Object(); 

 public static RequestFactory getInstance() 

 { 

  if (RecordCacheFactory.instance == null) 

  { 

   synchronized (RecordCacheFactory.instanceLock) 

   { 

    if (RecordCacheFactory.instance == null) RecordCacheFactory.instance = new RecordCacheFactory(); 

   } 

  } 

  return RecordCacheFactory.instance; 

 } 

 protected RecordCacheFactory() 

 { 

 } 

 public final ContextStore create(Transport transport, Buffer buffer, RecordStoreCache store, ValueSource values) 

 { 

  return new RecordCache(transport, buffer, store, values); 

 } 

}
