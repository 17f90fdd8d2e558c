package unnamed;

/**
 * The UI environment every widget gets: fonts, the graphics context, the shared renderers, the
 * layouts, the key lookup, events, images and commands, and the basic widgets and screens.
 */
public interface ObjectFactory {
  public TextFont getBrush();

  public TextFont getPen(int index);

  public GraphicsContext getCanvas();

  public LayerSet getDispatcher();

  public void setHandler(LayerSet layers);

  /**
   * The layout strategy of the given type (0 to 4).
   */
  public ContainerLayout getCallback(int type);

  public ContainerNode getCursor(int id);

  public ScrollableItem getStyle(int id);

  public OrdinalItem getPoint(int id, int ordinal);

  public ContainerNode getTheme();

  public Separator getItem(int id);

  public ProgressIndicator getLayout();

  public ItemListView createTabContainer();

  public Refreshable createView(MapView task);

  public ChoiceList createPalette(String title, int mode);

  public MenuCommand createField(int id, String label, int group);

  public InputEvent createEvent(int type, int x, int y, Renderable target);

  public LabelItem createCountingItem(String text, int width);

  public Drawable createScreen(int id);

  public LabelledView createWidget(String title, String text, String hint);

  public LabelledView createWidget(String title, String text, int maxSize, int constraints, int mode, String hint, int flags);

  public RowSource createCursorImage(int index, Picture image);

  public CharLookup getListener();

  public void setListener(CharLookup lookup);

  public SuggestionContext getState();

  public void setModel(Drawable model);

  public void tick();

  public Picture decodeImage(byte[] data);

  public Picture getImage(int width, int height);

  public Picture getTile(int id, int ordinal, ResourceBundle storage);

  public Object parseObject(byte[] data, int transform);

  public boolean isEnabled(int flags);

  public DisplayHolder wrap(Object display);

  public ResourceBundle getFont();
}
