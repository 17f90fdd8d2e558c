package unnamed;

/**
 * Shared buffer object handed out by ServiceLocator.getStorage(); it carries no state.
 */
public final class Buffer {
}
