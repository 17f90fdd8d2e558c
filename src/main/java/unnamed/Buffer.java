package unnamed;

/**
 * Shared buffer object handed out by ServiceLocator.getBuffer(); it carries no state.
 */
public final class Buffer {
}
