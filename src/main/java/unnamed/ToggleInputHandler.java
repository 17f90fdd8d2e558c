package unnamed;

/**
 * Toggles its overlay item on a key press or on a tap inside the item.
 */
public final class ToggleInputHandler extends FormItem 
{ 

 private CacheRecord owner; 

 private AddressBar toggleItem; 

 private InputEvent lastEvent; 

 public ToggleInputHandler(CacheRecord owner, TaskHandle exceptionHandler, Storage strings, ObjectFactory gameState, Controller2 handler, SessionManager broadcaster) 

 { 

  super(-1, -1, 0, exceptionHandler, strings, gameState, handler, broadcaster); 

  this.owner = owner; 

 } 

 public final void update() 

 { 

 } 

 public final void onNotify(Pen roadRenderer) 

 { 

  this.toggleItem = new AddressBar(this.owner, super.host, super.options); 

  roadRenderer.add(this.toggleItem); 

 } 

 public final boolean accepts(InputEvent event) 

 { 

  // Key toggling applies only while the host uses a KeyMapper.
  if (!(super.host.getInputHandler() instanceof KeyMapper)) 

  { 

   return false; 

  } 

  // Remembering the event keeps one event from toggling twice when it reaches both handlers.
  if (event != this.lastEvent && event.getType() == 2 && event.getKeyCode() == -19) 

  { 

   this.lastEvent = event; 

   this.toggleItem.setAddressShown(!this.toggleItem.isAddressShown()); 

   Pen painter; 

   if ((painter = super.lifecycleHandler.getPen()) != null) 

   { 

    // Re-setting the pen at the viewport offset makes the painter pick up the changed item.
    int px = super.lifecycleHandler.getViewport().getX(); 

    int py = super.lifecycleHandler.getViewport().getY(); 

    painter.setOffsetX(px); 

    painter.setOffsetY(py); 

    super.lifecycleHandler.setPen(painter); 

   } 

  } 

  return false; 

 } 

 public final boolean handleKey(InputEvent event) 

 { 

  if (event != this.lastEvent && event.getType() == 11 && event.getButton() == 4) 

  { 

   int[] coords = (int[])null; 

   int cursorX = coords[0]; 

   int cursorY = coords[1];   

   if (this.toggleItem != null && Widget2.containsPoint(this.toggleItem.getX(), this.toggleItem.getY(), this.toggleItem.getWidth(), this.toggleItem.getHeight(), cursorX, cursorY)) 

   { 

    this.lastEvent = event; 

    this.toggleItem.setAddressShown(!this.toggleItem.isAddressShown()); 

    Pen painter; 

    if ((painter = super.lifecycleHandler.getPen()) != null) 

    { 

     int px = super.lifecycleHandler.getViewport().getX(); 

     int py = super.lifecycleHandler.getViewport().getY(); 

     painter.setOffsetX(px); 

     painter.setOffsetY(py); 

     super.lifecycleHandler.setPen(painter); 

    } 

   } 

  } 

  return false; 

 } 

}
