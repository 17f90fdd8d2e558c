package unnamed;

/**
 * The application's UI factory: the environment of ObjectFactory plus the builders of the
 * application's panels, dialogs, labels and fields.
 */
public interface UiFactory extends ObjectFactory {
  /**
   * Code holding an ObjectFactory reaches these builders by casting to UiFactory, as WaitBox does.
   */
  public void initFonts();

  public int getStatusBarHeight();

  public BusinessDetailView createBusinessDetail();

  public DirectionsView createDirectionsList(int index);

  public TimedDialog createAlert(Picture icon, String title, TextFont titleFont, String text, TextFont textFont, String buttonLeft, String buttonRight, int width, int height);

  public Widget createSettingRow(String title, TextFont titleFont, String text, TextFont textFont);

  public TextComponent createTextItem(String text, int width);

  public TimedDialog createConfirmScreen(Picture icon, String title, TextFont titleFont, String text, TextFont textFont, int width);

  public MapSource createResultsList(int[] data);

  public TextComponent createWrappedText(String text, int width);

  public TextHolder createTextHolder();

  /**
   * Takes the constructor arguments of TextFieldItem, less the factory.
   */
  public Widget createTextField(String label, TextFont labelFont, String description, String text, TextFont descFont, int count, boolean isRequired);

  public ProgressView createWaitBox(String title, TextFont subPanelTitleFont, String itemTitle, TextFont itemTitleFont);

  public Selectable createOptionPicker(int index);

  public LabelItem createShadowLabel(String title, int width);

  public LabelItem createBackgroundLabel(String text, int width);

  public LabelItem createToggleLabel(String text, boolean active, int width);

  public ResultView createDropDown(String title, String text, int maxLength, int constraints, int handedness, String label, int maxSize, int width);

  public Widget createContactLabel(String title, PlaceResult item, TextFont titleFont, TextFont itemFont);

  public PlaceDetailView createPlaceDetail();

  public ResultsListView createBusinessResults();
}
