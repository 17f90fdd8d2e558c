package unnamed;

public final class FixedSourceFactory extends LocationSourceFactory {
	/**
	 * One shared factory; getInstance always returns this object.
	 */
	private static LocationSourceFactory instance = new FixedSourceFactory();

	public static LocationSourceFactory getInstance(){ return instance; }

	/**
	 * The renderer argument is not passed on; each call builds a new FixedLocationSource.
	 */
	protected final LocationSource create( ThreadPool pool, Codec codec, TaskRunner runner, SuggestionContext context, Buffer buffer ) {
		// Every call also starts another poller task on the given pool.
		return new FixedLocationSource(pool, codec, runner, context);
	}
	
}
