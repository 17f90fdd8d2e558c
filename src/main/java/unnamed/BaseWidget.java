package unnamed;

import javax.microedition.lcdui.Graphics;

// Base widget: holds size, offsets, colors, menus and images, and passes events on to a key handler, a renderer and its target widget.
public abstract class BaseWidget implements Widget {

  /**
   * Starts dirty, so the first refresh(false) already resets the renderer.
   */
  protected boolean dirty = true;

  public int width, height;
  public int leftInset, rightInset;
  public int topInset, bottomInset;
  public int spacing;
  public int preferredHeight;
  protected int preferredWidth;
  protected int id;
  protected int alignment;
  public ContainerNode container;
  protected int offsetX, offsetY;
  private int focusedBackgroundColor, backgroundColor;
  private int focusedForegroundColor, foregroundColor;
  // one menu per priority: 0 low, 1 medium, 2 high
  public MenuCommand[][] menus = new MenuCommand[3][];
  /**
   * Indexed like menus. setMenu resets an entry to 0 and its slot to -1.
   */
  private int[] menuPriorities = new int[3];
  private int[] menuSlots = new int[]{-1, -1, -1};
  private Widget delegate;
  public ObjectFactory host;
  public Renderer renderer;
  public boolean visible = true;
  public boolean enabled = true;
  private boolean focusable = true;
  private int focusedTileIndex = -1, tileIndex = -1;
  private Picture focusedImage;
  private Picture unfocusedImage;
  private TextFont textModel = null;
  private WidgetScreen screen;
  public InputHandler keyHandler;

  // subclasses pass their widget id
  public BaseWidget(int widgetId, ObjectFactory ui) {
    id = widgetId;
    host = ui;
    setAlignment(Graphics.TOP | Graphics.LEFT);
    // The foreground pair below is this pair swapped, so focused and unfocused colours invert.
    setBackgroundColors(0xFF000000, -1);
    setForegroundColors(-1, 0xFF000000);
  }

  // lets the renderer reset this widget when forced or when marked dirty
  public void refresh(boolean force) {
    // force runs the reset even when nothing marked the widget dirty; the flag is cleared
    // first, so a renderer that marks it dirty again is seen on the next call.
    if (force || dirty) {
      dirty = false;
      if (renderer != null) renderer.reset(this);
    }
  }

  // asks the screen, if any, to take focus
  public void focusScreen() {
    // Does nothing when no screen is reachable.
    if (getScreen() != null) getScreen().requestFocus();
  }

  public void onFocusLost() {
    // Losing focus repaints the widget's area on the screen.
    refresh();
  }

  public final int getId() {
    return id;
  }

  public final ContainerNode getContainer() {
    return container;
  }

  public final void setContainer(ContainerNode container) {
    this.container = container;
  }

  // the widget that receives this widget's commands: the delegate if set, otherwise the container
  public final Widget getEffectiveTarget() {
    // Falls back to the container cast to Widget, so a container must also be a Widget for this
    // cast to succeed.
    return delegate != null ? delegate : (Widget) container;
  }

  // sets an alternate target to receive this widget's events in place of its container
  public final void setDelegate(Widget targetWidget) {
    delegate = targetWidget;
  }

  public final void setPreferredWidth(int width) {
    preferredWidth = width;
  }

  public final void setPreferredHeight(int height) {
    this.preferredHeight = height;
  }

  public int getPreferredHeight() {
    return preferredHeight;
  }

  public int getPreferredWidth() {
    return preferredWidth;
  }

  public final int getWidth() {
    return width;
  }

  public final int getHeight() {
    return height;
  }

  public final int getOffsetX() {
    return offsetX;
  }

  public final int getOffsetY() {
    return offsetY;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public final void setOffsetX(int x) {
    this.offsetX = x;
  }

  public final void setOffsetY(int y) {
    this.offsetY = y;
  }

  /**
   * A top-level widget is active when the screen has it focused or uses it as root; a child is
   * active only when its container is active and has it selected, so activity runs up the whole
   * chain.
   */
  public boolean isActive() {
    if (container == null) {
      WidgetScreen screen = getScreen();
      if (screen != null) {
        // if we're a top-level widget, check the focused widget
        if (screen.getTarget() == this || screen.getContent() == this) return true;
      }
    } else if (container.isActive() && container.getChild(container.getSelectedIndex()) == this) {
      return true;
    }

    return false;
  }

  public final boolean isFocusable() {
    return this.focusable;
  }

  public final void setFocusable(boolean focusable) {
    this.focusable = focusable;
  }

  public final boolean isVisible() {
    return visible;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  // marks this widget and its container for repainting
  public final void invalidate() {
    // Only the container is marked, not its ancestors.
    dirty = true;

    if (container != null) {

      container.setDirty(true);
    }
  }

  public final void setMenuItem(MenuCommand item, int priority) {
    setMenu(new MenuCommand[]{item}, priority);
  }

  // specifies a menu implementation for this widget
  public final void setMenu(MenuCommand[] items, int priority) {
    // A null list clears that priority without sending the update event.
    if (items == null) {
      menus[priority] = null;
      return;
    }

    // Priority 1 takes at most one item; a longer list there throws before anything is stored.
    if (items.length > 1 && priority == 1)
      throw new RuntimeException("Can not set menu with PRIORITY_MEDIUM");

    menus[priority] = items;
    // Replacing a menu resets that priority's stored state to 0 and its slot to -1.
    menuPriorities[priority] = 0;
    menuSlots[priority] = -1;

    // send update event
    InputEvent evt = (host.createEvent(17, 1, 0, getScreen()));
    evt.payload = this;
    // notify the target of the change
    if (getEffectiveTarget() != null) getEffectiveTarget().handleCommand(evt);
  }

  // returns items for given priority
  public MenuCommand[] getMenu(int priority) {
    // priority must be 0, 1 or 2, here and in setMenu. Any other value throws
    // ArrayIndexOutOfBoundsException.
    return menus[priority];
  }

  public final void setVisible(boolean visible) {
    this.visible = visible;
  }

  // switches the widget type to 1002
  public final void setBackType() {
    // After this getId returns 1002, and the id given to the constructor is gone.
    id = 1002;
  }

  public final void setEnabled(boolean enabled) {
    // Nothing happens when the state is unchanged, so repeated calls cost no repaint.
    if (enabled != this.enabled) {
      this.enabled = enabled;

      // mark the container and all its children dirty, then refresh or hand focus back to the screen
      if (container != null) {
        // Every sibling is marked dirty, because enabling one child can change how the others are
        // drawn.
        container.markAllDirty();
        container.setDirty(true);
        if (enabled) {
          container.refresh();
        } else {
          // When disabled inside a container, focus goes back to the screen rather than
          // refreshing.
          if (getScreen() != null) getScreen().requestFocus();
        }
      } else {
        refresh();
      }
    }
  }

  // screen used while the widget has no container
  public final void setScreen(WidgetScreen screen) {
    this.screen = screen;
  }

  public final WidgetScreen getScreen() {
    // Only a widget without a container uses its own screen field; once inside a container, the
    // screen comes from the root container, and setScreen has no effect.
    if (container == null) return screen;

    // find the root container and get the screen it should link to
    ContainerNode root = container;
    // Only the topmost container's screen is used. Screens set on inner containers are ignored.
    while (root.getContainer() != null) {
      root = root.getContainer();
    }

    return root.getScreen();
  }

  public final void setBackgroundColors(int focusedColor, int color) {
    this.focusedBackgroundColor = focusedColor;
    this.backgroundColor = color;
  }

  public final int getBackgroundColor(boolean selected) {
    return selected ? focusedBackgroundColor : backgroundColor;
  }

  public final void setForegroundColors(int focusedColor, int color) {
    this.focusedForegroundColor = focusedColor;
    this.foregroundColor = color;
  }

  public final int getForegroundColor(boolean selected) {
    return selected ? focusedForegroundColor : foregroundColor;
  }

  public final int getAlignment() {
    return alignment;
  }

  public void setAlignment(int anchor) {
    this.alignment = anchor;
  }

  // default command handler
  public boolean handleCommand(InputEvent evt) {
    return false;
  }

  // hooks for subclasses; empty by default
  public void onFocus() {

  }

  public void finishLayout() {

  }

  public final void setRenderer(Renderer widgetRenderer) {
    // setup runs before dirty is set. A null renderer is stored without setup and leaves the
    // widget drawing nothing.
    this.renderer = widgetRenderer;
    if (widgetRenderer != null) widgetRenderer.setup(this);
    dirty = true;
  }

  public final Renderer getRenderer() {
    return renderer;
  }

  // default draw behavior is to draw any renderer
  public void paint(GraphicsContext g, boolean showFocused) {
    // Skips drawing when the clip misses the widget's 0,0,width,height area.
    if (!g.intersects(0, 0, width, height)) {
      return;
    }

    if (renderer != null) {
      renderer.draw(g, showFocused, this);
    }
  }

  // offers the event to the key handler (except type 52), then to the renderer
  protected final boolean delegateEvent(InputEvent evt) {
    boolean handled = false;

    // Event type 52 never goes to the key handler and always reaches the renderer.
    if (evt.type != 52 && keyHandler != null) {
      handled = keyHandler.accept(evt);
    }

    // The renderer is asked only when the key handler did not take the event; with neither present
    // the result is false.
    return handled ? true : renderer != null ? renderer.handleEvent(evt, this) : handled;
  }

  public boolean handleEvent(InputEvent evt) {
    return delegateEvent(evt);
  }

  // gets the absolute position, taking the container position into account
  public final int getAbsoluteX() {
    // The horizontal position sums offsets up the chain. For example a container at x 10 and an
    // offset of 4 give 14.
    if (container == null) return offsetX;
    return container.getAbsoluteX() + offsetX;
  }

  public final int getAbsoluteY() {
    if (container == null) return offsetY;
    // The vertical position also adds the container's scroll shift, unlike the horizontal one;
    // for example, a container at y 10 with shift 5 puts an offset of 3 at 18.
    return container.getAbsoluteY() + container.getScrollShift() + offsetY;
  }

  // sets the text model, ignoring null, and refreshes
  public void setTextModel(TextFont content) {
    // null leaves the text model unchanged and does not repaint.
    if (content != null) {

      this.textModel = content;
      refresh();
    }
  }

  public TextFont getTextModel() {
    return textModel;
  }

  // returns the index for the selected or unselected state
  public final int getTileIndex(boolean focused) {
    return focused ? focusedTileIndex : tileIndex;
  }

  public final void setTileIndexes(int focused, int normal) {
    this.focusedTileIndex = focused;
    this.tileIndex = normal;
  }

  // specifies image(s) for presenting in each state
  public void setImages(Picture focused, Picture normal) {
    this.focusedImage = focused;
    this.unfocusedImage = normal;
  }

  public Picture getImage(boolean focused) {
    return focused ? focusedImage : unfocusedImage;
  }

  // sets the four insets (left, right, top, bottom) and marks the widget dirty
  public final void setInsets(int left, int right, int top, int bottom) {
    leftInset = left;
    rightInset = right;
    topInset = top;
    bottomInset = bottom;
    // Insets and spacing only mark the widget dirty. The renderer sees them on the next
    // refresh(false).
    dirty = true;
  }

  public final int getLeftInset() {
    return leftInset;
  }

  public final int getRightInset() {
    return rightInset;
  }

  public final int getTopInset() {
    return topInset;
  }

  public final int getBottomInset() {
    return bottomInset;
  }

  public final int getSpacing() {
    return spacing;
  }

  public final void setSpacing(int gap) {
    this.spacing = gap;
    dirty = true;
  }

  // handler that gets the first chance at this widget's events
  public void setKeyHandler(InputHandler handler) {
    // null removes the handler, and events then go straight to the renderer or the target.
    this.keyHandler = handler;
  }

  public final InputHandler getKeyHandler() {
    return this.keyHandler;
  }

  // offers the event to the key handler, then to the effective target
  public boolean dispatchEvent(InputEvent evt) {
    boolean ret = false;

    // dispatchEvent differs from delegateEvent: it has no type-52 exception, and it falls back to
    // the effective target, not the renderer.
    if (keyHandler != null) ret = keyHandler.accept(evt);
    if (!ret && getEffectiveTarget() != null) ret = getEffectiveTarget().handleCommand(evt);

    return ret;
  }


  public void refresh() {

    if (getScreen() != null) {
      // Pushes the absolute position and size to the screen; without a screen this does nothing.
      getScreen().requestRepaintRegion(getAbsoluteX(), getAbsoluteY(), width, height);

    }
  }

  public static boolean containsPoint(int x, int y, int width, int height, int px, int py) {
    // Left and top edges are inside and right and bottom edges are outside; for example x 0, width
    // 10 holds px 0 to 9.
    return px >= x && px < x + width && py >= y && py < y + height;
  }
}
