/*
 * Places an address bar for one place on a map and flips whether its address is shown. This
 * happens on a type 2 event with Y -19 while the char lookup is a KeyMapper, or on a type 11, X 4
 * event whose point lies inside the bar. After a flip, the current map state, if there is one,
 * gets the map view's centre latitude as X and longitude as Y and is passed to connect.
 */
package unnamed;

/**
 * Toggles its overlay item on a key press or on a tap inside the item.
 */
public final class ToggleInputHandler extends FormItem 
{ 

 private PlaceResult place; 

 private AddressBar addressBar; 

 private InputEvent lastEvent; 

 public ToggleInputHandler(PlaceResult placeResult, MapView mapView, ResourceBundle resourceBundle, ObjectFactory factory, ItemContext listener, SessionManager session) 

 { 

  super(-1, -1, 0, mapView, resourceBundle, factory, listener, session); 

  this.place = placeResult; 

 } 

 public final void onChange() 

 { 

 } 

 public final void addToMap(MapState map) 

 { 

  this.addressBar = new AddressBar(this.place, super.serviceLocator, super.bundle); 

  map.addOverlay(this.addressBar); 

 } 

 public final boolean accepts(InputEvent event) 

 { 

  if (!(super.serviceLocator.getCharLookup() instanceof KeyMapper)) 

  { 

   return false; 

  } 

  // addToMap must have run first, since addressBar is used here without a null check. Remembering
  // the event keeps the same event object from toggling twice.
  if (event != this.lastEvent && event.getType() == 2 && event.getEventY() == -19) 

  { 

   this.lastEvent = event; 

   this.addressBar.setAddressShown(!this.addressBar.getAddressShown()); 

   MapState map; 

   if ((map = super.lifecycleHandler.getCurrentPen()) != null) 

   { 

    int centerX = super.lifecycleHandler.getMapView().getCenterLatitude(); 

    int centerY = super.lifecycleHandler.getMapView().getCenterLongitude(); 

    map.setCenterX(centerX); 

    map.setCenterY(centerY); 

    super.lifecycleHandler.connect(map); 

   } 

  } 

  // Returns false even after a toggle, so the event is not reported as handled.
  return false; 

 } 

 public final boolean handlePointer(InputEvent event) 

 { 

  if (event != this.lastEvent && event.getType() == 11 && event.getEventX() == 4) 

  { 

   // The payload holds the tap's x and y.
   int[] tap = (int[])event.getPayload(); 

   int tapX = tap[0]; 

   int tapY = tap[1];   

   if (this.addressBar != null && BaseWidget.containsPoint(this.addressBar.getBoundsX(), this.addressBar.getBoundsY(), this.addressBar.getBoundsWidth(), this.addressBar.getBoundsHeight(), tapX, tapY)) 

   { 

    this.lastEvent = event; 

    this.addressBar.setAddressShown(!this.addressBar.getAddressShown()); 

    MapState map; 

    if ((map = super.lifecycleHandler.getCurrentPen()) != null) 

    { 

     int centerX = super.lifecycleHandler.getMapView().getCenterLatitude(); 

     int centerY = super.lifecycleHandler.getMapView().getCenterLongitude(); 

     map.setCenterX(centerX); 

     map.setCenterY(centerY); 

     super.lifecycleHandler.connect(map); 

    } 

   } 

  } 

  return false; 

 } 

}
