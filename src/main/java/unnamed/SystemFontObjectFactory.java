/*
 * Builds the MIDP-backed pieces of the widget toolkit (fonts, images, events, containers, inputs
 * and screens), passing itself to each widget as its factory. Layer set and character lookup are
 * held here and handed on. Many creators read the layer set directly, so setLayerSet must come
 * before tab containers, progress gauges, choice lists and screens; text inputs take whatever
 * lookup setCharLookup stored. As a periodic task, each tick broadcasts an event of type 52 to the
 * screen given through setModel.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class SystemFontObjectFactory implements PeriodicTask, ObjectFactory {
   /**
    * Mask for the top eight bits, 0xFF000000.
    */
   private static int alphaMask = -16777216;
   private GraphicsContext graphics;
   private TextFont defaultFont;
   /**
    * One slot per font index 0 to 11; getFont fills slots 1 to 11, and slot 0 is never assigned
    * here.
    */
   private TextFont[] fonts = new TextFont[12];
   private CharLookup charLookup;
   private long lastRun;
   /**
    * Screen that receives tick broadcasts; while null, tick does nothing.
    */
   protected WidgetScreen model;
   private LayerSet layerSet;

   /**
    * Always reports zero; only the timestamp set through setLastRun is stored.
    */
   public final long getPeriod() {
      return 0L;
   }

   public final long getLastRun() {
      return this.lastRun;
   }

   public final void setLastRun(long timestamp) {
      this.lastRun = timestamp;
   }

   public final void tick() {
      if(this.model != null) {
         InputEvent event;
         (event = this.createEvent(52, 0, 0, null)).type = 52;
         event.eventX = 0;
         event.eventY = 0;
         event.target = null;
         event.payload = null;
         this.model.broadcastEvent(event);
      }

   }

   public final void setModel(WidgetScreen model) {
      this.model = model;
   }

   public final LabelItem createCountingItem(String text, int value) {
      return new ScrollingLabel(text, value, this);
   }

   public final LayerSet getLayerSet() {
      return this.layerSet;
   }

   public final void setLayerSet(LayerSet handler) {
      this.layerSet = handler;
   }

   public final Picture decodeImage(byte[] data) {
      return new ImageWrapper(data);
   }

   public final Picture createImage(int width, int height) {
      return new ImageWrapper(width, height);
   }

   // decodes the image and rotates or mirrors it by the given transform code
   public final Object createTransformedImage(byte[] data, int transform) {
      if(data == null) {
         return null;
      } else {
         // The whole array is decoded; undecodable data makes the MIDP call throw.
         Image image = Image.createImage(data, 0, data.length);
         // Codes follow the MIDP Sprite transforms: 1 to 3 rotate by 90, 180 and 270 degrees, 4
         // mirrors, and 5 to 7 mirror and then rotate by 90, 180 and 270. Code 0 and any other
         // value return the image unchanged.
         switch(transform) {
         case 0:
            break;
         case 1:
            image = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 5);
            break;
         case 2:
            image = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 3);
            break;
         case 3:
            image = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 6);
            break;
         case 4:
            image = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 2);
            break;
         case 5:
            image = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 7);
            break;
         case 6:
            image = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 1);
            break;
         case 7:
            image = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 4);
         }

         return image;
      }
   }

   /**
    * Only type 5 yields a layout; every other type returns null.
    */
   public final ContainerLayout getContainerLayout(int type) {
      switch(type) {
      case 0:
         return null;
      case 1:
         return null;
      case 2:
         return null;
      case 3:
         return null;
      case 4:
         return null;
      case 5:
         return new ProportionalLayout();
      default:
         return null;
      }
   }

   public final TextFont getDefaultFont() {
      if(this.defaultFont == null) {
         // Index 2, small bold system font, kept in the field after the first lookup.
         this.defaultFont = this.getFont(2);
      }

      return this.defaultFont;
   }

   /**
    * Indexes outside the font table fall back to getDefaultFont.
    */
   public final TextFont getFont(int index) {
      if(index >= 0 && index < this.fonts.length) {
         // Faces are all system fonts. 1–3 are small plain, bold, italic; 4–6 medium; 7–9 large;
         // 10 and 11 are large bold again. Index 0 returns slot 0, which stays null.
         switch(index) {
         case 0:
         default:
            break;
         case 1:
            Font smallPlain = Font.getFont(0, 0, 8);
            this.fonts[index] = new FontWrapper(smallPlain);
            break;
         case 2:
            Font smallBold = Font.getFont(0, 1, 8);
            this.fonts[index] = new FontWrapper(smallBold);
            break;
         case 3:
            Font smallItalic = Font.getFont(0, 2, 8);
            this.fonts[index] = new FontWrapper(smallItalic);
            break;
         case 4:
            Font mediumPlain = Font.getFont(0, 0, 0);
            this.fonts[index] = new FontWrapper(mediumPlain);
            break;
         case 5:
            Font mediumBold = Font.getFont(0, 1, 0);
            this.fonts[index] = new FontWrapper(mediumBold);
            break;
         case 6:
            Font mediumItalic = Font.getFont(0, 2, 0);
            this.fonts[index] = new FontWrapper(mediumItalic);
            break;
         case 7:
            Font largePlain = Font.getFont(0, 0, 16);
            this.fonts[index] = new FontWrapper(largePlain);
            break;
         case 8:
            Font largeBold = Font.getFont(0, 1, 16);
            this.fonts[index] = new FontWrapper(largeBold);
            break;
         case 9:
            Font largeItalic = Font.getFont(0, 2, 16);
            this.fonts[index] = new FontWrapper(largeItalic);
            break;
         case 10:
            Font largeBoldAlt = Font.getFont(0, 1, 16);
            this.fonts[index] = new FontWrapper(largeBoldAlt);
            break;
         case 11:
            Font largeBoldExtra = Font.getFont(0, 1, 16);
            this.fonts[index] = new FontWrapper(largeBoldExtra);
         }

         return this.fonts[index];
      } else {
         return this.getDefaultFont();
      }
   }

   public final GraphicsContext getGraphics() {
      // Created once on first use; the check is repeated inside the lock so two threads cannot
      // both build one.
      if(this.graphics == null) {
         synchronized(this) {
            if(this.graphics == null) {
               this.graphics = new MidpGraphics();
            }
         }
      }

      return this.graphics;
   }

   // true when none of the alpha bits are set
   public final boolean isEnabled(int flags) {
      // For example 0x00FFFFFF gives true and 0x80000000 gives false.
      return (flags & alphaMask) == 0?true:false;
   }

   public final MenuCommand createCommand(int type, String label, int priority) {
      return new MenuCommand(type, label, priority);
   }

   public final PictureWidget createRow(int index, Picture image) {
      return new RowItem(index, this, image);
   }

   public final Picture createBundleImage(int width, int height, ResourceBundle storage) {
      return new ImageHolder(width, height, storage);
   }

   public final InputEvent createEvent(int type, int x, int y, HistoryEntry target) {
      return new InputEvent(type, x, y, target);
   }

   public final DisplayHolder wrap(Object display) {
      return new DisplayHolder((Display)display);
   }

   public final OrdinalItem createIndexedContainer(int first, int second) {
      return new IndexedContainer(first, this, second);
   }

   /**
    * Needs setLayerSet to have been called first, since the layer set is used unguarded.
    */
   public final ItemListView createTabContainer() {
      return new TabContainer(this.layerSet.getTabStripRenderer(this), this);
   }

   public final CharLookup getCharLookup() {
      return this.charLookup;
   }

   public final void setCharLookup(CharLookup lookup) {
      this.charLookup = lookup;
   }

   public final ScrollableItem createScrollContainer(int index) {
      return new ScrollContainer(index, this);
   }

   public final ProgressIndicator createProgressIndicator() {
      // Like createTabContainer, this and the choice-list and screen creators read the layer set
      // without a null check.
      return new ProgressGauge(this.layerSet.getProgressBarRenderer(), this);
   }

   public final ContainerNode createPopupPanel() {
      return new PopupPanel(1, this);
   }

   public final ResourceBundle getBundle() {
      // Null until a layer set is installed.
      return this.layerSet != null?this.layerSet.bundle:null;
   }

   public final Separator createSeparator(int index) {
      return new SeparatorItem(index, this);
   }

   public final SuggestionContext getState() {
      // No suggestion context is provided by this factory.
      return null;
   }

   public final Refreshable createMapPanel(MapView task) {
      return new Panel(this, task);
   }

   public final ChoiceList createChoiceList(String title, int type) {
      return new ChoiceListWidget(title, type, this.layerSet.getChoiceItemPainter(this), this);
   }

   public final WidgetScreen createScreen(int index) {
      return new MapScreen(index, this.layerSet.getPainter(this), this);
   }

   public final ContainerNode createPlainContainer(int index) {
      return new PlainContainer(index, this);
   }

   public final LabelledView createTextInput(String title, String text, String hint) {
      // Defaults: up to 256 characters, with zero constraints, mode and flags.
      return this.createTextInput(title, text, 256, 0, 0, hint, 0);
   }

   public final LabelledView createTextInput(String title, String text, int maxSize, int constraints, int mode, String hint, int flags) {
      // The multi-tap input is built on the stored character lookup; the two are linked both ways.
      InputMethod input = new MultiTapInput(this.charLookup, this);
      EditField editor = new EditField(title, text, maxSize, constraints, mode, hint, flags, input, this);
      // Attached only after the editor exists, since the editor itself is constructed with the
      // input.
      input.attach(editor);
      return editor;
   }
}
