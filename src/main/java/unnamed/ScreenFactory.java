/*
 * Builds the program's screens; the ones taking a parent Screen are made under that parent.
 */
package unnamed;

public interface ScreenFactory {
    UpdateCheckScreen getUpdateCheckScreen();
    MapMenuScreen createMapMenuScreen(Screen parent);
    DirectionsScreen createDirectionsScreen(Screen parent);
    LoadingScreen getLoadingScreen();
    SearchScreen createSearchScreen(Screen parent);
    SettingsScreen createSettingsScreen(Screen parent);
    AddressListScreen createAddressListScreen(Screen parent);
}
