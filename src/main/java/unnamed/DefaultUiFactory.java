/*
 * Builds the program's UI objects: screens, panels, labels, dialogs, text inputs, commands, events
 * and images. Most factory methods pass this object into what they create, so those objects can
 * reach its fonts, layouts and painters later. Six font variants, in three sizes each plain or
 * bold, are loaded by initFonts, which the constructor calls. They are either system fonts or
 * bitmap fonts that share one glyph table. Many methods read painters from the layer set, so
 * setLayerSet must run before them. The object also registers itself as a periodic task, and each
 * tick sends an event to the screen given to setModel.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DefaultUiFactory implements UiFactory, PeriodicTask, ObjectFactory {
	/**
	 * Shared by all six bitmap fonts and emptied at the start of every initFonts call.
	 */
	private ObjectTable fontTable;
	private TextFont boldLargeFont;
	private TextFont plainLargeFont;
    private TextFont boldMediumFont;
    private TextFont plainMediumFont;
    private TextFont boldSmallFont;
    private TextFont plainSmallFont;
    private LayerSet labelLayerSet;
	/**
	 * -16777216 is 0xFF000000, a mask covering the top eight bits; isEnabled tests flags against
	 * it.
	 */
	private static int alphaMask = -16777216;
	/**
	 * Each layout is a single instance handed out by getContainerLayout, so every container asking
	 * for the same type shares it.
	 */
	private final ContainerLayout resetLayout = new ViewResetter();
    private final ContainerLayout rowLayout = new RowLayout();
    private final ContainerLayout linearLayout = new LinearLayoutManager();
    private final ContainerLayout verticalLayout = new VerticalLayout();
    private final ContainerLayout proportionalLayout = new ProportionalLayout();
    private int statusBarHeight;
    private GraphicsContext graphics;
    private CharLookup charLookup;
    /**
     * Returned by getPeriod; nothing in this class changes it.
     */
    private long period = 100L;
    private long lastRun = -1L;
    /**
     * Receives the event built in tick; while it is null, tick does nothing.
     */
    private WidgetScreen model;
    private LayerSet layerSet;
    private SuggestionContext state;
    
    public DefaultUiFactory(int barHeight, TaskRunner runner) {
    	super();
    	this.statusBarHeight = barHeight;
    	runner.addTask(this);
    	this.state = null;
    	// Must exist before initFonts runs, because initFonts clears this table and passes it to
    	// every bitmap font it loads.
    	this.fontTable = Services.getInstance().getTransport().createCache(10, false);
    	this.initFonts();
        this.createCommand(1012, "Clear", 0);
    }
    
	/**
	 * Both fields hold the same handler; layerSet backs the layer getters and labelLayerSet backs
	 * the painter and label layers.
	 */
	public final void setLayerSet(LayerSet handler) {
		this.layerSet = handler;
		this.labelLayerSet = handler;
	}
	
    /**
     * Falls back to getFont(1), which returns the same field, so the result is null whenever the
     * small plain font is missing.
     */
    public final TextFont getDefaultFont() {
		if (this.plainSmallFont != null)
			return this.plainSmallFont;
		else
			return getFont(1);
	}
	
    /**
     * Maps style codes 1, 2, 4, 5, 7 and 8 to plain and bold small, medium and large fonts; any
     * other code gives the plain small font. A missing font falls back to code 1, so getFont(5)
     * with no bold medium font returns the plain small font. The index != 1 test stops the
     * recursion, so code 1 itself may still return null.
     */
    public final TextFont getFont(int index) {
		TextFont font;
		switch (index) {
		case 1:
			font = this.plainSmallFont;
			break;
		case 2:
			font = this.boldSmallFont;
			break;
		case 4:
			font = this.plainMediumFont;
			break;
		case 5:
			font = this.boldMediumFont;
			break;
		case 7:
			font = this.plainLargeFont;
			break;
		case 8:
			font = this.boldLargeFont;
			break;
		default:
			font = this.plainSmallFont;
			break;
		}
		if (font == null && index != 1)
			font = getFont(1);
		return font;
	}
	
    /**
     * Can be called again to reload every font; the shared table is cleared first so entries from
     * the previous load do not remain.
     */
    public final void initFonts() {
		this.fontTable.clear();
    	// System fonts need no loading; otherwise each bitmap font takes the matching size and
    	// style code from getFont, a fresh 100-entry table and a locale buffer.
    	if (Globals.current.useSystemFont) {
			this.boldLargeFont = new FontWrapper(Font.getFont(
					Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_LARGE));
			this.plainLargeFont = new FontWrapper(Font.getFont(
					Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_LARGE));
			this.boldMediumFont = new FontWrapper(Font.getFont(
					Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM));
			this.plainMediumFont = new FontWrapper(Font.getFont(
					Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_MEDIUM));
			this.boldSmallFont = new FontWrapper(Font.getFont(
					Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			this.plainSmallFont = new FontWrapper(Font.getFont(
					Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
		} else {
			this.boldLargeFont = BitmapFont.load(8, this.fontTable,
					Services.getInstance().getTransport().createCache(100, true),
                    ModuleRegistry.getOrCreate(ModuleRegistry.locale,
							2), this);
			this.plainLargeFont = BitmapFont.load(7, this.fontTable,
					Services.getInstance().getTransport().createCache(100, true),
					ModuleRegistry.getOrCreate(ModuleRegistry.locale,
							2), this);
			this.boldMediumFont = BitmapFont.load(5, this.fontTable,
					Services.getInstance().getTransport().createCache(100, true),
					ModuleRegistry.getOrCreate(ModuleRegistry.locale,
							2), this);
			this.plainMediumFont = BitmapFont.load(4,
					this.fontTable,
					Services.getInstance().getTransport().createCache(100, true),
					ModuleRegistry.getOrCreate(ModuleRegistry.locale,
							2), this);
			this.boldSmallFont = BitmapFont.load(2, this.fontTable,
					Services.getInstance().getTransport().createCache(100, true),
					ModuleRegistry.getOrCreate(ModuleRegistry.locale,
							2), this);
			this.plainSmallFont = BitmapFont.load(1, this.fontTable,
					Services.getInstance().getTransport().createCache(100, true),
					ModuleRegistry.getOrCreate(ModuleRegistry.locale,
							2), this);
		}
	}

    /**
     * Creates the MidpGraphics instance on the first call and returns that same instance
     * afterwards. The second null check inside the lock stops a caller that was waiting on the
     * lock from replacing an instance another caller has just made.
     */
    public final GraphicsContext getGraphics() {
		if (this.graphics == null)
			synchronized (this) {
				if (this.graphics == null)
					this.graphics = new MidpGraphics();
			}
		return this.graphics;
	}
    
    /**
     * The index argument is not used; each call builds a new suggestion list panel whose renderer
     * is a fresh drop-down UI.
     */
    public final ContentPanel createContainer(int index) {
    	SuggestionListPanel panel = new SuggestionListPanel(0, this);
    	DropDownUi ui = new DropDownUi();
    	panel.setRenderer(ui);
    	return panel;
    }

    public final BusinessDetailView createBusinessDetail() {
    	return new LocationDetailScreen(0, this);
    }


	/**
	 * The index argument is not used; rows of the panel's results list are drawn by a table row
	 * renderer bound to this factory.
	 */
	public final DirectionsView createDirectionsList(int index) {
		MapItemPanel panel = new MapItemPanel(0, this);
		TableRowRenderer renderer = new TableRowRenderer(this);
        panel.results.rowRenderer = renderer;
    	return panel;
    }

    public final TimedDialog createAlert(Picture icon, String title, TextFont titleFont, String text, TextFont textFont, String buttonLeft, String buttonRight, int width, int height) {
    	return new EnhancedAlert(icon, title, titleFont, text, textFont, buttonLeft, buttonRight, width, height, this);
    }

    public final Widget createSettingRow(String title, TextFont titleFont, String text, TextFont textFont) {
    	return new SettingRow(title, titleFont, text, textFont, this);
    }

    public final TextComponent createTextItem(String text, int width) {
    	return new ResizableTextItem(text, width, this);
    }

	public final TimedDialog createConfirmScreen(Picture icon, String title, TextFont titleFont, String text, TextFont textFont, int width) {
        return new ConfirmScreen(icon, title, titleFont, text, textFont, width, 0, this);
    }

	/**
	 * The data array goes straight to the panel together with fixed settings; rows use a table row
	 * renderer, as in createDirectionsList.
	 */
	public final MapSource createResultsList(int[] data) {
		ResultsListPanel panel = new ResultsListPanel(data, 1, true, -1, this);
		TableRowRenderer renderer = new TableRowRenderer(this);
        panel.rowRenderer = renderer;
		return panel;
	}

	public final TextComponent createWrappedText(String text, int width) {
		WrappedTextItem item = new WrappedTextItem(text, width, this, (byte) 0);
		// Needs setLayerSet to have been called first, because labelLayerSet is dereferenced
		// without a null check.
		item.setRenderer(this.labelLayerSet.getListItemPainter(this));
		return item;
	}

	public final TextHolder createTextHolder() {
		return new TitledPanel(this);
	}

	public final Widget createTextField(String label, TextFont labelFont, String description, String text, TextFont descFont, int count, boolean isRequired) {
		return new TextFieldItem(label, labelFont, description, text, descFont, count, isRequired, this);
	}

	public final ProgressView createWaitBox(String title, TextFont subPanelTitleFont, String itemTitle, TextFont itemTitleFont) {
		return new WaitBox(title, subPanelTitleFont, itemTitle, itemTitleFont, this);
	}

	public final Selectable createOptionPicker(int index) {
		OptionPicker picker = new OptionPicker(index, this);
		picker.setRenderer(new BorderedPainter(this));
		return picker;
	}

	/**
	 * This method, createBackgroundLabel and createToggleLabel all build a ScrollingLabel through
	 * createCountingItem and only swap its painter. The first two need setLayerSet to have been
	 * called, because labelLayerSet is read without a null check.
	 */
	public final LabelItem createShadowLabel(String title, int width) {
		LabelItem item = createCountingItem(title, width);
		item.setRenderer(this.labelLayerSet.getTitledTextPainter());
		return item;
	}

	public final LabelItem createBackgroundLabel(String text, int width) {
		LabelItem item = createCountingItem(text, width);
		item.setRenderer(this.labelLayerSet.getItemPainter());
		return item;
	}

	public final LabelItem createToggleLabel(String text, boolean active, int width) {
		LabelItem item = this.createCountingItem(text, width);
		item.setRenderer(new BackgroundPainter(this, active));
		return item;
	}

	public final WidgetScreen createScreen(int index) {
		// Needs setLayerSet first, because layerSet is dereferenced here.
		return new MapScreen(index, this.layerSet.getPainter(this), this);
	}
	
	public final long getPeriod() {
		return this.period;
	}
	
	/**
	 * -1 until setLastRun is called, meaning no deadline has been set.
	 */
	public final long getLastRun() {
		return this.lastRun;
	}
	
	public final void setLastRun(long timeout) {
		this.lastRun = timeout;
	}
	
	/**
	 * With a model set, each tick builds an event of type 52 at position (0, 0) with no target and
	 * no payload, and broadcasts it to the whole screen.
	 */
	public final void tick() {
		if (this.model != null) {
			InputEvent event = this.createEvent(52, 0, 0, null);
			event.setType(52);
			event.setEventX(0);
			event.setEventY(0);
			event.setTarget(null);
			event.setPayload((Object) null);
			this.model.broadcastEvent(event);
		}
	}
	
	public final void setModel(WidgetScreen model) {
		this.model = model;
	}

	public final LabelItem createCountingItem(String text, int width) {
		return new ScrollingLabel(text, width, this);
	}


	public final LayerSet getLayerSet() {
		return this.layerSet;
	}

	public final Picture decodeImage(byte[] data) {
		return new ImageWrapper(data);
	}

	public final Picture createImage(int width, int height) {
		return new ImageWrapper(width, height);
	}
	
	/**
	 * Decodes the bytes as an image and applies the Sprite transform chosen by slot: 1 to 3 rotate
	 * by 90, 180 and 270 degrees, 4 mirrors, and 5 to 7 combine a mirror with those rotations. A
	 * slot of 0 or any other value keeps the image as decoded, and null data gives null.
	 */
	public final Object createTransformedImage(byte[] data, int slot) {
		if (data == null) {
			return null;
		}
		Image result = null;
		// one retry after releasing memory when decoding runs out of memory
		for (int i = 0; i < 2; i++) {
			try {
				result = Image.createImage(data, 0, data.length);
				switch (slot) {
				case 1:
					result = Image.createImage(result, 0, 0, result.getWidth(),
							result.getHeight(), Sprite.TRANS_ROT90);
					break;
				case 2:
					result = Image.createImage(result, 0, 0, result.getWidth(),
							result.getHeight(), Sprite.TRANS_ROT180);
					break;
				case 3:
					result = Image.createImage(result, 0, 0, result.getWidth(),
							result.getHeight(), Sprite.TRANS_ROT270);
					break;
				case 4:
					result = Image.createImage(result, 0, 0, result.getWidth(),
							result.getHeight(), Sprite.TRANS_MIRROR);
					break;
				case 5:
					result = Image.createImage(result, 0, 0, result.getWidth(),
							result.getHeight(), Sprite.TRANS_MIRROR_ROT90);
					break;
				case 6:
					result = Image.createImage(result, 0, 0, result.getWidth(),
							result.getHeight(), Sprite.TRANS_MIRROR_ROT180);
					break;
				case 7:
					result = Image.createImage(result, 0, 0, result.getWidth(),
							result.getHeight(), Sprite.TRANS_MIRROR_ROT270);
					break;
				default:
					break;
				}
				// Leaves the retry loop after the first attempt that succeeds.
				break;
			} catch (OutOfMemoryError e) {
				// The session manager is shut down before the second try. If the second try also
				// runs out of memory, result keeps its last value. That is null when decoding
				// failed, or the untransformed image when only the transform failed.
				Services.getInstance().getSessionManager().shutdown();
			}
		}
		return result;
	}

    /**
     * Types 0 to 4 return the shared layout fields; any other type returns null.
     */
    public final ContainerLayout getContainerLayout(int type) {
		switch (type) {
		case 0:
			return this.resetLayout;
		case 1:
			return this.rowLayout;
		case 2:
			return this.linearLayout;
		case 3:
			return this.verticalLayout;
		case 4:
			return this.proportionalLayout;
		default:
			return null;
		}
	}

	public final int getStatusBarHeight() {
		return this.statusBarHeight;
	}

	/**
	 * True only when the top eight bits of flag are all zero: 0x00FFFFFF gives true, 0x01000000
	 * gives false, and any negative flag gives false.
	 */
	public final boolean isEnabled(int flag) {
        return (flag & alphaMask) == 0;
    }

	public final MenuCommand createCommand(int id, String name, int group) {
		return new MenuCommand(id, name, group);
	}

    public final Picture createBundleImage(int id, int ordinal, ResourceBundle parent) {
        return new ImageHolder(id, ordinal, parent);
    }

	public final ContainerNode createPlainContainer(int id) {
		return new PlainContainer(id, this);
	}

	public final LabelledView createTextInput(String hint, String text, String label) {
		// Uses constraints 256, both input modes 0 and a maximum size of 0.
		return this.createTextInput(hint, text, 256, 0, 0, label, 0);
	}

	public final LabelledView createTextInput(String hint, String text, int constraints, int initialInputMode, int supportedInputModes, String label, int maxSize) {
		// The controller must be an InputMethod, or the cast throws; the field is attached before
		// it is returned.
		InputMethod controller = (InputMethod) Globals.current.createInputMethod();
		ValueTextField field = new ValueTextField(hint, text, constraints, initialInputMode, supportedInputModes, label, maxSize, controller, this);
		controller.attach(field);
		return field;
	}

	public final InputEvent createEvent(int type, int x, int y, HistoryEntry target) {
		return new InputEvent(type, x, y, target);
	}

	/**
	 * The argument must be a javax.microedition.lcdui.Display, or the cast throws
	 * ClassCastException.
	 */
	public final DisplayHolder wrap(Object display) {
		return new DisplayHolder((Display) display);
	}

	public final OrdinalItem createIndexedContainer(int id, int ordinal) {
		return new IndexedContainer(id, this, ordinal);
	}

	/**
	 * This method, createProgressIndicator and createChoiceList need setLayerSet first, because
	 * layerSet is read without a null check.
	 */
	public final ItemListView createTabContainer() {
		return new TabContainer(this.layerSet.getTabStripRenderer(this), this);
	}

	public final SuggestionContext getState() {
		return null;
	}

	public final CharLookup getCharLookup() {
		return charLookup;
	}

	public final void setCharLookup(CharLookup listener) {
		this.charLookup = listener;
	}

	public final PictureWidget createRow(int index, Picture image) {
		return new RowItem(index, this, image);
	}

	public final ScrollableItem createScrollContainer(int ordinal) {
		return new ScrollContainer(ordinal, this);
	}

	public final ProgressIndicator createProgressIndicator() {
		return new ProgressGauge(this.layerSet.getProgressBarRenderer(), this);
	}

	public final ContainerNode createPopupPanel() {
		return new PopupPanel(1, this);
	}

	public final Refreshable createMapPanel(MapView callback) {
		return new Panel(this, callback);
	}

	/**
	 * Follows the same pattern as createTextInput: a fresh input method from Globals.current is
	 * cast, passed into the list, then attached to that list.
	 */
	public final ResultView createDropDown(String title, String text, int maxLength, int constraints, int handedness, String label, int maxSize, int width) {
		InputMethod controller = (InputMethod) Globals.current.createInputMethod();
		DropDownList list = new DropDownList(title, text, maxLength, constraints, handedness, label, maxSize, controller, width, new ItemBorderPainter(this), this);
		controller.attach(list);
		return list;
	}

	public final ChoiceList createChoiceList(String text, int width) {
		return new CheckBoxList(text, width, this.layerSet.getChoiceItemPainter(this), this);
	}

	public final Widget createContactLabel(String title, PlaceResult item, TextFont titleFont, TextFont itemFont) {
		return new ContactLabelPanel(title, item, titleFont, itemFont, 0, this);
	}

	/**
	 * Returns null until setLayerSet has been called.
	 */
	public final ResourceBundle getBundle() {
		if (this.layerSet != null)
			return this.layerSet.getBundle();
		else
			return null;
	}

	public final Separator createSeparator(int id) {
		return new SeparatorItem(id, this);
	}

	public final PlaceDetailView createPlaceDetail() {
		return new DetailsScreen(0, this);
	}


	public final ResultsListView createBusinessResults() {
		return new ResultsScreen2(this);
	}
}
