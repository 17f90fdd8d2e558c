/*
 * Turns location updates from a JSR-179 LocationProvider into fix records pushed through the
 * LocationSource base. The constructor gets criteria from the subclass and obtains the provider.
 * When that fails it reports status 23 to the callback. register installs this object as the
 * listener with the stored interval, timeout and max age, and unregister resets the provider and
 * removes the listener. Each valid update refills the one shared fix, adds the quality parsed from
 * a GGA NMEA sentence and pushes it. A provider state other than available cycles unregister and
 * register.
 */
package unnamed;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

abstract class AbstractLocationTracker extends LocationSource implements LocationListener 
{ 

 private LocationProvider locationProvider; 

 private int interval = 1; 

 private int timeout = 1; 

 private int maxAge = 1; 

 /**
  * This single instance is refilled and pushed on every valid update, so every push hands over the
  * same object.
  */
 private LocationFix fix = new SignalRecord(); 
 
 private Criteria criteria; 

 /**
  * True between register and unregister. It blocks repeat calls of either one and decides whether
  * setTimeout reinstalls the listener.
  */
 private boolean running; 

 /** 

  * Creates a new AbstractLocationTracker.  If no location provider can be obtained, the status is set to 23 and reported to the callback. 

  */ 

 protected AbstractLocationTracker(Codec host, TaskRunner eventQueue, SuggestionContext context) 

 { 

  super(host, eventQueue, context); 

  if (this.context == null || this.context.getSelectionStart() != 2) 

  { 

   try 

   { 

    // createCriteria runs inside the base constructor, before the subclass constructor body and
    // field initializers, so it cannot rely on subclass state.
    if (this.criteria == null) this.criteria = this.createCriteria(); 

    if (this.criteria != null) this.locationProvider = LocationProvider.getInstance(this.criteria); 

    if (this.locationProvider == null) 

    { 

     this.status = 23; 

     // A count of 0 tells the callback that no samples came with this failure.
     if (this.callback != null) this.callback.onLocation(this.samples, 0, this.status); 

    } 

   } 

   catch (Throwable e) 

   { 

    this.status = 23; 

    if (this.callback != null) this.callback.onLocation(this.samples, 0, this.status); 

   } 

  } 

 } 

 /**
  * Returns the sixth comma-separated field after the sentence id, or 0 when the input is null,
  * empty, too short or not a byte.
  */
 private static byte parseFixQuality(String nmeaPacket) 

  { 

   byte result = 0; 

   if (nmeaPacket != null && nmeaPacket.length() > 0) 

   { 

    try 

    { 

     int a = 0; 

     int b = 0; 

     String str = nmeaPacket; 

     // Drops the sentence id up to the first comma; a string without any comma is scanned whole.
     if ((a = str.indexOf(',')) != -1) str = str.substring(a + 1); 

     String[] tokens = new String[15]; 

     a = 0; 

     // Only fields followed by a comma are stored, at most 15. With fewer than six, tokens[5]
     // stays null, parseByte throws and the catch leaves 0. For
     // "$GPGGA,120000,4807.0,N,01131.0,E,1,08,..." tokens[5] is "1".
     while (str != null && a < 15) 

     { 

      if ((b = str.indexOf(',')) != -1) 

      { 

       tokens[a++] = str.substring(0, b).trim(); 

       str = str.substring(b + 1); 

      } 

      else break; 

     } 

     // sixth field after the sentence id, the fix quality of a GGA sentence 

     result = Byte.parseByte(tokens[5]); 

    } 

    catch (Throwable e) 

    { 

    } 

   } 

   return result; 

  } 

 /** 

  * Invoked when a new location has been received from the provider. 

  * 

  * @see javax.microedition.location.LocationListener#locationUpdated(LocationProvider,Location) 

  */ 

 public void locationUpdated(LocationProvider provider, Location location) 

 { 

  LocationFix event = this.fix; 

  Codec source = this.codec; 

  boolean isValid = false; 

  if (location != null && location.isValid()) 

  { 

   long initialTime = System.currentTimeMillis(); 

   QualifiedCoordinates qc = location.getQualifiedCoordinates(); 

   long fixTime = location.getTimestamp() / 10L; 

   // Degrees are scaled by 100000 and truncated, so 12.5 becomes 1250000.
   int latitude = (int)(qc.getLatitude() * 100000.0); 

   int longitude = (int)(qc.getLongitude() * 100000.0); 

   // The cast binds before the multiply, so 3.7 gives 3 * 9 = 27. An unknown speed (NaN) casts to
   // 0.
   int speed = (int)location.getSpeed() * 9; 

   int heading = (int)location.getCourse(); 

   // Truncated, then scaled by 7358/8192 through the shift: 10 gives 73580 >> 13 = 8.
   int accuracy = (int)qc.getHorizontalAccuracy() * 7358; 

   accuracy >>= 13; 

   event.setFix(fixTime, latitude, longitude, speed, heading, accuracy, source); 

   String nmeaPacket = location.getExtraInfo("application/X-jsr179-location-nmea"); 

   if (nmeaPacket != null && nmeaPacket.length() > 0) 

   { 

    // Only a packet that starts with a GGA sentence is used, and a GLL sentence after it is cut
    // off. Any other packet yields quality 0.
    if (nmeaPacket.startsWith("$GPGGA")) 

    { 

     int n = 0; 

     if ((n = nmeaPacket.indexOf("$GPGLL")) > 0) 

     { 

      nmeaPacket = nmeaPacket.substring(0, n); 

     } 

    } 

    else nmeaPacket = null; 

   } 

   else nmeaPacket = null; 

   event.setQuality(AbstractLocationTracker.parseFixQuality(nmeaPacket)); 

   // A fix within 5 units of zero on both axes is not pushed, although the shared fix has already
   // been overwritten.
   isValid = (Math.abs(latitude) >= 5 || Math.abs(longitude) >= 5); 

  } 

  if (isValid) 

  { 

   this.status = 0; 

   this.push(this.fix); 

  } 

 } 

 /** 

  * Implemented by subclasses to specify a different criteria. 

  * 

  * @return a Criteria used by this instance 

  */ 

 protected abstract Criteria createCriteria(); 

 /** 

  * Invoked when the provider's state changes.  The new state is mapped to a status code. 

  * 

  * @see javax.microedition.location.LocationListener#providerStateChanged(LocationProvider,int) 

  */ 

 public void providerStateChanged(LocationProvider provider, int newState) 

 { 

  // Once status is 23 it is never replaced here.
  if (this.status != 23) 

  { 

   if (newState == LocationProvider.OUT_OF_SERVICE) this.status = 34; 

   else if (newState == LocationProvider.TEMPORARILY_UNAVAILABLE) this.status = 15; 

   else if (newState == LocationProvider.AVAILABLE) this.status = 0; 

  } 

  // restart listening while the provider is not available 

  if (newState != LocationProvider.AVAILABLE) 

  { 

   // unregister sleeps 500 ms while this lock is held.
   synchronized (this) 

   { 

    this.unregister(); 

    this.register(); 

   } 

  } 

 } 

 public final synchronized void unregister() 

 { 

  if (this.running) 

  { 

   super.unregister(); 

   if (this.locationProvider != null) 

   { 

    this.locationProvider.reset(); 

    this.locationProvider.setLocationListener(null, -1, -1, -1); 

   } 

   this.running = false; 

   // The pause holds the monitor, so register and setTimeout calls from other threads wait for it.
   try { Thread.sleep(500L); } catch (Throwable t) { } 

  } 

 } 

 public final synchronized void setTimeout(int timeout_millis) 

 { 

  // Zero or negative values are ignored, and the base class does not see them either.
  if (timeout_millis <= 0) return; 

  super.setTimeout(timeout_millis); 

  // Whole seconds, at least 1, shared by interval, timeout and max age: 2500 gives 2 and 400 gives
  // 1.
  int timeout_seconds = timeout_millis / 1000; 

  if (timeout_seconds == 0) timeout_seconds = 1; 

  int interval_seconds = timeout_seconds; 

  int maxAge_seconds = timeout_seconds; 

  if (interval_seconds == this.interval && timeout_seconds == this.timeout && maxAge_seconds == this.maxAge) return; 

  this.interval = interval_seconds; 

  this.timeout = timeout_seconds; 

  this.maxAge = maxAge_seconds; 

  // When not running, the new values take effect at the next register.
  if (this.locationProvider == null || !this.running) return; 

  try { this.locationProvider.setLocationListener(this, this.interval, this.timeout, this.maxAge); } catch (Throwable t) { } 

 } 

 public final synchronized void register() 

 { 

  if (this.running) return; 

  // running is set even without a provider, so a later unregister still reaches the base class.
  this.running = true; 

  if (this.locationProvider != null) 

  { 

   try { this.locationProvider.setLocationListener(this, this.interval, this.timeout, this.maxAge); } catch (Throwable t) { } 

  } 

  super.register(); 

 } 

}
