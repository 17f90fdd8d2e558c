/*
 * Loads a bitmap font from a byte array and draws single characters by painting them into RGB
 * images that are cached and reused. load looks the font up in a shared cache and, on a miss,
 * builds it under a static lock; the constructor's readData parses the metrics, the character
 * string, one advance per character and, for each angle row, a coded list of pixel coordinates
 * with optional 4-bit alphas. drawChar picks a row and a transform, packs font, character, row,
 * transform and colour into a 64-bit key, and on a cache miss paints the glyph into the static
 * pixelBuffer before wrapping it as an image. Width queries find each character in chars and add
 * up the advances.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap font read from a packed byte stream, with one glyph set per row of rowAngles angles and
 * rendered glyph images cached by font, character, row, position and colour.
 */
public final class BitmapFont implements TextFont {
    /**
     * Shared by every font instance and replaced only when a cell needs more entries than it
     * holds, so it keeps the size of the largest cell drawn so far.
     */
    private static int[] pixelBuffer = null;

    /**
     * Characters in stream order; a character's index here selects both its advance and its glyph
     * in every row.
     */
    private String chars;
    private byte[] advances;
    private int maxAdvance;
    /**
     * One Vector per angle row, each holding charCount byte arrays with bpp bytes per pixel: x, y
     * and, when alphaEncoded, an alpha.
     */
    private Vector[] glyphRows;
    /**
     * Angles in stream order; drawChar scans them from the start and stops at the first angle
     * greater than the rotation.
     */
    private int[] rowAngles;
    private boolean alphaEncoded;
    private boolean outlined;
    private boolean smoothed;
    private int ascent;
    private int descent;
    private int lineGap;
    private int padLeft;
    private int padRight;
    private int padBottom;
    private int lineHeight;
    private int fontId;
    private ObjectTable glyphCache;
    private ObjectFactory factory;
    /**
     * Set in readData only when there is more than one row; it moves the quadrant boundaries that
     * drawChar tests.
     */
    private int rotationOffset;

    private static Object lock = new Object();

    /**
     * A cached font is returned straight away. Otherwise the cache is checked again inside the
     * lock, so two threads asking at once build only one font. Only fonts whose bytes were found
     * are cached. Any exception, such as a truncated stream, gives null, and so does missing data.
     */
    public static TextFont load(int fontId, ObjectTable cache,
            ObjectTable glyphCache, ResourceBundle storage, ObjectFactory factory) {
        try {
            Integer key = new Integer(fontId);
            TextFont cached = (TextFont)cache.get(key);
            if (cached != null) {
                return cached;
            }

            synchronized (lock) {
                cached = (BitmapFont)cache.get(key);
                if (cached != null) return cached;
                byte[] data = storage.getBytes(fontId);
                BitmapFont bitmapFont = new BitmapFont(fontId, glyphCache, data, factory);
                // The constructor sets fontId to -1 when storage returned no bytes.
                if (bitmapFont.fontId != -1) {
                    cache.put(key, bitmapFont);
                    return bitmapFont;
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    private BitmapFont(int fontId, ObjectTable glyphTable, byte[] data,
            ObjectFactory uiFactory) throws IOException {
        glyphCache = glyphTable;
        factory = uiFactory;
        this.fontId = fontId;

        if (data != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream stream = new DataInputStream(byteStream);
            readData(stream);
        } else {
            this.fontId = -1;
        }
    }

    /**
     * The fields must be read in exactly this order: a null-terminated string, seven signed metric
     * bytes, a flag byte, one skipped byte, a short count, that many chars, one advance per char,
     * a row count, then for each row an angle and one glyph per char.
     */
    private void readData(DataInputStream stream) throws IOException {
        char c;
        StringBuffer strBuffer = new StringBuffer(100);
        while ((c = stream.readChar()) != '\0') {
            strBuffer.append(c);
        }
        strBuffer.toString();
        strBuffer.setLength(0);

        ascent = stream.readByte();
        descent = stream.readByte();
        padLeft = stream.readByte();
        padRight = stream.readByte();
        lineGap = stream.readByte();
        padBottom = stream.readByte();
        lineHeight = stream.readByte();
        // Bit 0x10 adds a third byte per pixel for alpha, 0x08 is what isBold reports, and 0x02
        // turns on the halo in drawChar.
        byte flags = stream.readByte();
        alphaEncoded = (flags & 0x10) != 0;
        outlined = (flags & 0x08) != 0;
        smoothed = (flags & 0x02) != 0;
        stream.readByte();
        short charCount = stream.readShort();

        for (int i = 0; i < charCount; i++) {
            strBuffer.append(stream.readChar());
        }
        chars = strBuffer.toString();

        advances = new byte[charCount];
        for (int i = 0; i < charCount; i++) {
            advances[i] = stream.readByte();
            // maxAdvance starts at 0, so negative advances never raise it.
            if (advances[i] > maxAdvance) {
                maxAdvance = advances[i];
            }
        }

        // This is a signed byte, so a value above 127 gives a negative array size; the exception
        // ends in load, which returns null.
        byte rowCount = stream.readByte();

        glyphRows = new Vector[rowCount];
        rowAngles = new int[rowCount];

        int bpp = alphaEncoded ? 3 : 2; // bytes per pixel
        for (int row = 0; row < rowCount; row++) { // rows
            rowAngles[row] = stream.readShort();
            glyphRows[row] = new Vector(charCount);
            for (int charIndex = 0; charIndex < charCount; charIndex++) { // columns
                short pixelCount = stream.readShort();
                // A zero-size glyph still gets an empty entry so indexes
                // stay aligned with chars.
                byte[] glyph = new byte[pixelCount * bpp];
                // xOffs is the column that codes 2 and 3 jump back to.
                byte xOffs = stream.readByte();
                if (pixelCount != 0) {
                    // The first pixel is stored as two absolute bytes biased by 128; every later
                    // pixel is coded relative to the one before.
                    int x = stream.readByte() + 128; // (-128..127) + 128 = 0..255
                    int y = stream.readByte() + 128;
                    glyph[0] = (byte)x;
                    glyph[1] = (byte)y;
                    int pixel = 1;
                    while (pixel < pixelCount) {
                        // Each code byte is unbiased to 0..255. The top two bits pick the case and
                        // the low five bits give a count, so bit 5 is ignored. Example: 69 (0x45)
                        // is code 1 with count 5, so x moves 5 right and one pixel is stored; 131
                        // (0x83) is code 2 with count 3, so x becomes xOffs+3 and y goes down one.
                        int offs = stream.readByte() + 128; // signed byte + 128
                        if (offs < 0) {
                            offs += 256;
                        }
                        int code = offs >> 6; // top 2 bits as case select
                        int count = offs & 0x1F; // 5 lower bits count/delta
                        // This code adds count pixels at once on the same row and reads no more
                        // bytes. Example: from x=10, count 3 stores x=11, 12 and 13 and leaves x
                        // at 13.
                        if (code == 0) { // run of adjacent pixels
                            for (int k = 0; k < count; k++) {
                                glyph[bpp * (pixel + k)] = (byte)(x + k + 1);
                                glyph[bpp * (pixel + k) + 1] = (byte)y;
                            }
                            pixel += count;
                            x += count;
                            continue;
                        }
                        if (code == 1) {
                            x += count; // step right
                        } else if (code == 2) {
                            x = xOffs + count; // wrap and step down
                            y++;
                        } else if (code == 3) {
                            x = xOffs + count; // wrap and step down
                            // Code 3 reads one more biased byte for a larger drop in y.
                            y += stream.readByte() + 128;
                        }
                        // Codes 1 to 3 each store exactly one pixel at the new position.
                        glyph[bpp * pixel] = (byte)x;
                        glyph[bpp * pixel + 1] = (byte)y;
                        pixel++;
                    }
                    // Alphas are packed two to a byte, high nibble first. Nibble 15 becomes 0xFF
                    // and any other nibble n becomes n<<4, so 8 becomes 0x80 and 0 stays fully
                    // transparent.
                    if (alphaEncoded) {
                        // two 4-bit alphas per byte
                        byte[] alphas = new byte[(pixelCount + 1) / 2]; // +1 if odd
                        stream.read(alphas);
                        for (int j = 0; j < pixelCount; j += 2) {
                            int alpha = alphas[j / 2];
                            if (alpha < 0) {
                                alpha += 256;
                            }
                            int alpha1 = alpha >> 4;
                            int alpha2 = alpha & 0xF;
                            if (alpha1 == 15) {
                                glyph[bpp * j + 2] = (byte)0xFF;
                            } else {
                                glyph[bpp * j + 2] = (byte)(alpha1 << 4);
                            }
                            if (j + 1 < pixelCount) {
                                if (alpha2 == 15) {
                                    glyph[bpp * (j + 1) + 2] = (byte)0xFF;
                                } else {
                                    glyph[bpp * (j + 1) + 2] = (byte)(alpha2 << 4);
                                }
                            }
                        }
                    }
                }
                glyphRows[row].addElement(glyph);
            }
        }

        if (rowAngles.length > 1) {
            // Example: angles 0 and 90 give |90-90-0|/2 = 0; angles -10 and 100 give |100-90+10|/2
            // = 10.
            rotationOffset = Math.abs(rowAngles[rowAngles.length - 1] - 90 - rowAngles[0]) / 2;
        }
    }

    public final int getBaselinePosition() {
        return ascent;
    }

    public final boolean isBold() {
        return outlined;
    }

    public final int getSize() {
        return descent;
    }

    public final int getHeight() {
        return lineHeight;
    }

    public final int charWidth(char ch) {
        // This is a linear search; a character that is not in chars has width 0.
        int i = chars.indexOf(ch);
        if (i < 0) return 0;
        return advances[i];
    }

    public final int charsWidth(char[] array, int offset, int size) {
        int width = 0;
        // The loop also stops at the end of the array, so a size that runs past it is clipped
        // rather than throwing.
        for (int i = offset; i < offset + size && i < array.length; i++) {
            width += charWidth(array[i]);
        }
        return width;
    }

    public final int stringWidth(String str) {
        if (str == null) return 0;
        int width = 0;
        for (int i = 0; i < str.length(); i++) {
            width += charWidth(str.charAt(i));
        }
        return width;
    }

    public final Object getNativeFont() {
        return null;
    }

    public final void drawChar(char ch, int x, int y, int angle, int anchor,
            GraphicsContext g, boolean onOutline) {
        // rotation is fixed; the angle and anchor arguments are not used
        int rotation = 0;
        int transform;
        int row;
        // With rotation fixed at 0 this always picks TRANS_NONE and the unrotated branch below.
        if (rotation >= 90 - rotationOffset && rotation < 360 - rotationOffset) {
            if (rotation < 180 - rotationOffset) {
                transform = Sprite.TRANS_ROT90;
            } else if (rotation < 270 - rotationOffset) {
                transform = Sprite.TRANS_ROT180;
            } else {
                transform = Sprite.TRANS_ROT270;
            }
        } else {
            transform = Sprite.TRANS_NONE;
        }
        int charIdx = chars.indexOf(ch);
        if (charIdx < 0) return;

        // nextRow ends as the number of leading angles that are at or below the rotation. Between
        // two angles the nearer row wins, and a tie goes to the lower row. Past the last angle,
        // the last row is compared with the first angle plus 90. Example: with angles 0 and 45 and
        // rotation 60, |60-45|=15 is less than |60-0-90|=30, so row 1 is used.
        if (rowAngles.length == 1) {
            row = 0;
        } else {
            int nextRow = 0;
            while (nextRow < rowAngles.length && rotation >= rowAngles[nextRow]) {
                nextRow++;
            }
            if (nextRow == 0) {
                row = 0;
            } else if (nextRow == rowAngles.length) {
                if (Math.abs(rotation - rowAngles[rowAngles.length - 1]) < Math
                        .abs(rotation - rowAngles[0] - 90)) {
                    row = (rowAngles.length - 1);
                } else {
                    row = 0;
                }
            } else {
                if (Math.abs(rotation - rowAngles[nextRow - 1]) <= Math.abs(rotation
                        - rowAngles[nextRow])) {
                    row = nextRow - 1;
                } else {
                    row = nextRow;
                }
            }
        }

        // This keeps row inside glyphRows when a stored row is missing.
        if (row >= glyphRows.length) {
            row = 0;
        }

        int opaque = 0xFF000000;
        // The colour comes from the graphics context's current colour, not an argument.
        int fontColor = g.getColor();
        // Forcing full alpha means the incoming alpha never splits the cache or reaches the image.
        int rgbColor = fontColor | opaque;
        // Cache key packs font id in the top byte, char index in 16 bits, row in one byte, then
        // the transform and the 24-bit RGB.
        long cacheKey = ((long)fontId << 56) & 0xFF00000000000000L
                | ((long)charIdx << 40) & 0xFFFF0000000000L
                | ((long)row << 32) & 0xFF00000000L
                | ((long)transform << 24) & ~0xFFFFFFL
                | (rgbColor) & 0xFFFFFFL;

        Object key = new Long(cacheKey);
        ImageWrapper image = (ImageWrapper)glyphCache.get(key);

        if (image == null) {
            // The cell is the advance plus the side padding wide, and descent plus lineGap plus
            // padBottom high; its centre is the pivot for the rotation branches.
            int height = descent + lineGap + padBottom;
            int width = charWidth(ch) + padLeft + padRight;
            int centerX = width >> 1;
            int centerY = height >> 1;

            int rowLen = width * height;
            // The buffer only grows; a smaller cell uses the first width*height entries.
            if (pixelBuffer == null || pixelBuffer.length < rowLen) {
                pixelBuffer = new int[rowLen];
            }

            byte[] rasterData = (byte[])glyphRows[row].elementAt(charIdx);
            int dataLength = rasterData.length;

            // 0xFFFFFF is fully transparent white. It is also the value the smoothing step looks
            // for to find empty pixels.
            fill(pixelBuffer, 0, rowLen, 0xFFFFFF);
            int bpp = alphaEncoded ? 3 : 2;

            for (int i = 0; i < dataLength; i += bpp) {
                int px = rasterData[i];
                int py = rasterData[i + 1];
                // Each branch turns the pixel about the cell centre by a quarter, half or
                // three-quarter turn; with rotation 0 none of them runs.
                if (rotation >= 90 - rotationOffset && rotation < 180 - rotationOffset) {
                    int k = px;
                    px = centerX - (py - centerY);
                    py = centerY + (k - centerX);
                } else if (rotation >= 180 - rotationOffset
                           && rotation < 270 - rotationOffset) {
                    px = centerX - (px - centerX);
                    py = centerY - (py - centerY);
                } else if (rotation >= 270 - rotationOffset
                           && rotation < 360 - rotationOffset) {
                    int k = px;
                    px = centerX + (py - centerY);
                    py = centerY - (k - centerX);
                }
                int index = px + py * width;
                // Pixels that fall outside the cell after the turn are dropped.
                if (index >= 0 && index < rowLen) {
                    int alpha;
                    if (alphaEncoded) {
                        alpha = rasterData[i + 2] < 0 ? rasterData[i + 2] + 256
                                : rasterData[i + 2];
                    } else {
                        alpha = 0xFF;
                    }
                    if (alpha == 0xFF) {
                        pixelBuffer[index] = rgbColor;
                    } else {
                        // The glyph's alpha replaces the forced opaque top byte, and the RGB part
                        // is kept.
                        int r = alpha << 24;
                        pixelBuffer[index] = (rgbColor & 0xFFFFFF) + r;
                    }
                    if (smoothed) {
                        // mark empty neighbouring pixels with a translucent white halo
                        int smoothLeft = px - 1 < 0 ? 0 : px - 1;
                        int smoothRight = px + 1 > width - 1 ? width - 1 : px + 1;
                        int smoothTop = py - 1 < 0 ? 0 : py - 1;
                        int smoothBottom = py + 1 > height - 1 ? height - 1 : py + 1;
                        // py is reused as the offset of the current buffer row. The loop covers
                        // columns smoothLeft to smoothRight-1 and rows smoothTop to smoothBottom-1
                        // around the pixel.
                        py = smoothTop * width;
                        while (smoothTop < smoothBottom) {
                            for (px = smoothLeft; px < smoothRight; px++) {
                                if (pixelBuffer[py + px] == 0xFFFFFF) {
                                    pixelBuffer[py + px] = 0xA0FFFFFF;
                                }
                            }
                            smoothTop++;
                            py += width;
                        }
                    }
                }
            }

            // Passing true makes the buffer's top byte the alpha, so the transparent background
            // stays invisible.
            Image glyphImage = Image.createRGBImage(pixelBuffer, width,
                    height, true);
            image = new ImageWrapper();
            image.image = glyphImage;
            // If the cache refuses the image, the exception is ignored and the image is still
            // drawn; it is just built again next time.
            try {
                glyphCache.put(key, image);
            } catch (Exception e) {
            }
        }

        // The cell is shifted so its padding lines up with x and y.
        g.drawImage(image, x - padLeft, y - lineGap, Graphics.TOP | Graphics.LEFT);
    }

    private static void fill(int[] dst, int start, int len, int color) {
        for (int i = 0; i < len; i++) {
            dst[i] = color;
        }
    }

    public final boolean isSystemFont() {
        return false;
    }

    public final int getMaxCharWidth() {
        return maxAdvance;
    }
}
