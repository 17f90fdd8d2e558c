package unnamed;

/**
 * Renderer that keeps the factory it was built with, for the fonts and layouts it hands out.
 */
public abstract class ToggleHandler extends Renderer {
	protected ObjectFactory factory;

	public ToggleHandler(ObjectFactory factory) {
		this.factory = factory;
	}
}
