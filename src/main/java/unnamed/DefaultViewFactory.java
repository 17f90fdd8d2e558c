package unnamed;

public final class DefaultViewFactory extends CachedProvider {
	private static CachedProvider instance = new DefaultViewFactory();

	public static CachedProvider getInstance(){ return instance; }

	/**
	 * The renderer argument is not passed on; each call builds a new ColoredPanel.
	 */
	protected final EventQueueBase create( ThreadPool app, Codec codec, TaskRunner runner, SuggestionContext context, Buffer renderer ) {
		return new ColoredPanel(app, codec, runner, context);
	}
	
}
