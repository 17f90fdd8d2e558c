/*
 * Contract for a UI element that sits in a ContainerNode on a WidgetScreen. It carries its own
 * layout sizes, colours, images and menus, paints itself into a GraphicsContext and is offered
 * input events. The interface declares the methods only and fixes no call order.
 */
package unnamed;

public interface Widget {
  public abstract void refresh(boolean iFullyRepaint);

  public abstract int getId();

  public abstract void setBackType();

  public abstract ContainerNode getContainer();

  public abstract void setContainer(ContainerNode iContainer);

  /**
   * Returns a Widget, which setDelegate also takes; the interface does not say how the two relate.
   */
  public abstract Widget getEffectiveTarget();

  public abstract void setPreferredWidth(int iWidth);

  public abstract void setPreferredHeight(int iHeight);

  public abstract void setDelegate(Widget iDelegate);

  public abstract int getPreferredWidth();

  public abstract int getPreferredHeight();

  public abstract void paint(GraphicsContext iGraphics, boolean iInitiator);

  public abstract void setVisible(boolean iVisible);

  public abstract boolean isVisible();

  public abstract boolean isActive();

  public abstract void invalidate();

  public abstract void onFocusLost();

  public abstract boolean isFocusable();

  public abstract void setFocusable(boolean iFocusable);

  public abstract void setEnabled(boolean iEnabled);

  public abstract boolean isEnabled();

  public abstract void setOffsetX(int iOffsetX);

  public abstract void setOffsetY(int iOffsetY);

  public abstract void setWidth(int iWidth);

  public abstract void setHeight(int iHeight);

  public abstract int getOffsetX();

  public abstract int getOffsetY();

  public abstract int getWidth();

  public abstract int getHeight();

  public abstract int getAbsoluteX();

  public abstract int getAbsoluteY();

  public abstract WidgetScreen getScreen();

  public abstract void setScreen(WidgetScreen iScreen);

  /**
   * Offers a key or tick event to this widget; returns true when it is consumed.
   */
  public abstract boolean handleEvent(InputEvent iEvent);

  public abstract void setMenuItem(MenuCommand iItem, int iPriority);

  public abstract void setMenu(MenuCommand[] iMenu, int iPriority);

  public abstract MenuCommand[] getMenu(int iPriority);

  /**
   * The focused colour comes first and the normal colour second; getBackgroundColor takes a flag
   * that selects between the two states.
   */
  public abstract void setBackgroundColors(int iFocusedColor, int iColor);

  public abstract int getBackgroundColor(boolean iFocused);

  /**
   * Same order as setBackgroundColors: focused colour first, normal colour second.
   */
  public abstract void setForegroundColors(int iFocusedColor, int iColor);

  public abstract int getForegroundColor(boolean iFocused);

  public abstract void setAlignment(int iAnchor);

  public abstract int getAlignment();

  public abstract boolean handleCommand(InputEvent iEvent);

  /**
   * Called when the widget gains the selection.
   */
  public abstract void onFocus();

  /**
   * Called by the layouts after they have placed the children.
   */
  public abstract void finishLayout();

  public abstract void setTextModel(TextFont iModel);

  public abstract TextFont getTextModel();

  /**
   * The flag chooses the focused tile index instead of the normal one.
   */
  public abstract int getTileIndex(boolean iFocused);

  /**
   * The focused index comes first and the normal index second, matching the flag of getTileIndex.
   */
  public abstract void setTileIndexes(int iFocused, int iNormal);

  /**
   * The focused image comes first; getImage takes a flag that selects between the two.
   */
  public abstract void setImages(Picture iFocusedImage, Picture iImage);

  public abstract Picture getImage(boolean iPickFocused);

  public abstract void setRenderer(Renderer iRenderer);

  public abstract Renderer getRenderer();

  public abstract void refresh();

  /**
   * Sets the insets in the order left, right, top, bottom.
   */
  public abstract void setInsets(int iLeft, int iRight, int iTop, int iBottom);

  /**
   * Each inset getter reads back one of the four values passed to setInsets.
   */
  public abstract int getLeftInset();

  public abstract int getRightInset();

  public abstract int getTopInset();

  public abstract int getBottomInset();

  public abstract int getSpacing();

  public abstract void setSpacing(int iSpacing);

  /**
   * Takes an InputHandler, the same type getKeyHandler returns.
   */
  public abstract void setKeyHandler(InputHandler iHandler);

  public abstract InputHandler getKeyHandler();
}
