package unnamed;

public interface Handler extends Listener {

	public boolean accepts(InputEvent event);

	public boolean handleKey(InputEvent event);

	public void setCommandListener(ItemContext layer);

	public void onNotify(Pen textModel);

	public MenuCommand getView();
}
