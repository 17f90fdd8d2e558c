package unnamed;

/**
 * Supplies the root screen, the canvas and child screens built under a given parent.
 */
public interface ScreenFactory {
    UpdateCheckScreen getRoot();
    MapMenuScreen createHome(Screen parentScreen);
    DirectionsScreen createMenu(Screen parentScreen);
    LoadingScreen getCanvas();
    SearchScreen createDialog(Screen screen);
    SettingsScreen createList(Screen screen);
    AddressListScreen createForm(Screen screen);
}
