package unnamed;

/**
 * Toggles its overlay item on a key press or on a tap inside the item.
 */
public final class ToggleInputHandler extends FormItem 
{ 

 private PlaceResult owner; 

 private AddressBar toggleItem; 

 private InputEvent lastEvent; 

 public ToggleInputHandler(PlaceResult owner, MapView exceptionHandler, ResourceBundle strings, ObjectFactory gameState, ItemContext handler, SessionManager broadcaster) 

 { 

  super(-1, -1, 0, exceptionHandler, strings, gameState, handler, broadcaster); 

  this.owner = owner; 

 } 

 public final void onChange() 

 { 

 } 

 public final void addToMap(Pen roadRenderer) 

 { 

  this.toggleItem = new AddressBar(this.owner, super.serviceLocator, super.bundle); 

  roadRenderer.addOverlay(this.toggleItem); 

 } 

 public final boolean accepts(InputEvent event) 

 { 

  // Key toggling applies only while the host uses a KeyMapper.
  if (!(super.serviceLocator.getCharLookup() instanceof KeyMapper)) 

  { 

   return false; 

  } 

  // Remembering the event keeps one event from toggling twice when it reaches both handlers.
  if (event != this.lastEvent && event.getType() == 2 && event.getEventY() == -19) 

  { 

   this.lastEvent = event; 

   this.toggleItem.setAddressShown(!this.toggleItem.getAddressShown()); 

   Pen painter; 

   if ((painter = super.lifecycleHandler.getCurrentPen()) != null) 

   { 

    // Re-setting the pen at the viewport offset makes the painter pick up the changed item.
    int px = super.lifecycleHandler.getMapView().getCenterX(); 

    int py = super.lifecycleHandler.getMapView().getCenterY(); 

    painter.setCenterX(px); 

    painter.setCenterY(py); 

    super.lifecycleHandler.connect(painter); 

   } 

  } 

  return false; 

 } 

 public final boolean handlePointer(InputEvent event) 

 { 

  if (event != this.lastEvent && event.getType() == 11 && event.getEventX() == 4) 

  { 

   int[] coords = (int[])event.getPayload(); 

   int cursorX = coords[0]; 

   int cursorY = coords[1];   

   if (this.toggleItem != null && BaseWidget.containsPoint(this.toggleItem.getBoundsX(), this.toggleItem.getBoundsY(), this.toggleItem.getBoundsWidth(), this.toggleItem.getBoundsHeight(), cursorX, cursorY)) 

   { 

    this.lastEvent = event; 

    this.toggleItem.setAddressShown(!this.toggleItem.getAddressShown()); 

    Pen painter; 

    if ((painter = super.lifecycleHandler.getCurrentPen()) != null) 

    { 

     int px = super.lifecycleHandler.getMapView().getCenterX(); 

     int py = super.lifecycleHandler.getMapView().getCenterY(); 

     painter.setCenterX(px); 

     painter.setCenterY(py); 

     super.lifecycleHandler.connect(painter); 

    } 

   } 

  } 

  return false; 

 } 

}
