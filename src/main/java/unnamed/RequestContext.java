package unnamed;

/**
 * Token a request carries back to its listener (ResourceEntry owner, progress events).
 */
public interface RequestContext {
}
