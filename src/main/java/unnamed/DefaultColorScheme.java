/*
 * Replaces the Theme defaults with a fixed palette: applyDefaults lets the superclass set its
 * values first, then assigns each colour field below. Fields this method does not assign keep the
 * values the superclass gave them.
 */
package unnamed;

public class DefaultColorScheme extends Theme {
   public void applyDefaults() {
    // Must come first, since the assignments after it overwrite whatever the superclass set for
    // these fields.
    super.applyDefaults();

    backgroundColor = 0xff3178b0;
    focusColor = 0xfff9cd15;
    suggestionColor = 0xff666666;
    highlightColor = 0xff242424;
    accentColor = 0xff2d80ad;
    accentDarkColor = 0xff2994ce;
    accentLightColor = 0xffc2c2c2;
    dividerColor = 0xffe7e7e7;
    hintColor = 0xff666666;
    focusHighlightColor = 0xffc2c2c2;
    gridColor = 0xffccccca;
    linkColor = 0xff3366ff;
    scrollBarColor = 0xffbbbbbb;
    buttonColor = 0xffe0e0e0;
    buttonBorderColor = 0xffe0e0e0;
    buttonFocusColor = 0xffe0e0e0;
    labelTextColor = 0xff666666;
    messageLabelColor = 0xffaaaaaa;
    textColor = 0xff000000;
    disabledTextColor = 0xffffffff;
    rowDividerColor = 0xffaaaaaa;
    whiteColor = 0xffffffff;
    selectedColor = 0xffd7eaf8;
    selectedTextColor = 0xff000000;
    emptyHintColor  = 0xff999999;
    outlineColor = 0xff8c8c8c;
    mutedColor = 0xff000000;
    inactiveFieldColor = 0xffffffff;
    linkTextColor = 0xff2793d3;
    pendingCharColor = 0xff2793d3;
    linkBackgroundColor = 0xd7ebf6;
    iconLightColor = 0xffffffff;

    graphColor = 0xff409bd0;
    alternateRowColor = 0xfffeefca;
    messageBackgroundColor = 0xffeaeaea;
    tickColor = 0xff666666;
    linkFocusTextColor = 0xffffffff;
    tipColor = 0xffcccccc;
  }
}
