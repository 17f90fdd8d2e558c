package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The UI theme every painter reads: colours are ARGB (a zero alpha byte means transparent, and
 * painters then skip the fill), the other fields are pixel sizes, counts and font slots for
 * ObjectFactory.getFont (1/2 small plain/bold, 4/5 medium, 7/8 large). DefaultColorScheme and
 * DefaultStyle override the base values set here.
 */
public class Theme {
    /**
     * Painters read this without a null check, so it must be set before the first paint.
     */
    public static Theme current;

    // colours
    public int backgroundColor;
    public int focusColor;
    public int suggestionColor;
    public int highlightColor;
    public int accentColor;
    public int accentDarkColor;
    public int accentLightColor;
    public int dividerColor;
    public int hintColor;
    public int focusHighlightColor;
    public int gridColor;
    public int linkColor;
    public int scrollBarColor;
    public int buttonColor;
    public int buttonBorderColor;
    public int buttonFocusColor;
    public int labelTextColor;
    public int messageLabelColor;
    public int textColor;
    public int disabledTextColor;
    public int rowDividerColor;
    public int whiteColor;
    public int selectedColor;
    public int selectedTextColor;
    public int emptyHintColor;
    public int outlineColor;
    public int mutedColor;
    public int inactiveFieldColor;
    public int linkTextColor;
    public int pendingCharColor;
    public int linkBackgroundColor;
    public int iconLightColor;
    public int graphColor;
    public int alternateRowColor;
    public int messageBackgroundColor;
    public int tickColor;
    public int linkFocusTextColor;
    public int tipColor;

    // sizes
    public int frameBorderWidth;
    public int framePadding;
    public int frameMarginX;
    public int frameMarginY;
    public int frameSpacing;
    public int titleBarHeight;
    public int titleIconSize;
    public int titleTextHeight;
    public int titleTextOffset;
    public int screenWidth;
    public int softkeyBarHeight;
    public int softkeyPadding;
    public int softkeyInsetLeft;
    public int softkeyInsetRight;
    public int listPaddingLeft;
    public int listPaddingTop;
    public int listPaddingRight;
    public int listItemSpacing;
    public int listItemGap;
    public int listIconWidth;
    public int listRowHeight;
    public int listLabelWidth;
    public int listValueWidth;
    public int headerHeight;
    public int headerIconSize;
    public int headerPadding;
    public int menuPaddingX;
    public int menuPaddingY;
    public int menuItemSpacing;
    public int menuItemHeight;
    public int menuHeaderHeight;
    public int menuMinWidth;
    public int buttonHeight;
    public int buttonMinWidth;
    public int buttonPadding;
    public int buttonBorderWidth;
    public int buttonCornerRadius;
    public int textFieldHeight;
    public int textFieldMinHeight;
    public int textFieldIconSize;
    public int textFieldPadding;
    public int checkRowHeight;
    public int checkRowPadding;
    public int dialogWidth;
    public int popupWidth;
    public int dialogPadding;
    public int dialogTitleGap;
    public int dialogMinHeight;
    public int dialogButtonWidth;
    public int dialogButtonGap;
    public int dialogBorderWidth;
    public int separatorHeight;
    public int scrollBarWidth;
    public int mapWidth;
    public int mapHeight;
    public int mapMarginX;
    public int mapMarginY;
    public int mapLegendWidth;
    public int gridPaddingLeft;
    public int gridPaddingTop;
    public int gridPaddingRight;
    public int gridPaddingBottom;
    public int gridCellHeight;
    public int gridCellGapX;
    public int gridCellGapY;
    public int messageTextWidth;
    public int tickerStep;
    public int tabHeight;
    public int tabPadding;
    public int tabIconSize;
    public int tabGap;
    public int toolbarHeight;
    public int toolbarPadding;
    public int toolbarIconSize;
    public int rightArrowInset;
    public int badgeRadius;
    public int messageArrowWidth;
    public int bulletSize;
    public int detailRowHeight;
    public int detailIndent;
    public int detailLabelGap;
    public int detailLineGap;
    public int searchBarHeight;
    public int searchBarPaddingLeft;
    public int searchBarPaddingTop;
    public int searchBarPaddingRight;
    public int searchBarPaddingBottom;
    public int suggestionIndent;
    public int suggestionRowHeight;
    public int suggestionIconSize;
    public int suggestionTextHeight;
    public int progressBarWidth;
    public int progressBarBorder;
    public int progressDialogWidth;
    public int progressBarHeight;
    public int progressPadding;
    public int progressStep;
    public int routeFormPaddingLeft;
    public int routeFormPaddingTop;
    public int routeFormPaddingRight;
    public int routeFormBorderWidth;
    public int routeListWidth;
    public int routeListHeight;
    public int stepPaddingLeft;
    public int stepPaddingTop;
    public int stepIconGap;
    public int stepDividerHeight;
    public int stepTextIndent;
    public int stepLineGap;
    public int cardPaddingLeft;
    public int cardPaddingTop;
    public int cardPaddingRight;
    public int cardPaddingBottom;
    public int cardHeaderHeight;
    public int cardRowHeight;
    public int cardIconGap;
    public int cardTextGap;
    public int chipPaddingX;
    public int chipPaddingY;
    public int chipGap;
    public int chipHeight;
    public int arrowSize;
    public int arrowGap;
    public int focusInset;
    public int spinnerSize;
    public int spinnerGap;
    public int radioSize;
    public int checkboxSize;
    public int choiceIndent;
    public int choiceGap;
    public int hintPaddingX;
    public int hintPaddingY;
    public int hintTextHeight;
    public int footerHeight;
    public int footerIconSize;
    public int footerPadding;
    public int footerTextHeight;
    public int footerButtonGap;

    // not set by the subclasses
    public int leftSoftkeyColor;
    public int middleSoftkeyColor;
    public int rightSoftkeyColor;
    /**
     * A font slot for ObjectFactory.getFont, not a javax Font constant; the two ids below are
     * slots too.
     */
    public int softkeyFontId;
    public int middleSoftkeyFontId;
    public int penFontId;
    public int segmentCount;
    /**
     * Unlike the slot ids, this one is a javax Font size constant.
     */
    public int titleFontSize;
    public int fontSize;
    // the map's scale bar: x, y above the bottom and the gap before its label, in pixels
    public int scaleBarX;
    public int scaleBarY;
    public int scaleBarLabelGap;

    /**
     * Fields set neither here nor by a subclass stay 0; as a colour, 0 has a zero alpha byte and
     * so counts as transparent.
     */
    public void applyDefaults() {
        // Soft key labels in black, so they stay readable where the bar image is absent.
        leftSoftkeyColor = 0xff000000;
        // The leading ff is the alpha byte, so these colours are opaque.
        middleSoftkeyColor = 0xff000000;
        rightSoftkeyColor = 0xff000000;
        // medium bold for the soft keys, medium plain for menu lines
        softkeyFontId = 5;
        middleSoftkeyFontId = 5;
        penFontId = 4;
        segmentCount = 10;
        // compared with TextFont.getSize
        titleFontSize = Font.SIZE_LARGE;
        fontSize = 2;
        scaleBarX = 5;
        scaleBarY = 8;
        scaleBarLabelGap = 4;
    }
}
