package unnamed;

public class ValueTextField extends TextEditor2 

{ 

 private InputEvent actionHandler; 

 public ValueTextField(String title, String placeholder, int width, int heightInRows, int pastePosition, String id, int corner, Controller2 controller, ObjectFactory gameState) 

 { 

  super(title, placeholder, width, heightInRows, pastePosition, id, corner, controller, gameState); 

  // A prebuilt select key event aimed at this field.
  this.actionHandler = gameState.createEvent(2, -8, -7, null); 

  this.actionHandler.setTarget(this); 

 } 

 

 public final void setIcon(String labelText) 

 { 

  String oldText = this.label; 

  this.label = labelText; 

  if (this.getTitle() != null) 

  { 

   String s1 = this.label; 

   String s2 = oldText; 

   // relayout only when the label switches between blank and non-blank 

   if (((s2 == null || s2.trim().length() == 0) && s1 != null && s1.trim().length() > 0) || ((s1 == null || s1.trim().length() == 0) && s2 != null && s2.trim().length() > 0)) 

   { 

    this.setPreferredHeight(0); 

    this.setPreferredWidth(0); 

    this.getTitle().relayout(); 

   } 

  } 

  this.updateLayout(); 

  this.repaint(); 

 } 

 public final void initialize() 

 { 

  super.initialize(); 

  // A non-blank label at start needs the same size reset as in setIcon.
  if (this.label != null && this.label.trim().length() > 0) 

  { 

   this.setPreferredHeight(0); 

   this.setPreferredWidth(0); 

   this.updateLayout(); 

   if (this.getTitle() != null) 

   { 

    this.getTitle().relayout(); 

   } 

  } 

 } 

 public boolean onEvent(InputEvent event) 

 { 

  return super.onEvent(event); 

 } 

}
