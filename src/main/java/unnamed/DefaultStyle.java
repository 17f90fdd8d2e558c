/*
 * Fills in the default pixel metrics for a small screen. The constructor calls applyDefaults,
 * which first runs the DefaultColorScheme defaults and then assigns every layout field below. Any
 * field that both classes set therefore ends with the value given here. Because applyDefaults is
 * public, calling it again later restores all of these values. The values are plain pixel sizes,
 * insets, gaps and steps for frames, title bars, soft keys, lists, menus, buttons, dialogs, maps,
 * grids, tabs, progress bars and other widgets.
 */
package unnamed;

public final class DefaultStyle extends DefaultColorScheme {
    public DefaultStyle() {
        // Applies the full default set at construction, so a new style already holds both the
        // color defaults and the metrics below.
        this.applyDefaults();
    }

    public final void applyDefaults() {
        // The superclass defaults go first; the assignments after this call win for any field that
        // both set.
        super.applyDefaults();
        this.frameBorderWidth = 2;
        this.framePadding = 5;
        this.frameMarginX = 2;
        this.frameMarginY = 2;
        this.frameSpacing = 5;
        this.titleBarHeight = 30;
        // The 27-pixel title icon fits the 30-pixel title bar with 3 pixels to spare; the header,
        // suggestion and footer rows use the same 27-in-30 pairing.
        this.titleIconSize = 27;
        this.titleTextHeight = 20;
        this.titleTextOffset = 23;
        // 240 is the same as mapWidth below; dialogWidth and popupWidth are 20 pixels narrower at
        // 220.
        this.screenWidth = 240;
        this.softkeyBarHeight = 30;
        this.softkeyPadding = 5;
        this.softkeyInsetLeft = 7;
        this.softkeyInsetRight = 7;
        this.listPaddingLeft = 4;
        this.listPaddingTop = 4;
        this.listPaddingRight = 4;
        this.listItemSpacing = 6;
        this.listItemGap = 3;
        // The list icon, label and value widths (23 + 79 + 87) add up to 189 of the 240 screen
        // pixels.
        this.listIconWidth = 23;
        this.listRowHeight = 42;
        this.listLabelWidth = 79;
        this.listValueWidth = 87;
        this.headerHeight = 30;
        this.headerIconSize = 27;
        this.headerPadding = 8;
        this.menuPaddingX = 5;
        this.menuPaddingY = 3;
        this.menuItemSpacing = 5;
        this.menuItemHeight = 30;
        this.menuHeaderHeight = 30;
        this.menuMinWidth = 50;
        this.buttonHeight = 30;
        this.buttonMinWidth = 36;
        this.buttonPadding = 10;
        this.buttonBorderWidth = 2;
        this.buttonCornerRadius = 4;
        // The text field's usual height of 39 is 9 pixels above its 30-pixel minimum.
        this.textFieldHeight = 39;
        this.textFieldMinHeight = 30;
        this.textFieldIconSize = 24;
        this.textFieldPadding = 12;
        this.checkRowHeight = 30;
        this.checkRowPadding = 10;
        this.dialogWidth = 220;
        this.popupWidth = 220;
        this.dialogPadding = 6;
        this.dialogTitleGap = 12;
        this.dialogMinHeight = 105;
        this.dialogButtonWidth = 50;
        this.dialogButtonGap = 5;
        this.dialogBorderWidth = 3;
        this.separatorHeight = 1;
        this.scrollBarWidth = 8;
        this.mapWidth = 240;
        this.mapHeight = 290;
        this.mapMarginX = 5;
        this.mapMarginY = 5;
        this.mapLegendWidth = 84;
        this.gridPaddingLeft = 5;
        this.gridPaddingTop = 5;
        this.gridPaddingRight = 5;
        this.gridPaddingBottom = 5;
        this.gridCellHeight = 25;
        this.gridCellGapX = 10;
        this.gridCellGapY = 10;
        this.messageTextWidth = 200;
        this.tickerStep = 10;
        this.tabHeight = 22;
        this.tabPadding = 7;
        this.tabIconSize = 12;
        this.tabGap = 9;
        this.toolbarHeight = 24;
        this.toolbarPadding = 6;
        this.toolbarIconSize = 14;
        this.rightArrowInset = 6;
        this.badgeRadius = 3;
        this.messageArrowWidth = 9;
        this.bulletSize = 8;
        this.detailRowHeight = 36;
        this.detailIndent = 10;
        this.detailLabelGap = 7;
        this.detailLineGap = 2;
        this.searchBarHeight = 30;
        this.searchBarPaddingLeft = 7;
        this.searchBarPaddingTop = 5;
        this.searchBarPaddingRight = 7;
        this.searchBarPaddingBottom = 5;
        this.suggestionIndent = 10;
        this.suggestionRowHeight = 30;
        this.suggestionIconSize = 27;
        this.suggestionTextHeight = 20;
        this.progressBarWidth = 40;
        this.progressBarBorder = 2;
        this.progressDialogWidth = 170;
        this.progressBarHeight = 15;
        this.progressPadding = 7;
        this.progressStep = 1;
        // Wait box padding and border, read by WaitBox when it is built.
        this.routeFormPaddingLeft = 20;
        this.routeFormPaddingTop = 20;
        this.routeFormPaddingRight = 20;
        this.routeFormBorderWidth = 10;
        this.routeListWidth = 150;
        this.routeListHeight = 164;
        this.stepPaddingLeft = 5;
        this.stepPaddingTop = 5;
        this.stepIconGap = 3;
        this.stepDividerHeight = 1;
        this.stepTextIndent = 5;
        this.stepLineGap = 3;
        this.cardPaddingLeft = 4;
        this.cardPaddingTop = 4;
        this.cardPaddingRight = 4;
        this.cardPaddingBottom = 4;
        this.cardHeaderHeight = 30;
        this.cardRowHeight = 36;
        this.cardIconGap = 6;
        this.cardTextGap = 6;
        this.chipPaddingX = 4;
        this.chipPaddingY = 2;
        this.chipGap = 5;
        this.chipHeight = 15;
        this.arrowSize = 8;
        this.arrowGap = 3;
        this.focusInset = 2;
        this.spinnerSize = 20;
        this.spinnerGap = 5;
        this.radioSize = 15;
        this.checkboxSize = 15;
        this.choiceIndent = 19;
        this.choiceGap = 10;
        this.hintPaddingX = 7;
        this.hintPaddingY = 3;
        this.hintTextHeight = 13;
        this.footerHeight = 30;
        this.footerIconSize = 27;
        this.footerPadding = 5;
        this.footerTextHeight = 14;
        this.footerButtonGap = 20;
    }
}
