package unnamed;

/**
 * Images of the app bundle. Never returns null: a missing image has size 0 and a null payload.
 */
public final class ImageLoader {

    public static Picture loadImage(int id, int variant) {
        // The locale module is taken from ModuleRegistry and created there when absent.
        return ServiceLocator.getUiFactory().createBundleImage(id, variant, ModuleRegistry.getOrCreate(ModuleRegistry.locale, 2));
    }
}
