/*
 * Lays out and paints a screen's frame: the header under the status bar, the content down to the
 * soft-key bar, the popup, and a command menu pinned to the bar's right end. paintForeground draws
 * the bar's left, middle and right labels. It takes actions from the screen or else from the
 * focused widget chain, and records each label's screen rectangle in softkeyBounds. handleInput
 * turns a tap inside one of those rectangles into a key event, so it depends on the latest paint.
 * createComponent builds the command menu list, and attachComponent refreshes its row states and
 * height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class HudRenderer implements Painter 
{ 

 /**
  * Shared by all instances; the constructor may override it with the bar image height, but
  * layout resets it to the theme value.
  */
 public static int footerHeight = Theme.current.softkeyBarHeight; 
 
 protected DefaultUiFactory factory; 

 private ResourceBundle strings; 

 private int rightKeyColor = Theme.current.rightSoftkeyColor; 

 private int middleKeyColor = Theme.current.middleSoftkeyColor; 

 private int leftKeyColor = Theme.current.leftSoftkeyColor; 

 // x, y, width and height of the right, middle and left soft key labels 

 private int[][] softkeyBounds = new int[3][4]; 

 public HudRenderer(ObjectFactory context, ResourceBundle stringTable) 

 { 

  // The context must be a DefaultUiFactory, or the cast throws ClassCastException.
  this.factory = (DefaultUiFactory)context; 

  this.strings = stringTable; 

  Picture barImage = null; 

  if ((barImage = ImageLoader.loadImage(13, 0)) != null) 

  { 

   // A holder with no loaded image leaves footerHeight at the theme value.
   if (barImage.getImage() != null) footerHeight = barImage.getHeight(); 

  } 

 } 

 public final void layout(WidgetScreen screen) 

 { 
  footerHeight = Theme.current.softkeyBarHeight; 
  int screenWidth = screen.getWidth(); 

  int contentY = this.factory.getStatusBarHeight(); 

  ContainerNode container = screen.getHeader(); 

  if (container != null) 

  { 

   container.setOffsetX(0); 

   container.setOffsetY(this.factory.getStatusBarHeight()); 

   container.setWidth(screenWidth); 

   container.setPreferredHeight(Integer.MAX_VALUE - 1); 

   // Only a dirty container with a layout is laid out again. contentY then reads the header
   // height, whether it is fresh or kept from an earlier pass.
   if (container.getLayout() != null && container.isDirty()) container.getLayout().layout(container); 

   contentY = container.getOffsetY() + container.getHeight(); 

  } 

  container = screen.getContent(); 

  if (container == null) 

  { 

   return; 

  } 

  screenWidth = screen.getWidth(); 

  int screenHeight = screen.getHeight(); 

  // Content fills the space left above the soft-key bar. Screen height 320, status bar 20, header
  // 30 and footer 40 give y 50 and height 230.
  int windowHeight = screenHeight - contentY; 

  if (screen.hasSoftKeys() && screen.isSoftKeyBarVisible()) windowHeight -= HudRenderer.footerHeight; 

  container.setOffsetX(0); 

  container.setOffsetY(contentY); 

  container.setWidth(screenWidth); 

  container.setHeight(windowHeight); 

  container.setPreferredWidth(Integer.MAX_VALUE); 

  container.setPreferredHeight(Integer.MAX_VALUE); 

  if (container.getLayout() != null && container.isDirty()) container.getLayout().layout(container); 

  container = screen.getPopup(); 

  if (container != null && container.isDirty()) 

  { 

   // A dirty popup has its renderer reset before its layout runs.
   container.getRenderer().reset(container); 

   if (container.getLayout() != null) container.getLayout().layout(container); 

  } 

  // Keeps an open menu resting on the bar each time the screen is laid out.
  if (screen.getOverlay() != null) this.positionMenu(screen.getOverlay(), screen); 

 } 

 public final void paintContent(GraphicsContext g, WidgetScreen screen) 

 { 

  g.setColor(-1); 

  g.fillRect(0, 0, screen.getWidth(), screen.getHeight()); 

 } 

 private static MenuCommand[] findItems(Widget widget, int type) 

  { 

   // Descends through selected children to the innermost focused widget.
   for (Widget container; widget instanceof ContainerNode && (container = ((ContainerNode)widget).getSelectedChild()) != null; widget = container); 

   MenuCommand[] commands = null; 

   // Walks back out through the containers and returns the first non-null menu of the type. A
   // non-null empty array also stops the walk.
   for (; widget != null; widget = widget.getContainer()) 

   { 

    if ((commands = widget.getMenu(type)) != null) return commands; 

   } 

   return null; 

  } 

 public void paintForeground(GraphicsContext g, WidgetScreen screen) 

 { 

  if (!screen.hasSoftKeys() || !screen.isSoftKeyBarVisible()) return; 

  int top = screen.getHeight() - HudRenderer.footerHeight; 

  int width = screen.getWidth(); 

  // When the clip misses the bar, nothing is drawn and softkeyBounds keeps its earlier values.
  if (!g.intersects(0, top, width, HudRenderer.footerHeight)) return; 

  // Drawing below uses bar-local coordinates; setOrigin(0, -top) after popClip reverses this
  // shift.
  g.setOrigin(0, top); 

  g.pushClip(0, 0, screen.getWidth(), HudRenderer.footerHeight); 

  Picture barImage; 

  if ((barImage = ImageLoader.loadImage(13, 0)) != null) 

  { 

   g.drawImage(barImage, 0, 0, Graphics.TOP | Graphics.LEFT); 

  } 

  MenuCommand[] leftCommands = screen.findActions(2); 

  MenuCommand[] middleCommands = screen.findActions(1); 

  MenuCommand[] rightCommands = screen.findActions(0); 

  // Screen actions win, and only missing or empty ones fall back to the focused widget's menus.
  // Index 2 is left, 1 is middle and 0 is right.
  if (!hasItems(leftCommands)) leftCommands = findItems(screen.getContent(), 2); 

  if (!hasItems(middleCommands)) middleCommands = findItems(screen.getContent(), 1); 

  if (!hasItems(rightCommands)) rightCommands = findItems(screen.getContent(), 0); 

  boolean redirectToOverlay = false; 

  if (screen.getOverlay() != null && screen.getOverlay().isShown()) 

  { 

   redirectToOverlay = true; 

  } 

  else redirectToOverlay = false; 

  // With the overlay shown, the left and right labels appear only for more than one command, and
  // the middle shows bundle string 6. Otherwise left and right always go to drawLabel, and the
  // middle shows its first command.
  if (redirectToOverlay) 

  { 

   g.setColor(this.leftKeyColor); 

   if (leftCommands != null && leftCommands.length > 1) 

   { 

    this.drawLabel(g, leftCommands, Theme.current.softkeyInsetLeft, HudRenderer.footerHeight / 2, Graphics.VCENTER | Graphics.HCENTER, screen, this.factory.getFont(Theme.current.softkeyFontId), this.softkeyBounds[2]); 

    // drawLabel stores the anchor point; this turns it into the left and top edges because the
    // anchor centres the text.
    this.softkeyBounds[2][0] -= this.softkeyBounds[2][2] / 2; 

    this.softkeyBounds[2][1] -= HudRenderer.footerHeight / 2; 

   } 

   String middleLabel = this.strings.getString(6); 

   g.setColor(this.middleKeyColor); 

   middleLabel = middleLabel.toUpperCase(); 

   g.setFont(this.factory.getFont(Theme.current.middleSoftkeyFontId)); 

   g.drawString(middleLabel, width / 2, HudRenderer.footerHeight / 2, Graphics.VCENTER | Graphics.HCENTER); 

   if (middleLabel.length() >= 4) 

   { 

    softkeyBounds[1][2] = g.getFont().stringWidth(middleLabel); 

   } 

   else 

   { 

    // use a minimum width for short labels 

    softkeyBounds[1][2] = g.getFont().stringWidth("WWWW"); 

   } 

   this.softkeyBounds[1][1] = 0; 

   this.softkeyBounds[1][0] = width / 2 - this.softkeyBounds[1][2] / 2; 

   g.setColor(this.rightKeyColor); 

   if (rightCommands != null && rightCommands.length > 1) 

   { 

    this.drawLabel(g, rightCommands, width - Theme.current.softkeyInsetLeft, HudRenderer.footerHeight / 2, Graphics.VCENTER | Graphics.HCENTER, screen, this.factory.getFont(Theme.current.softkeyFontId), this.softkeyBounds[0]); 

    // Width 240, inset 30 and label width 50 give anchor x 210 and left edge 185.
    this.softkeyBounds[0][0] -= this.softkeyBounds[0][2] / 2; 

    this.softkeyBounds[0][1] -= HudRenderer.footerHeight / 2; 

   } 

  } 

  else 

  { 

   g.setColor(this.leftKeyColor); 

   this.drawLabel(g, leftCommands, Theme.current.softkeyInsetLeft, HudRenderer.footerHeight / 2, Graphics.VCENTER | Graphics.HCENTER, screen, this.factory.getFont(Theme.current.softkeyFontId), this.softkeyBounds[2]); 

   this.softkeyBounds[2][0] -= this.softkeyBounds[2][2] / 2; 

   this.softkeyBounds[2][1] -= HudRenderer.footerHeight / 2; 

   if (middleCommands != null) 

   { 

    String commandLabel = middleCommands[0].getLabel(); 

    g.setColor(this.middleKeyColor); 

    commandLabel = commandLabel.toUpperCase(); 

    g.setFont(this.factory.getFont(Theme.current.middleSoftkeyFontId)); 

    g.drawString(commandLabel, width / 2, HudRenderer.footerHeight / 2, Graphics.VCENTER | Graphics.HCENTER); 

    if (commandLabel.length() >= 4) 

    { 

     softkeyBounds[1][2] = g.getFont().stringWidth(commandLabel); 

    } 

    else 

    { 

     // use a minimum width for short labels 

     softkeyBounds[1][2] = g.getFont().stringWidth("WWWW"); 

    } 

    this.softkeyBounds[1][1] = 0; 

    this.softkeyBounds[1][0] = width / 2 - this.softkeyBounds[1][2] / 2; 

   } 

   g.setColor(this.rightKeyColor); 

   this.drawLabel(g, rightCommands, width - Theme.current.softkeyInsetLeft, HudRenderer.footerHeight / 2, Graphics.VCENTER | Graphics.HCENTER, screen, this.factory.getFont(Theme.current.softkeyFontId), this.softkeyBounds[0]); 

   this.softkeyBounds[0][0] -= this.softkeyBounds[0][2] / 2; 

   this.softkeyBounds[0][1] -= HudRenderer.footerHeight / 2; 

  } 

  // A WaitBox popup puts its own left command in the left slot. Image 15 is drawn at x 0, or at
  // the theme padding when that command is present.
  if (screen.hasPopup() && screen.getPopup() instanceof WaitBox) 

  { 

   int iconX = 0; 

   MenuCommand[] popupCommands; 

   if ((popupCommands = ((WaitBox)screen.getPopup()).getMenu(2)) != null && popupCommands.length > 0 && popupCommands[0] != null) 

   { 

    this.drawLabel(g, popupCommands, Theme.current.softkeyInsetLeft, HudRenderer.footerHeight / 2, Graphics.VCENTER | Graphics.HCENTER, screen, this.factory.getFont(Theme.current.softkeyFontId), this.softkeyBounds[2]); 

    this.softkeyBounds[2][0] -= this.softkeyBounds[2][2] / 2; 

    this.softkeyBounds[2][1] -= HudRenderer.footerHeight / 2; 

    iconX = Theme.current.softkeyPadding; 

   } 

   g.drawImage(ImageLoader.loadImage(15, 0), iconX, 0, Graphics.TOP | Graphics.LEFT); 

  } 

  g.popClip(); 

  g.setOrigin(0, -top); 

  // Rows move from bar-local to screen y and take the full bar height. With screen height 320 and
  // footer 40, a label centred at y 20 ends with y 280 and height 40.
  for (int i = 0; i < this.softkeyBounds.length; i++) 

  { 

   this.softkeyBounds[i][0] = this.softkeyBounds[i][0]; 

   this.softkeyBounds[i][1] += top; 

   this.softkeyBounds[i][3] = HudRenderer.footerHeight; 

  } 

 } 

 private static boolean hasItems(MenuCommand[] commands) 

  { 

   if (commands == null || commands.length == 0) return false; 

   return true; 

  } 

 /**
  * Several commands show bundle string 2 while the overlay is shown and string 1 otherwise. One
  * command shows its own label, and none shows an empty string.
  */
 private void drawLabel(GraphicsContext g, MenuCommand[] keyCommands, int x, int y, int anchor, WidgetScreen screen, TextFont font, int[] bounds) 

 { 

  String label = ""; 

  TextFont previous = g.getFont(); 

  g.setFont(font); 

  // A null array draws nothing and leaves bounds untouched; the previous font is restored in every
  // case.
  if (keyCommands != null) 

  { 

   if (keyCommands.length > 1) 

   { 

    if (screen.getOverlay() != null && (screen.getOverlay() == null || screen.getOverlay().isShown())) 

    { 

     label = this.strings.getString(2); 

     if (label == null) label = ""; 

    } 

    else 

    { 

     label = this.strings.getString(1); 

     if (label == null) label = ""; 

    } 

   } 

   else if (keyCommands.length == 1) 

   { 

    if (keyCommands[0] != null) label = keyCommands[0].getLabel(); 

    else label = ""; 

   } 

   else label = ""; 

   label = label.toUpperCase(); 

   g.drawString(label, x, y, anchor); 

   // Only the anchor point and the width are stored. Callers subtract half the width and half the
   // bar height to reach the top-left corner.
   bounds[0] = x; 

   bounds[1] = y; 

   if (label.length() >= 4) 

   { 

    bounds[2] = g.getFont().stringWidth(label); 

   } 

   else 

   { 

    // use a minimum width for short labels 

    bounds[2] = g.getFont().stringWidth("WWWW"); 

   } 

  } 

  g.setFont(previous); 

 } 

 public final CommandMenu createComponent(MenuCommand[] commands, int width, WidgetScreen screen) 

 { 

  // init list 

  ItemListSelector list = new ItemListSelector(width, this.factory); 

  list.setCommandGroup(width); 

  list.setInsets(0, 0, 0, 0); 

  list.setAlignment(0); 

  int rowWidth = 0; 

  int extent = 0; 

  ListRow item; 

  // A separator goes between consecutive commands of different kinds: kinds A, A, B give item,
  // item, separator, item.
  for (int kind = Integer.MIN_VALUE, i = 0; i < commands.length; i++) 

  { 

   if (i == 0) 

   { 

    kind = commands[i].getKind(); 

   } 

   else if (kind != commands[i].getKind()) 

   { 

    // separator between command groups 

    kind = commands[i].getKind(); 

    MenuSeparator separator = new MenuSeparator(this.factory); 

    separator.setForegroundColors(-16777216, -16777216); 

    separator.setInsets(Theme.current.menuPaddingY, Theme.current.menuPaddingY, 0, 0); 

    // The second setInsets replaces the first, so the separator's height is those insets plus one.
    separator.setInsets(0, 0, 0, 0); 

    separator.setWidth(Theme.current.menuMinWidth); 

    separator.setHeight(separator.getTopInset() + separator.getBottomInset() + 1); 

    list.addItem(separator); 

   } 

   item = new TextItem(this.factory, commands[i].getLabel()); 

   // Selectable follows isEnabled and enabled follows isVisible, the same mapping that
   // attachComponent applies.
   item.setSelectable(commands[i].isEnabled()); 

   item.setEnabled(commands[i].isVisible()); 

   list.addItem(item); 

   if ((rowWidth = item.getTextWidth(false)) > extent) 

   { 

    extent = rowWidth; 

   } 

  } 

  // horizontal padding and insets of the list 

  int insets = Theme.current.frameSpacing + Theme.current.tabIconSize + list.getLeftInset() + list.getRightInset(); 

  // menu width, at least the theme minimum 

  if ((width = extent + insets) < Theme.current.menuMinWidth) 

  { 

   width = Theme.current.menuMinWidth; 

  } 

  for (int i = 0; i < list.getCount(); i++) 

  { 

   // stretch separators to the menu width 

   if ((item = list.getRow(i)) instanceof MenuSeparator) 

   { 

    ((MenuSeparator)item).setWidth(width); 

   } 

  } 

  // The height is the list's preferred height once all rows are in.
  extent = list.getPreferredHeight(); 

  list.setWidth(width); 

  list.setHeight(extent); 

  this.positionMenu(list, screen); 

  return list; 

 } 

 protected void positionMenu(CommandMenu board, WidgetScreen screen) 

 { 

  // Right-aligns the menu and rests its rows on the bar with one pixel of overlap. A 240 by 320
  // screen, footer 40, width 100 and rows height 90 give x 140 and y 191.
  int top = screen.getHeight() - HudRenderer.footerHeight; 

  int left = screen.getWidth() - board.getWidth(); 

  top = top - board.getRowsHeight() + 1; 

  board.setOffsetX(left); 

  board.setOffsetY(top); 

 } 

 public final void attachComponent(MenuCommand[] commands, WidgetScreen screen, CommandMenu board) 

 { 
	 
  int group = 0; 

  ListRow item; 

  // commands must match the non-separator rows in order and count, because group counts only those
  // rows.
  for (int i = 0; i < board.getCount(); i++) 

  { 

   if ((item = board.getRow(i)) instanceof MenuSeparator) 

   { 

    continue; 

   } 

   item.setSelectable(commands[group].isEnabled()); 

   item.setEnabled(commands[group].isVisible()); 

   group++; 

  } 

  // If the selected row is disabled, selection moves to the first row that is both enabled and
  // selectable; if there is none, it stays.
  if (!board.getRow(board.getSelectedIndex()).isEnabled()) 

  { 

   for (int i = 0; i < board.getCount(); i++) 

   { 

    if (!board.getRow(i).isEnabled() || !board.getRow(i).isSelectable()) 

    { 

     continue; 

    } 

    board.selectRow(i); 

    break; 

   } 

  } 

  int top = screen.getHeight() - HudRenderer.footerHeight; 

  int height = board.getPreferredHeight(); 

  // Only y and height are refreshed, from the preferred height rather than the rows height that
  // positionMenu uses, and x is left as it is.
  top = top - height + 1; 

  board.setOffsetY(top); 

  board.setHeight(height); 

 } 

 public final boolean handleInput(InputEvent event, WidgetScreen screen) 

 { 

  // A type 2 event with Y -8 becomes type 1 with X set to the id, when the middle key holds
  // exactly one command with id -203 or 516.
  if (event.getType() == 2 && event.getEventY() == -8) 

  { 

   MenuCommand[] commands; 

   if ((commands = screen.findActions(1)) != null && commands.length == 1 && (commands[0].getId() == -203 || commands[0].getId() == 516)) 

   { 

    event.setType(1); 

    event.setEventX(commands[0].getId()); 

   } 

  } 

  else if (event.getType() == 11 && event.getEventX() == 4) 

  { 

   int[] position = (int[])event.getPayload(); 

   int px = position[0]; 

   int py = position[1]; 

   int k = 0; 

   // Takes the first rectangle containing the tap, edges included, and rewrites the event as type
   // 2 with Y -22 for right, -2 for middle and -21 for left.
   for (k = 0; k < this.softkeyBounds.length; k++) 

   { 

    if (px >= this.softkeyBounds[k][0] && px <= this.softkeyBounds[k][0] + this.softkeyBounds[k][2] && py >= this.softkeyBounds[k][1] && py <= this.softkeyBounds[k][1] + this.softkeyBounds[k][3]) break; 

   } 

   if (k < this.softkeyBounds.length) 

   { 

    event.setType(2); 

    if (k == 0) 

    { 

     event.setEventY(-22); 

    } 

    else if (k == 1) 

    { 

     event.setEventY(-2); 

    } 

    else 

    { 

     event.setEventY(-21); 

    } 

   } 

  } 

  // Always false; the event is changed in place and never reported as handled.
  return false; 

 } 

}
