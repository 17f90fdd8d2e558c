/*
 * Extends a text field with a popup list of suggestions that the user can step through with arrow
 * events. add stores the item vector, and relayout sizes the list, places the popup below or above
 * the field and shows or hides it through the screen. stepBack and stepForward move the list
 * selection, copy the chosen item into the field through applySelection, and restore the typed
 * text through commitPendingText when the selection is cleared. The open flag, pendingText,
 * selectedText and the list's topDown side are shared by these steps, so placement must set
 * topDown before any stepping.
 */
package unnamed;

import java.util.Vector;

public final class DropDownList extends ValueTextField implements ResultView {

  /**
   * True from the moment relayout shows the popup until it is hidden; stepping, closing and
   * canClose all test it first.
   */
  private boolean open;
  protected ListMenu list;
  private ContainerNode popup;
  private int size = 5;
  private InputEvent closeEvent;
  /**
   * Text the field held before the first stepped selection; set once by applySelection, put back
   * and cleared by commitPendingText, and dropped by closePopup.
   */
  private String pendingText;
  /**
   * Text of the list row last stepped to, or null once the selection has been cleared.
   */
  protected String selectedText;
  private Vector items;
  
  int itemHeight;

  public DropDownList(String titleText, String initialText, int maxChars, int initialConstraints, int modes, String hintText, int widgetId, InputMethod method, int size, Renderer popupRenderer, ObjectFactory factory) {
    super(titleText, initialText, maxChars, initialConstraints, modes, hintText, widgetId, method, factory);
    setRenderer(new FilteredRowRenderer(factory));

    // Built once and replayed through the superclass handler by applySelection after each stepped
    // selection.
    this.closeEvent = factory.createEvent(2, -1, -6, getScreen());
    this.popup = factory.createPopupPanel();

    if (popupRenderer != null) {
      popup.setRenderer(popupRenderer);
    }

    popup.setAlignment(0);
    popup.setInsets(1, 1, 1, 1);
    popup.setBackgroundColors(-1, -1);
    popup.setLayout(factory.getContainerLayout(2));
    popup.setDelegate(this);
    popup.setSelectedIndex(0);

    // The list gets the size argument directly; the field keeps the same value to return from
    // size().
    list = new ListMenu(this, size, factory);
    list.setTextModel(factory.getFont(7));
    popup.addChild(list);
    this.size = size;
  }

  /**
   * The new items take effect at once: relayout resizes the list and opens, moves or closes the
   * popup.
   */
  public final void add(Vector items) {
    this.items = items;
    relayout();
  }

  /**
   * Hides the popup without dispatching the selection event that closePopup sends.
   */
  public final void onFocusLost() {
    super.onFocusLost();
    if (open) {
      open = false;
      if (getScreen() != null) {
        getScreen().hidePopup();
      }
      refresh();
    }
  }

  /**
   * Shows at most visibleCount rows, fewer when there are fewer items. For example, visibleCount 5
   * with 3 items, a row height of 12 and insets of 1 and 1 gives a preferred height of 3 * 12 + 2
   * = 38.
   */
  private void relayout() {
    ListMenu list = this.list;

    Vector items = this.items;
    list.items = items;
    int height = list.getTextModel().getHeight();
    list.shownRows = list.visibleCount;
    if (items == null) {
      list.shownRows = 0;
    } else if (list.shownRows > items.size()) {
      list.shownRows = items.size();
    }
    list.setPreferredHeight(height * list.shownRows + list.getTopInset() + list.getBottomInset());
    list.getContainer().setDirty(true);
    list.refresh();
    // Each new item set starts with no row selected.
    this.list.setSelectedIndex(-1);

    // The popup opens only for a non-empty list on a field that is on a screen.
    if (this.list.getItemCount() > 0) {
      if (getScreen() != null) {
        this.open = true;
        int absoluteX = super.getAbsoluteX() + rowX;
        int absoluteY = super.getAbsoluteY() + rowY;

        this.popup.setWidth(width);
        int popupHeight = this.list.getPreferredHeight() + this.popup.getTopInset() + this.popup.getBottomInset();

        this.popup.setOffsetX(absoluteX);
        int belowY = absoluteY + rowHeight;

        int screenBottom = super.getScreen().getContent().getOffsetY() + super.getScreen().getContent().getHeight();
        // Below the field is tried first. If that overflows the screen bottom and there is also
        // too little room above, the popup takes the larger side and is cut to that space. For
        // example, with content from 0 to 200, absoluteY 40, rowHeight 20 and popupHeight 60, room
        // above is 40 and room below is 140, so it opens below at 60 with height 140.
        if (belowY + popupHeight > screenBottom) {
          int screenTop = super.getScreen().getContent().getOffsetY();
          if (screenTop + popupHeight > absoluteY) {
            popupHeight = absoluteY - screenTop;
            int space = screenBottom - belowY;
            if (popupHeight <= space) {
              popupHeight = space;
              this.popup.setHeight(popupHeight);
              this.popup.setOffsetY(belowY);
              // topDown tells stepBack() and stepForward() which arrow key walks away from the field,
              // so it must match the side chosen here.
              this.list.setTopDown(true);
            } else {
              this.popup.setHeight(popupHeight);
              this.popup.setOffsetY(absoluteY - popupHeight);
              this.list.setTopDown(false);
            }
          } else {
            // With absoluteY 150 instead, 170 + 60 passes 200 but 0 + 60 fits above 150, so the
            // popup opens above at 90 and topDown becomes false.
            this.popup.setHeight(popupHeight);
            this.popup.setOffsetY(absoluteY - popupHeight);
            this.list.setTopDown(false);
          }
        } else {
          this.popup.setOffsetY(belowY);
          this.popup.setHeight(popupHeight);
          this.list.setTopDown(true);
        }
        super.getScreen().showPopup(this.popup);
      }
    } else {
      // An empty item set closes a popup that is open.
      if (open) {
        this.open = false;
        super.getScreen().hidePopup();
      }
    }
  }

  /**
   * Returns true whenever the popup was open. Only when a row is selected does it end editing and
   * dispatch event type 47 carrying this field; pendingText is dropped, so the stepped text stays
   * in the field.
   */
  protected final boolean closePopup() {
    if (open) {

      if (list.selectedIndex >= 0) {
        editing = false;
        InputEvent evt = super.host.createEvent(47, -1, -1, getScreen());
        evt.setPayload(this);
        super.dispatchEvent(evt);
      }
      pendingText = null;
      this.open = false;
      super.getScreen().hidePopup();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Saving only while pendingText is null keeps the text typed before the first step, not an item
   * stepped to earlier.
   */
  final void applySelection() {
    if (pendingText == null) {
      pendingText = getText();
    }
    super.setText(selectedText);
    super.handleEvent(closeEvent);
  }

  /**
   * Does nothing if no selection has been applied since the last restore or close.
   */
  void commitPendingText() {
    if (pendingText != null) {
      super.setText(pendingText);
      pendingText = null;
    }
  }

  // Moves back one row; on the first row of a list opened downwards the selection is cleared.
  private boolean stepBack() {
    boolean moved;
    if (open) {
      int index = list.selectedIndex;
      // With the popup below, back walks toward the field: with nothing selected the event stays
      // unhandled so other handlers can take it, and from row 0 the typed text comes back.
      if (list.topDown) {
        if (index == -1) {
          moved = false;
        } else {
          if (index == 0) {
            list.setSelectedIndex(-1);
            selectedText = null;
            commitPendingText();
          } else {
            list.selectPrevious();
            selectedText = list.getSelectedItem();
            applySelection();
          }
          refresh();
          moved = true;
        }
      } else {
        list.selectPrevious();
        selectedText = list.getSelectedItem();
        applySelection();
        refresh();
        moved = true;
      }
    } else {
      moved = false;
    }
    return moved;
  }

  // Moves on one row; on the first row of a list opened upwards the selection is cleared.
  private boolean stepForward() {
    boolean moved;
    if (open) {
      if (list.topDown) {
        if (list.getItemCount() > 0) {
          // A character still pending in the field is inserted first, so it becomes part of the
          // text applySelection saves.
          if (pendingChar != '\0') {
            insertChar(pendingChar);
            clearPendingChar();
          }
          list.selectNext();
          selectedText = list.getSelectedItem();
          applySelection();
        }
        // The event counts as handled even when the list is empty.
        refresh();
        moved = true;
      } else {
        // With the popup above, forward walks toward the field, mirroring the top-down branch of
        // stepBack.
        int index = list.selectedIndex;
        if (index == -1) {
          moved = false;
        } else {
          if (index == 0) {
            list.setSelectedIndex(-1);
            selectedText = null;
            commitPendingText();
          } else {
            if (pendingChar != '\0') {
              insertChar(pendingChar);
              clearPendingChar();
            }
            list.selectNext();
            selectedText = list.getSelectedItem();
            applySelection();
          }
          refresh();
          moved = true;
        }
      }
    } else {
      moved = false;
    }
    return moved;
  }

  public final boolean handleEvent(InputEvent event) {
    // Superclass handling wins; the popup logic sees only events the superclass left unhandled.
    boolean handled = super.handleEvent(event);
    if (handled) {
      return true;
    }

    switch (event.getType()) {
      case 11: {
        if (event.getEventX() == 4 && open) {
          handled = closePopup();
        }
        break;
      }
      case 2: {
        // Within type 2, y values -2, -3 and -4 close, step back and step forward; any other value
        // stays unhandled.
        if (event.getEventY() == -2) {
          handled = closePopup();
        } else if(event.getEventY() == -3) {
          handled = this.stepBack();
        } else if(event.getEventY() == -4) {
          handled = this.stepForward();
        }
        break;
      }
      case 52: {
          // Forwarded to the popup, but its result is ignored, so the event is reported as
          // unhandled.
          popup.handleEvent(event);
        break;
      }
    }

    return handled;
  }

  public final boolean isActive() {
    // An active popup makes the whole field count as active.
    if (popup != null && popup.isActive()) {
      return true;
    } else {
      return super.isActive();
    }
  }

  public final boolean handleCommand(InputEvent event) {
    // Command type 20 rebuilds the layout from the current items; every other command is left
    // unhandled.
    if (event.getType() == 20) {
      relayout();
      return true;
    }
    return false;
  }

  public final void setKeyHandler(InputHandler h) {
    // Field, list and popup share one key handler.
    super.setKeyHandler(h);
    list.setKeyHandler(h);
    popup.setKeyHandler(h);
  }

  /**
   * Closing is refused only while the popup is open with a row selected.
   */
  public final boolean canClose() {
    if (!open) {
      return true;
    } else if (list.selectedIndex >= 0) {
      return false;
    } else {
      return true;
    }
  }

  public final int size() {
    return size;
  }

  /**
   * Repositions the popup by the same rules as relayout, but leaves topDown unchanged.
   */
  public final void refresh(boolean force) {
    super.refresh(force);

    if (super.getScreen() != null) {
      int absoluteX = super.getAbsoluteX() + rowX;
      int absoluteY = super.getAbsoluteY() + rowY;

      // Unlike relayout, this also sets the popup's preferred width.
      this.popup.setPreferredWidth(width);
      this.popup.setWidth(width);
      int popupHeight = this.list.getPreferredHeight() + this.popup.getTopInset() + this.popup.getBottomInset();

      this.popup.setOffsetX(absoluteX);
      int belowY = absoluteY + rowHeight;

      int screenBottom = super.getScreen().getContent().getOffsetY() + super.getScreen().getContent().getHeight();
      if (belowY + popupHeight > screenBottom) {
        int screenTop = super.getScreen().getContent().getOffsetY();
        if (screenTop + popupHeight > absoluteY) {
          popupHeight = absoluteY - screenTop;
          int space = screenBottom - belowY;
          if (popupHeight <= space) {
            popupHeight = space;
            this.popup.setHeight(popupHeight);
            this.popup.setOffsetY(belowY);
          } else {
            this.popup.setHeight(popupHeight);
            this.popup.setOffsetY(absoluteY - popupHeight);
          }
        } else {
          this.popup.setHeight(popupHeight);
          this.popup.setOffsetY(absoluteY - popupHeight);
        }
      } else {
        this.popup.setOffsetY(belowY);
        this.popup.setHeight(popupHeight);
      }
    }
  }
}
