/*
 * Returns the WidgetScreen that an implementation matches to the given screen name.
 */
package unnamed;

public interface ScreenLookup {
   WidgetScreen findScreen(String screenName);
}
