package unnamed;

/**
 * The UI environment every widget gets: fonts, the graphics context, the shared renderers, the
 * layouts, the key lookup, events, images and commands, and the basic widgets and screens.
 */
public interface ObjectFactory {
  public TextFont getDefaultFont();

  public TextFont getFont(int index);

  public GraphicsContext getGraphics();

  public LayerSet getLayerSet();

  public void setLayerSet(LayerSet layers);

  /**
   * The layout strategy of the given type (0 to 4).
   */
  public ContainerLayout getContainerLayout(int type);

  public ContainerNode createPlainContainer(int id);

  public ScrollableItem createScrollContainer(int id);

  public OrdinalItem createIndexedContainer(int id, int ordinal);

  public ContainerNode createPopupPanel();

  public Separator createSeparator(int id);

  public ProgressIndicator createProgressIndicator();

  public ItemListView createTabContainer();

  public Refreshable createMapPanel(MapView task);

  public ChoiceList createChoiceList(String title, int mode);

  public MenuCommand createCommand(int id, String label, int group);

  /**
   * In MainViewBuilder.allowEvent, type 1 events carry a command id in getEventX.
   */
  public InputEvent createEvent(int type, int x, int y, HistoryEntry target);

  public LabelItem createCountingItem(String text, int width);

  public WidgetScreen createScreen(int id);

  public LabelledView createTextInput(String title, String text, String hint);

  public LabelledView createTextInput(String title, String text, int maxSize, int constraints, int mode, String hint, int flags);

  public PictureWidget createRow(int index, Picture image);

  public CharLookup getCharLookup();

  public void setCharLookup(CharLookup lookup);

  public SuggestionContext getState();

  public void setModel(WidgetScreen model);

  public void tick();

  public Picture decodeImage(byte[] data);

  public Picture createImage(int width, int height);

  public Picture createBundleImage(int id, int ordinal, ResourceBundle storage);

  public Object createTransformedImage(byte[] data, int transform);

  public boolean isEnabled(int flags);

  public DisplayHolder wrap(Object display);

  public ResourceBundle getBundle();
}
