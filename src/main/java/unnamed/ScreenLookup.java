package unnamed;

/**
 * Finds a drawable screen by its name.
 */
public interface ScreenLookup {
   Drawable findScreen(String screenName);
}
