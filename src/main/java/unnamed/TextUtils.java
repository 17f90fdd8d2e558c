package unnamed;

import java.util.Vector;

public final class TextUtils {
  private static String WHITESPACE = " \t";

  /**
   * Uses the same width limit for the first line and for every later line.
   */
  public static void wrapText(String iText, TextFont iFont, int iMaxWidth, Vector iLineArray) {
    wrapText(iText, iFont, iMaxWidth, iMaxWidth, iLineArray);
  }

  /**
   * Adds the wrapped lines to iLines. Breaks happen only at spaces and tabs, so a word wider
   * than the limit stays whole on its own line. Because the first-line limit depends on
   * iLines.size(), a vector that is not empty on entry makes the later-line limit apply from the
   * start.
   */
  public static void wrapText(String iText, TextFont iFont, int iFirstLineMaxWidth, int iMaxWidth, Vector iLines) {

    char[] lChars;
    lChars = iText.toCharArray();
    int lBegin;
    int lCurrentPos;
    int lWordBegin;
    lBegin = 0;
    lCurrentPos = 0;
    lWordBegin = 0;
    while (lCurrentPos < iText.length()) {
      char lChar;
      lChar = iText.charAt(lCurrentPos);
      if (lCurrentPos > lBegin) {
        boolean lBreakable;
        lBreakable = false;
        for (int i = 0; i < WHITESPACE.length(); i++) {
          if (lChar == WHITESPACE.charAt(i)) {
            lBreakable = true;
            break;
          }
        }
        if (lBreakable == true) {
          int j;
          j = iFont.charsWidth(lChars, lBegin, lCurrentPos - lBegin);
          if (j > ((iLines.size() == 0) ? iFirstLineMaxWidth : iMaxWidth)) {
            // A value of 0 here means no earlier break point has been seen.
            if (lWordBegin == 0) {
              lWordBegin = lCurrentPos;
            }
            if (lBegin >= lWordBegin) {
              // nothing to break off yet; the next break puts this too wide word on its own line
              lWordBegin = lCurrentPos;
              lCurrentPos += 1;
              continue;
            }
            iLines.addElement(iText.substring(lBegin, lWordBegin));
            lBegin = lWordBegin;
            // The space or tab at the break is dropped so the new line does not start with it.
            if ((lChar == ' ') || (lChar == '\t')) {
              lBegin += 1;
            }
          }
          lWordBegin = lCurrentPos;
        }
      }
      lCurrentPos += 1;
    }
    if (lBegin < iText.length()) {
      if (iFont.charsWidth(lChars, lBegin, iText.length() - lBegin) <= ((iLines.size() == 0) ? iFirstLineMaxWidth : iMaxWidth)) {
        iLines.addElement(iText.substring(lBegin));
      } else if (lBegin == lWordBegin) {
        // Adds an empty line before a final word that does not fit.
        iLines.addElement((new StringBuffer().toString()).toString());
        if (lWordBegin < iText.length()) {
          iLines.addElement(iText.substring(lWordBegin));
        }
      } else {
        iLines.addElement(iText.substring(lBegin, lWordBegin));
        if ((lWordBegin + 1) < iText.length()) {
          iLines.addElement(iText.substring(lWordBegin + 1));
        }
      }
    }
  }

  /**
   * Returns null for null or empty input and leaves numbers shorter than 10 characters unchanged.
   * An 11-character number starting with 1, such as "15551234567", becomes "1-555-123-4567". Other
   * inputs, such as "5551234567", become "(555) 123-4567". Inputs longer than 10 characters that
   * do not match the first rule keep their extra characters after the last dash.
   */
  public static String formatPhoneNumber(String iPhoneNumber) {
    String lOutput;
    lOutput = null;
    if ((iPhoneNumber == null) || (iPhoneNumber.length() == 0)) {
      return null;
    }
    if (iPhoneNumber.length() < 10) {
      lOutput = iPhoneNumber;
    } else {
      StringBuffer lBuffer;
      lBuffer = new StringBuffer(iPhoneNumber);
      if ((lBuffer.charAt(0) == '1') && (iPhoneNumber.length() == 11)) {
        lBuffer.insert(1, "-");
        lBuffer.insert(5, "-");
        lBuffer.insert(9, "-");
      } else {
        lBuffer.insert(0, "(");
        lBuffer.insert(4, ") ");
        lBuffer.insert(9, "-");
      }
      lOutput = lBuffer.toString();
    }

    return lOutput;
  }

  /**
   * Cuts the text to the characters that fit in iMaxWidth, followed by "..." when iEllipsis is set
   * (the "..." counts towards the width). A text that fits is returned as it is.
   */
  public static String truncateText(String iText, int iMaxWidth, TextFont iFont, boolean iEllipsis) {
    if (iFont.stringWidth(iText) <= iMaxWidth) {
      return iText;
    }
    String lTail = iEllipsis ? "..." : "";
    int lWidth = iFont.stringWidth(lTail);
    int lEnd;
    for (lEnd = 0; lEnd < iText.length() && (lWidth += iFont.charWidth(iText.charAt(lEnd))) <= iMaxWidth; lEnd++) {}
    return iText.substring(0, lEnd) + lTail;
  }
}
