package unnamed;

public class ValueTextField extends EditField 

{ 

 private InputEvent actionHandler; 

 public ValueTextField(String title, String placeholder, int width, int heightInRows, int pastePosition, String id, int corner, InputMethod controller, ObjectFactory gameState) 

 { 

  super(title, placeholder, width, heightInRows, pastePosition, id, corner, controller, gameState); 

  // A prebuilt select key event aimed at this field.
  this.actionHandler = gameState.createEvent(2, -8, -7, null); 

  this.actionHandler.setPayload(this); 

 } 

 

 public final void setIcon(String labelText) 

 { 

  String oldText = this.label; 

  this.label = labelText; 

  if (this.getContainer() != null) 

  { 

   String s1 = this.label; 

   String s2 = oldText; 

   // relayout only when the label switches between blank and non-blank 

   if (((s2 == null || s2.trim().length() == 0) && s1 != null && s1.trim().length() > 0) || ((s1 == null || s1.trim().length() == 0) && s2 != null && s2.trim().length() > 0)) 

   { 

    this.setPreferredHeight(0); 

    this.setPreferredWidth(0); 

    this.getContainer().setDirty(true); 

   } 

  } 

  this.invalidate(); 

  this.refresh(); 

 } 

 public final void onFocus() 

 { 

  super.onFocus(); 

  // A non-blank label at start needs the same size reset as in setIcon.
  if (this.label != null && this.label.trim().length() > 0) 

  { 

   this.setPreferredHeight(0); 

   this.setPreferredWidth(0); 

   this.invalidate(); 

   if (this.getContainer() != null) 

   { 

    this.getContainer().setDirty(true); 

   } 

  } 

 } 

 public boolean handleEvent(InputEvent event) 

 { 

  return super.handleEvent(event); 

 } 

}
