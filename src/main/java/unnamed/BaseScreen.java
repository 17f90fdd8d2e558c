/*
 * Base class for screens that holds one shared UiFactory and the shared menu commands, both set by
 * initCommands, which must run before any static builder or command field is used. handleInput
 * routes each event: a back key or cancel while a ProgressView popup is showing goes to goBack,
 * the Abc/abc/ABC/123 commands change the focused text field, and everything else reaches the
 * navigator after allowEvent agrees. The popup helpers (wait box, progress, dialogs, confirm) act
 * only on the WidgetScreen at the top of Screen's history. Subclasses supply buildView and may
 * override onEnter, clearFields, allowEvent and goBack.
 */
package unnamed;

public abstract class BaseScreen implements InputHandler, ArgumentKeys {
	/**
	 * Assigned only in initCommands; every static builder and popup helper dereferences it, so
	 * calling them earlier throws a NullPointerException.
	 */
	public static UiFactory factory;
	/**
	 * Set through setNavigator; while it is null handleInput does nothing and returns the last
	 * value of handled, and goBack dereferences it without a check.
	 */
	public Screen navigator;
	public static MenuCommand exitCommand;
	public static MenuCommand backCommand;
	public static MenuCommand homeCommand;
	public static MenuCommand helpCommand;
	public static MenuCommand aboutCommand;
	public static MenuCommand clearAllCommand;
	public static MenuCommand clearCommand;
	public static MenuCommand preferencesCommand;
	public static MenuCommand abcCommand;
	public static MenuCommand numericCommand;
	public static MenuCommand addFavoritesCommand;
	/**
	 * showDialog compares its imageId argument against this value to pick image 85 instead of
	 * image 86.
	 */
	protected static int promptImageId = 1;
	/**
	 * Reset to false at the start of each handleInput call that has a navigator; only the
	 * text-mode commands set it to true, and it is the return value whenever the event is not
	 * passed to the navigator.
	 */
	public boolean handled;

	public abstract HistoryEntry buildView(int screenId, PropertyStore arguments);

	public void onEnter(int screen, PropertyStore arguments) {
	}

	protected void clearFields(int screenId) {
	}

	/**
	 * Each of these builders creates the screen through the shared factory and puts a header row
	 * holding image 20, except where another image is named.
	 */
	public static WidgetScreen createBackScreen(int screenId) {
		WidgetScreen screen = factory.createScreen(screenId);
		PictureWidget back = factory.createRow(0, ImageLoader.loadImage(20, 0));
		screen.getHeader().addChild(back);
		return screen;
	}

	/**
	 * The list is a tab container with wrapping turned off, so focus stops at the first and last
	 * entries instead of cycling.
	 */
	public static WidgetScreen createListScreen(int screenId) {
		WidgetScreen screen = factory.createScreen(screenId);
		ItemListView list = factory.createTabContainer();
		screen.getContent().addChild((Widget) list);
		list.setWrapping(false);
		PictureWidget back = factory.createRow(0, ImageLoader.loadImage(20, 0));
		screen.getHeader().addChild(back);
		return screen;
	}

	/**
	 * The screen always uses id 10001; the banner is a counting item with null text, stretched to
	 * full width, of title-bar height and filled with the theme accent colour.
	 */
	public static WidgetScreen createBannerScreen(String bitmapId, int backAction) {
		WidgetScreen screen = factory.createScreen(10001);
		Widget banner = factory.createCountingItem((String) null, 0);
		banner.setWidth(Integer.MAX_VALUE);
		banner.setHeight(Theme.current.titleBarHeight);
		banner.setAlignment(3);
		banner.setForegroundColors(-16777216, -16777216);
		banner.setBackgroundColors(Theme.current.accentColor, Theme.current.accentColor);
		screen.getHeader().addChild(banner);
		return screen;
	}

	/**
	 * The icon is loaded before the screen is created, so a failing image load leaves no screen
	 * behind.
	 */
	public static WidgetScreen createCommandScreen(int iconId, int screenId) {
		Picture icon = ImageLoader.loadImage(iconId, 0);
		WidgetScreen screen = factory.createScreen(screenId);
		PictureWidget iconItem = factory.createRow(0, icon);
		screen.getHeader().addChild(iconItem);
		return screen;
	}

	public final void setNavigator(Screen screen) {
		this.navigator = screen;
	}

	/**
	 * The immediate flag is passed unchanged to the navigator and plays no part in the back or
	 * text-mode decisions.
	 */
	public final boolean handleInput(InputEvent event, boolean immediate) {
		if (this.navigator != null) {
			// A new, empty store for each event; allowEvent may fill it before the navigator
			// receives it, and nothing is kept between events.
			PropertyStore args = new PropertyStore();
			this.handled = false;
			boolean passOn = true;
			HistoryEntry target;
			WidgetScreen topView;
			// Back is taken over only when the top of the history is an enabled WidgetScreen whose
			// focused child is a ProgressView, the navigator has not already handled the event,
			// and the event is either key -7 or a type-1 event with command -202; every other
			// event falls through to the text-mode handling below.
			if ((target = event.getTarget()) != null && target instanceof WidgetScreen && this.navigator != null && Screen.peekHistory() != null && Screen.peekHistory() instanceof WidgetScreen && (topView = (WidgetScreen) Screen.peekHistory()).hasPopup() && topView.getPopup() instanceof ProgressView && this.navigator != null && !this.navigator.locked && (event.getEventY() == -7 || event.getType() == 1 && event.getEventX() == -202)) {
				this.goBack();
				return true;
			} else {
				Object payload;
				LabelledView field;
				// the Abc / abc / ABC / 123 commands switch the input mode of the focused text field
				if ((payload = event.getPayload()) != null && payload instanceof LabelledView) {
					field = (LabelledView) payload;
					switch (event.getEventX()) {
						case -212:
							// The mode is changed only when bit 131072 of the input mode is
							// clear; whether or not it changes, the command counts as handled and
							// is not passed on to the navigator.
							if ((field.getInputMode() & 131072) == 0) {
								// The three letter modes share input mode 1048576 and differ
								// only in the case mode passed next: -210 gives 3, -211 gives 2,
								// -212 gives 1.
								field.setInputMode(1048576);
								field.setCaseMode(1);
							}

							this.handled = true;
							passOn = false;
							break;
						case -211:
							if ((field.getInputMode() & 131072) == 0) {
								field.setInputMode(1048576);
								field.setCaseMode(2);
							}

							this.handled = true;
							passOn = false;
							break;
						case -210:
							if ((field.getInputMode() & 131072) == 0) {
								field.setInputMode(1048576);
								field.setCaseMode(3);
							}

							this.handled = true;
							passOn = false;
							break;
						case -213:
							if ((field.getInputMode() & 131072) == 0) {
								// The -213 command uses input mode 2 and leaves the case mode
								// unchanged.
								field.setInputMode(2);
							}

							this.handled = true;
							passOn = false;
					}
				}
			}

			// A consumed text-mode command returns true here without consulting allowEvent or the
			// navigator.
			if (!passOn) {
				return this.handled;
			}

			// Events with no target skip the allowEvent veto and always reach the navigator.
			if (event.getTarget() == null || this.allowEvent(event, args)) {
				return this.navigator.handleInput(event, args, immediate);
			}
		}

		// Reached with no navigator, or when allowEvent refused the event; the result is whatever
		// the text-mode branch set, false otherwise.
		return this.handled;
	}

	/**
	 * Used when this screen is installed as another widget's key handler; it always passes
	 * immediate as false.
	 */
	public final boolean accept(InputEvent event) {
		return this.handleInput(event, false);
	}

	/**
	 * Order matters: the navigator is re-entered first and the popup removed afterwards.
	 */
	public void goBack() {
		this.navigator.onEnter();
		this.hidePopup();
	}

	/**
	 * Subclasses return false to keep a targeted event from the navigator; handleInput then
	 * returns false, because handled is still false on that path.
	 */
	protected boolean allowEvent(InputEvent event, PropertyStore args) {
		return true;
	}

	/**
	 * With now set, slowDown is called on the box before its handler is attached and it is shown;
	 * the handler receives the box's key events.
	 */
	public final ProgressView showWaitBox(String message, String hint, InputHandler handler, boolean now) {
		// With tips off (route option 1) the caller's hint is dropped and the box is built with a null value.
		if (RouteSettings.getInstance().getTipsMode() == 1) {
			hint = null;
		}

		HistoryEntry top;
		// Text boxes, dialogs and repaints act only on the screen at the top of the history, and
		// only when it is a WidgetScreen; otherwise nothing is added and null is returned.
		if ((top = Screen.peekHistory()) instanceof WidgetScreen) {
			WidgetScreen form = (WidgetScreen) top;
			// The message uses font 8 and the hint font 1.
			ProgressView pc = factory.createWaitBox(message, factory.getFont(8), hint, factory.getFont(1));
			if (now) {
				pc.slowDown();
			}

			pc.setKeyHandler(handler);
			form.showPopup(pc);
			return pc;
		}

		return null;
	}

	/**
	 * Same as the four-argument form with now false.
	 */
	public final ProgressView showWaitBox(String message, String hint, InputHandler handler) {
		return this.showWaitBox(message, hint, handler, false);
	}

	/**
	 * Does nothing when the top of the history is not a WidgetScreen or, depending on
	 * WidgetScreen, has no popup.
	 */
	public final void hidePopup() {
		HistoryEntry top;
		if ((top = Screen.peekHistory()) instanceof WidgetScreen) {
			((WidgetScreen) top).hidePopup();
		}
	}

	/**
	 * Pairs of adjacent entries give the size passed to setSize: stage 3 gives setSize(20, 60),
	 * and stage 6 gives setSize(90, 100).
	 */
	private int[] progressStops = new int[]{0, 0, 2, 20, 60, 80, 90, 100};

	/**
	 * A zero percent moves to a new stage's range from progressStops, and any other percent is
	 * passed to raiseProgress with stage ignored; for example stage 2 gives setRange(2, 20) and
	 * stage 0 gives setRange(0, 0). Nothing happens unless the top screen shows a ProgressView
	 * popup.
	 */
	protected final void setWaitProgress(int stage, int percent) {
		HistoryEntry top;
		WidgetScreen form;
		ContainerNode focused;
		if ((top = Screen.peekHistory()) instanceof WidgetScreen && (form = (WidgetScreen) top).hasPopup() && (focused = form.getPopup()) != null && focused instanceof ProgressView) {
			ProgressView pc = (ProgressView) focused;
			if (percent == 0) {
				// Valid stages run from 0 to 6, so that stage + 1 stays inside the eight
				// entries; any value outside that range leaves the panel unchanged.
				if (stage + 1 >= this.progressStops.length || stage < 0) {
					return;
				}

				pc.setRange(this.progressStops[stage], this.progressStops[stage + 1]);
			} else {
				pc.raiseProgress(percent);
			}
		}

	}

	/**
	 * Uses command -205, image id 0 (so image 86) and a close delay of 0.
	 */
	public final TimedDialog showDialog(String title, String message) {
		return this.showDialog(title, message, -205, 0, 0L);
	}

	public final TimedDialog showDialog(String title, String message, int command, int imageId, long duration) {
		HistoryEntry top;
		if ((top = Screen.peekHistory()) instanceof WidgetScreen) {
			WidgetScreen form = (WidgetScreen) top;
			Picture image = null;
			// Image id 0 selects image 86 and promptImageId selects image 85; any other id gives a
			// dialog with a null image.
			if (imageId == 0) {
				image = ImageLoader.loadImage(86, 0);
			} else if (imageId == promptImageId) {
				image = ImageLoader.loadImage(85, 0);
			}

			TimedDialog dialog = factory.createConfirmScreen(image, title, factory.getFont(8), message, factory.getFont(4), command);
			dialog.setCloseDelay(duration);
			// The dialog's commands come back to this screen through accept and handleInput.
			dialog.setKeyHandler(this);
			form.showPopup(dialog);
			return dialog;
		} else {
			return null;
		}
	}

	public static MenuCommand createCommand(int id, String text) {
		return factory.createCommand(id, text, 0);
	}

	/**
	 * Builds a screen with icon 69 and id 0 holding one non-focusable text item and an Ok command
	 * with id -204, the same id as backCommand.
	 */
	protected final WidgetScreen createMessageScreen(String message) {
		WidgetScreen screen = createCommandScreen(69, 0);
		ScrollableItem layout = factory.createScrollContainer(0);
		TextComponent text = factory.createTextItem("", 0);
		text.setTextModel(factory.getFont(4));
		text.setText(message);
		text.setFocusable(false);
		text.setInsets(Theme.current.dialogPadding, Theme.current.dialogTitleGap, 0, 0);
		text.setAlignment(Theme.current.bulletSize);
		layout.addChild(text);
		MenuCommand ok = factory.createCommand(-204, "Ok", 0);
		layout.setMenuItem(ok, 1);
		screen.getContent().addChild((Widget) layout);
		screen.setDefaultHandler(this);
		return screen;
	}

	/**
	 * Lays out a centred title, the version string stored under (4, 2), the build string stored
	 * under (4, 4) and image 39, separated by spacers; both strings are read from the context
	 * store each time the screen is built.
	 */
	protected final WidgetScreen createAboutScreen() {
		WidgetScreen screen = createBackScreen(0);
		Widget spacer = factory.createPlainContainer(0);
		spacer.setFocusable(false);
		// A popup panel is created only to read its spacing; the first spacer is twice that
		// height.
		spacer.setHeight(factory.createPopupPanel().getSpacing() << 1);
		screen.getContent().addChild(spacer);
		Widget header = factory.createCountingItem("LocalFinder", 0);
		header.setFocusable(false);
		header.setTextModel(factory.getFont(8));
		header.setWidth(Integer.MAX_VALUE);
		header.setAlignment(17);
		screen.getContent().addChild(header);
		Widget separator = factory.createPlainContainer(0);
		separator.setFocusable(false);
		// The gap under the title is twice the widest character of the title font.
		separator.setHeight(header.getTextModel().getMaxCharWidth() << 1);
		screen.getContent().addChild(separator);
		ContextStore session = ServiceLocator.getContextStore();
		String versionText = session.getString((byte) 4, (byte) 2);
		versionText = "Version: " + versionText;
		Widget versionLabel = factory.createCountingItem(versionText, 0);
		versionLabel.setFocusable(false);
		versionLabel.setTextModel(factory.getFont(8));
		versionLabel.setWidth(Integer.MAX_VALUE);
		versionLabel.setAlignment(17);
		screen.getContent().addChild(versionLabel);
		Widget smallSpacer = factory.createPlainContainer(1);
		smallSpacer.setFocusable(false);
		smallSpacer.setHeight(versionLabel.getTextModel().getMaxCharWidth());
		screen.getContent().addChild(smallSpacer);
		String buildText = session.getString((byte) 4, (byte) 4);
		buildText = "Build: " + buildText;
		Widget buildLabel = factory.createCountingItem(buildText, 0);
		buildLabel.setFocusable(false);
		buildLabel.setTextModel(factory.getFont(8));
		buildLabel.setWidth(Integer.MAX_VALUE);
		buildLabel.setAlignment(17);
		screen.getContent().addChild(buildLabel);
		Picture icon = ImageLoader.loadImage(39, 0);
		Widget image = factory.createRow(0, icon);
		image.setFocusable(false);
		image.setWidth(Integer.MAX_VALUE);
		image.setHeight(Integer.MAX_VALUE);
		image.setAlignment(40);
		screen.getContent().addChild(image);
		Widget spacer2 = factory.createPlainContainer(0);
		spacer2.setFocusable(false);
		spacer2.setHeight(Theme.current.footerButtonGap);
		screen.getContent().addChild(spacer2);
		// OK carries -204, the same command id as backCommand.
		MenuCommand ok = factory.createCommand(-204, "OK", 1);
		screen.getContent().setMenu(new MenuCommand[]{ok}, 1);
		screen.setDefaultHandler(this);
		return screen;
	}

	/**
	 * Uses the labels Confirm and Cancel.
	 */
	protected final void showConfirm(String message, String info, int yesCommand, int noCommand) {
		this.showConfirm(message, info, "Confirm", "Cancel", yesCommand, noCommand);
	}

	protected final void showConfirm(String message, String info, String yesLabel, String noLabel, int yesCommand, int noCommand) {
		HistoryEntry top;
		if ((top = Screen.peekHistory()) instanceof WidgetScreen) {
			WidgetScreen form = (WidgetScreen) top;
			// The alert shows image 84, the message in font 8 and the info in font 1; when the top
			// screen is not a WidgetScreen nothing is shown and the caller is not told.
			TimedDialog dialog = factory.createAlert(ImageLoader.loadImage(84, 0), message, factory.getFont(8), info, factory.getFont(1), yesLabel, noLabel, yesCommand, noCommand);
			dialog.setKeyHandler(this);
			form.showPopup(dialog);
		}
	}

	/**
	 * Must be called once before any other static member is used; it stores the factory and
	 * creates the commands, keeping only some of the results in static fields.
	 */
	public static void initCommands(UiFactory factory) {
		BaseScreen.factory = factory;
		exitCommand = BaseScreen.factory.createCommand(-200, "Exit", 1);
		backCommand = BaseScreen.factory.createCommand(-204, "Back", 0);
		homeCommand = BaseScreen.factory.createCommand(1004, "Home", 1);
		helpCommand = BaseScreen.factory.createCommand(1005, "Help", 1);
		aboutCommand = BaseScreen.factory.createCommand(1003, "About", 1);
		BaseScreen.factory.createCommand(1006, "Get Direction To", 0);
		BaseScreen.factory.createCommand(1007, "Map", 0);
		BaseScreen.factory.createCommand(1008, "Local Search", 0);
		addFavoritesCommand = BaseScreen.factory.createCommand(1009, "Add to Favorites", 0);
		BaseScreen.factory.createCommand(-203, "Call", 0);
		BaseScreen.factory.createCommand(1010, "Start Trip Here", 0);
		clearAllCommand = BaseScreen.factory.createCommand(1000, "Clear All Fields", 0);
		clearCommand = BaseScreen.factory.createCommand(1011, "Clear", 0);
		abcCommand = BaseScreen.factory.createCommand(-210, "Abc", 0);
		BaseScreen.factory.createCommand(-211, "abc", 0);
		BaseScreen.factory.createCommand(-212, "ABC", 0);
		numericCommand = BaseScreen.factory.createCommand(-213, "123", 0);
		preferencesCommand = BaseScreen.factory.createCommand(1002, "Preferences", 0);
		BaseScreen.factory.createCommand(-202, "Cancel", 0);
	}

	/**
	 * The left inset right-aligns the text so that it ends listItemGap short of listLabelWidth:
	 * with listLabelWidth 100, a text width of 40 and a gap of 6, the left inset is 54; text wider
	 * than 94 gives a negative inset.
	 */
	public Widget createLabel(String text) {
		Widget label = factory.createShadowLabel(text, 0);
		int left = Theme.current.listLabelWidth - label.getTextModel().stringWidth(text) - Theme.current.listItemGap;
		label.setInsets(left, 0, Theme.current.detailLabelGap, Theme.current.stepLineGap);
		return label;
	}

	/**
	 * Shows a URL field prefilled from the SERVER_URL_KEY argument, or ServerConfig.serverPath
	 * when that is absent, plus one toggle row per environment, where column 0 is the label and
	 * column 1 the URL compared with the field.
	 */
	public static WidgetScreen createServerScreen(int screenId, PropertyStore arguments) {
		WidgetScreen view = factory.createScreen(screenId);
		String url = (String) arguments.get(ArgumentKeys.SERVER_URL_KEY);
		if (url == null) {
			url = ServerConfig.serverPath;
		}

		view.getContent().addChild(factory.createTextInput("URL", url, ""));
		ContainerNode list = factory.createScrollContainer(1);
		list.setWrapping(false);
		view.getContent().addChild((Widget) list);
		String[][] servers = ServerConfig.environments;
		int current = -1;

		// When several environments share the URL, the last match is the one selected.
		for (int i = 0; i < servers.length; ++i) {
			list.addChild(factory.createToggleLabel(servers[i][0], false, i));
			if (url.equals(servers[i][1])) {
				current = i;
			}
		}

		// With no match no row is selected and the preferred width is left as it is.
		if (current != -1) {
			list.setSelectedIndex(current);
			view.getContent().setPreferredWidth(1);
		}

		MenuCommand ok = factory.createCommand(-206, "OK", 1);
		MenuCommand back = factory.createCommand(-204, "BACK", 2);
		view.getContent().setMenuItem(ok, 1);
		view.getContent().setMenuItem(back, 2);
		return view;
	}

	/**
	 * Offers OK (-201) and BACK (-204).
	 */
	public static WidgetScreen createClearedScreen(int screenId) {
		WidgetScreen view = factory.createScreen(screenId);
		LabelItem label = factory.createCountingItem("RMS cleared!!!", 0);
		view.getContent().addChild(label);
		MenuCommand ok = factory.createCommand(-201, "OK", 1);
		view.getContent().setMenuItem(ok, 1);
		MenuCommand back = factory.createCommand(-204, "BACK", 2);
		view.getContent().setMenuItem(back, 2);
		return view;
	}

	/**
	 * The STRING_LIST_KEY argument must hold a String array; a missing one throws a
	 * NullPointerException, and each entry's index is used as its item id.
	 */
	public static WidgetScreen createStringListScreen(int screenId, PropertyStore arguments) {
		WidgetScreen view = factory.createScreen(screenId);
		String[] texts = (String[]) arguments.get(ArgumentKeys.STRING_LIST_KEY);

		for (int i = 0; i < texts.length; ++i) {
			LabelItem label;
			if (texts[i] != null) {
				label = factory.createCountingItem(texts[i], i);
			} else {
				// A null entry is shown as the literal text null instead of being skipped.
				label = factory.createCountingItem("null", i);
			}

			view.getContent().addChild(label);
		}

		MenuCommand back = factory.createCommand(-204, "BACK", 2);
		view.getContent().setMenuItem(back, 2);
		return view;
	}

	/**
	 * Enables the shared numeric and Abc commands again.
	 */
	public static void resetTextModes() {
		// Requires initCommands to have run, as both fields are null before it.
		numericCommand.enable();
		abcCommand.enable();
	}
}
