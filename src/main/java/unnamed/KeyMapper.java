/*
 * Maps raw device key codes to a fixed set of negative codes. It asks a private canvas for the
 * platform's codes of five game actions, then matches digits, pound, star and four raw values
 * directly. Digit codes can be turned back into their characters.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyMapper implements CharLookup {

	private Canvas canvas;

	public KeyMapper() {
		canvas = new EmptyCanvas();
   }

    public final int mapKey(int key) {
        if (key == canvas.getKeyCode(Canvas.FIRE)) {
            return -2;
        } else if (key == canvas.getKeyCode(Canvas.UP)) {
            return -3;
        } else if (key == canvas.getKeyCode(Canvas.DOWN)) {
            return -4;
        } else if (key == canvas.getKeyCode(Canvas.LEFT)) {
            return -5;
        } else if (key == canvas.getKeyCode(Canvas.RIGHT)) {
            return -6;
        } else if (key >= '0' && key <= '9') {
            // digits map to -9 .. -18
            return (-9 - (key - '0'));
        } else if (key == Canvas.KEY_POUND) {
            return -19;
        } else if (key == Canvas.KEY_STAR) {
            return -20;
        } else if (key == -8) {
            return -7;
        } else if (key == -10) {
            return -8;
        } else if (key == -6) {
            return -21;
        } else if (key == -7) {
            return -22;
        } else {
            return -1;
        }
    }

    public final boolean isDigitKey(int charCode) {
        return charCode >= -18 && charCode <= -9;
   }

    public final char digitOf(int code) {
        if (!isDigitKey(code)) {
            return 0;
        } else {
            // Inverts the digit mapping: code -12 gives -9 + 12 = 3, plus '0', yielding '3'.
            return (char) (-9 - code + '0');
        }
   }
}
