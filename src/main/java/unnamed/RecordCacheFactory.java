package unnamed;

public final class RecordCacheFactory implements RequestFactory 
{ 

 private static RequestFactory instance = null; 

 private static Object instanceLock = new Object(); 

 /**
  * Double-checked lazy creation under instanceLock; the field is not volatile.
  */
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

 /**
  * Each call returns a new RecordCache built from the given arguments.
  */
 public final ContextStore create(Transport session, Buffer schema, RecordStoreCache callback, ValueSource params) 

 { 

  return new RecordCache(session, schema, callback, params); 

 } 

}
