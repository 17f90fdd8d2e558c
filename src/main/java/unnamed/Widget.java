package unnamed;

/**
 * Contract for a UI element. It covers position and size, focus, colours, a menu, images, a text
 * model and a key handler.
 */
public interface Widget {
  /**
   * The flag asks for a full repaint instead of a partial one.
   */
  public abstract void refresh(boolean iFullyRepaint);

  public abstract int getWidgetType();

  public abstract void setBackType();

  public abstract ContainerNode getContainer();

  public abstract void setContainer(ContainerNode iContainer);

  /**
   * Returns the widget that should actually receive actions, which may be a delegate set through
   * setDelegate.
   */
  public abstract Widget getEffectiveTarget();

  public abstract void setFocusIndex(int iFocusIndex);

  public abstract void setContentHeight(int iHeight);

  public abstract void setDelegate(Widget iDelegate);

  public abstract int getFocusIndex();

  public abstract int getContentHeight();

  public abstract void paint(GraphicsContext iGraphics, boolean iInitiator);

  public abstract void setVisible(boolean iVisible);

  public abstract boolean isVisible3();

  public abstract boolean isActive();

  public abstract void invalidate();

  public abstract void update();

  public abstract boolean isFocusable();

  public abstract void setFocused(boolean iFocused);

  public abstract boolean hasFocus();

  public abstract void setOffsetX(int iOffsetX);

  public abstract void setOffsetY(int iOffsetY);

  public abstract void setWidth(int iWidth);

  public abstract void setHeight2(int iHeight);

  public abstract int getOffsetX();

  public abstract int getOffsetY();

  public abstract int getPosition();

  public abstract int getLimit();

  public abstract int getAbsoluteX();

  public abstract int getAbsoluteY();

  public abstract Drawable getScreen();

  public abstract void setScreen(Drawable iScreen);

  /**
   * Reports whether this widget takes the event; handleCommand then processes it.
   */
  public abstract boolean accepts(InputEvent iEvent);

  public abstract void setMenuItem(Command2 iItem, int iIndex);

  public abstract void setMenu(Command2[] iMenu, int iSelectIndex);

  public abstract Command2[] getItems(int iIndex);

  public abstract void setFocusColors(int iFontColor, int iBackColor);

  public abstract int getFocusColor(boolean iFontColor);

  public abstract void setBorderColors(int iMinorBorderColor, int iMajorBorderColor);

  public abstract int getBorderColor(boolean iMinor);

  public abstract void setPadding(int iDist);

  public abstract int getPadding2();

  public abstract boolean handleCommand(InputEvent iEvent);

  public abstract void onShown();

  public abstract void onHidden();

  public abstract void setTextModel(Font2 iModel);

  public abstract Font2 getTextModel();

  /**
   * The flag chooses whether the default index is wanted instead of the current one.
   */
  public abstract int getSelectedIndex(boolean iDefault);

  public abstract void setImages(Selectable2 iImage, Selectable2 iFocusedImage);

  /**
   * The flag picks the focused image over the normal one.
   */
  public abstract Selectable2 getImage(boolean iPickFocused);

  public abstract void setListener(Renderer iListener);

  public abstract Renderer getListener();

  public abstract void refresh();

  /**
   * Sets all four edges in one call; the edge getters read them back.
   */
  public abstract void setBounds2(int iLeft, int iTop, int iRight, int iBottom);

  public abstract int getBoundsLeft();

  public abstract int getBoundsTop();

  public abstract int getBoundsRight();

  public abstract int getBoundsBottom();

  public abstract int getBorderWidth();

  public abstract void setBorderWidth(int iWidth);

  public abstract void setKeyHandler(RouteFilter iHandler);

  public abstract RouteFilter getKeyHandler();
}
