package unnamed;

public final class ComponentFactory3 implements RequestFactory 
{ 

 private static RequestFactory instance = null; 

 private static Object instanceLock = new Object(); 

 /**
  * Double-checked lazy creation under instanceLock; the field is not volatile.
  */
 public static RequestFactory getInstance() 

 { 

  if (ComponentFactory3.instance == null) 

  { 

   synchronized (ComponentFactory3.instanceLock) 

   { 

    if (ComponentFactory3.instance == null) ComponentFactory3.instance = new ComponentFactory3(); 

   } 

  } 

  return ComponentFactory3.instance; 

 } 

 protected ComponentFactory3() 

 { 

 } 

 /**
  * Each call returns a new RecordCache built from the given arguments.
  */
 public final RecordStore2 create(Transport session, Buffer schema, RecordStoreCache callback, ValueSource params) 

 { 

  return new RecordCache(session, schema, callback, params); 

 } 

}
