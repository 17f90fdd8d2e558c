package unnamed;

/**
 * Source of Buffers; each call to create hands one to the caller.
 */
public interface SettingsProvider {
    Buffer create();
}
