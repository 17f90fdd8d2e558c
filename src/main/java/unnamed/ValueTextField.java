/*
 * An edit field that tracks a suggestion and makes its container lay out again when the suggestion
 * appears or disappears. The constructor also builds a type 2 event with values -8 and -7 that
 * carries the field as its payload.
 */
package unnamed;

public class ValueTextField extends EditField 

{ 

 private InputEvent selectEvent; 

 public ValueTextField(String titleText, String initialText, int maxChars, int initialConstraints, int modes, String hintText, int widgetId, InputMethod method, ObjectFactory factory) 

 { 

  super(titleText, initialText, maxChars, initialConstraints, modes, hintText, widgetId, method, factory); 

  this.selectEvent = factory.createEvent(2, -8, -7, null); 

  this.selectEvent.setPayload(this); 

 } 

 

 public final void setSuggestion(String newSuggestion) 

 { 

  String oldText = this.suggestion; 

  this.suggestion = newSuggestion; 

  // Without a container, only invalidate and refresh run.
  if (this.getContainer() != null) 

  { 

   String current = this.suggestion; 

   // relayout only when the suggestion switches between blank and non-blank 

   if (((oldText == null || oldText.trim().length() == 0) && current != null && current.trim().length() > 0) || ((current == null || current.trim().length() == 0) && oldText != null && oldText.trim().length() > 0)) 

   { 

    // Zero preferred sizes make the next layout measure again. Going from null to "abc" triggers
    // this, going from "a" to "b" does not, and whitespace counts as blank.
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

  // A non-blank suggestion at start needs the same size reset as in setSuggestion.
  if (this.suggestion != null && this.suggestion.trim().length() > 0) 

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
