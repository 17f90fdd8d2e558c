package unnamed;

public interface Handler extends Listener {

	public boolean accepts(Event event);

	public boolean handleKey(Event event);

	public void setCommandListener(CommandListener layer);

	public void onNotify(Pen textModel);

	public Command2 getView();
}
