package unnamed;

public interface Handler extends Listener {

	public boolean accepts(InputEvent event);

	public boolean handlePointer(InputEvent event);

	public void setCommandListener(ItemContext layer);

	public void addToMap(MapState map);

	public MenuCommand getCommand();
}
