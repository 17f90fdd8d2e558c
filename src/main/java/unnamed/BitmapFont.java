package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Bitmap font read from a packed byte stream, with one glyph set per row of rowBounds angles and
 * rendered glyph images cached by font, character, row, position and colour.
 */
public final class BitmapFont implements TextFont {
    private static int[] pixelBuffer = null;

    private String chars;
    private byte[] advances;
    private int maxAdvance;
    private Vector[] glyphRows;
    private int[] rowBounds;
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
    private ObjectTable cache;
    private ObjectFactory context;
    private int rotationOffset;

    private static Object lock = new Object();

    /**
     * Returns the cached font when present; any exception while loading or parsing yields null and
     * nothing is cached.
     */
    public static TextFont load(int fontId, ObjectTable cache,
            ObjectTable fallbackCache, ResourceBundle storage, ObjectFactory root) {
        try {
            Integer key = new Integer(fontId);
            TextFont cached = (TextFont)cache.get(key);
            if (cached != null) {
                return cached;
            }

            // Second lookup under the lock stops two threads from each parsing and caching the
            // same font.
            synchronized (lock) {
                cached = (BitmapFont)cache.get(key);
                if (cached != null) return cached;
                byte[] data = storage.getBytes(fontId);
                BitmapFont bitmapFont = new BitmapFont(fontId, fallbackCache, data, root);
                // fontId is -1 only when storage returned no bytes, so such fonts are never
                // cached.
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

    private BitmapFont(int fontId, ObjectTable fallback, byte[] data,
            ObjectFactory newContext) throws IOException {
        cache = fallback;
        context = newContext;
        this.fontId = fontId;

        if (data != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream stream = new DataInputStream(byteStream);
            readData(stream);
        } else {
            this.fontId = -1;
        }
    }

    private void readData(DataInputStream stream) throws IOException {
        char c;
        StringBuffer strBuffer = new StringBuffer(100);
        // Leading name is read up to a NUL char and then discarded.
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
        byte flags = stream.readByte();
        alphaEncoded = (flags & 0x10) != 0;
        outlined = (flags & 0x08) != 0;
        smoothed = (flags & 0x02) != 0;
        // Unused header byte, skipped to keep the stream aligned.
        stream.readByte();
        short charCount = stream.readShort();

        for (int i = 0; i < charCount; i++) {
            strBuffer.append(stream.readChar());
        }
        chars = strBuffer.toString();

        advances = new byte[charCount];
        for (int i = 0; i < charCount; i++) {
            advances[i] = stream.readByte();
            if (advances[i] > maxAdvance) {
                maxAdvance = advances[i];
            }
        }

        byte rowHeight = stream.readByte();

        glyphRows = new Vector[rowHeight];
        rowBounds = new int[rowHeight];

        // Each glyph pixel stores x and y, plus an alpha byte when alpha encoding is on.
        int bpp = alphaEncoded ? 3 : 2; // bytes per pixel
        for (int v = 0; v < rowHeight; v++) { // rows
            rowBounds[v] = stream.readShort();
            glyphRows[v] = new Vector(charCount);
            for (int c2 = 0; c2 < charCount; c2++) { // columns
                short cSize = stream.readShort();
                // cSize is the pixel count; a zero-size glyph still gets an empty entry so indexes
                // stay aligned with chars.
                byte[] glyph = new byte[cSize * bpp];
                byte xOffs = stream.readByte();
                if (cSize != 0) {
                    // Coordinates are stored offset by -128; adding 128 maps the signed byte back
                    // to 0..255.
                    int x = stream.readByte() + 128; // (-128..127) + 128 = 0..255
                    int y = stream.readByte() + 128;
                    glyph[0] = (byte)x;
                    glyph[1] = (byte)y;
                    int pixel = 1;
                    while (pixel < cSize) {
                        int offs = stream.readByte() + 128; // signed byte + 128
                        if (offs < 0) {
                            offs += 256;
                        }
                        // Top two bits choose the step kind and the low five bits give a count of
                        // 0..31; bit 5 is ignored.
                        int code = offs >> 6; // top 2 bits as case select
                        int count = offs & 0x1F; // 5 lower bits count/delta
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
                            // A row break restarts x at the glyph's left offset plus the count.
                            x = xOffs + count; // wrap and step down
                            y++;
                        } else if (code == 3) {
                            x = xOffs + count; // wrap and step down
                            // The long form reads an extra byte for a vertical step of more than
                            // one line.
                            y += stream.readByte() + 128;
                        }
                        glyph[bpp * pixel] = (byte)x;
                        glyph[bpp * pixel + 1] = (byte)y;
                        pixel++;
                    }
                    if (alphaEncoded) {
                        // two 4-bit alphas per byte
                        byte[] alphas = new byte[(cSize + 1) / 2]; // +1 if odd
                        stream.read(alphas);
                        for (int j = 0; j < cSize; j += 2) {
                            int alpha = alphas[j / 2];
                            if (alpha < 0) {
                                alpha += 256;
                            }
                            int alpha1 = alpha >> 4;
                            int alpha2 = alpha & 0xF;
                            // Nibble 15 maps to fully opaque 0xFF, others to value times 16, so 8
                            // becomes 0x80.
                            if (alpha1 == 15) {
                                glyph[bpp * j + 2] = (byte)0xFF;
                            } else {
                                glyph[bpp * j + 2] = (byte)(alpha1 << 4);
                            }
                            if (j + 1 < cSize) {
                                if (alpha2 == 15) {
                                    glyph[bpp * (j + 1) + 2] = (byte)0xFF;
                                } else {
                                    glyph[bpp * (j + 1) + 2] = (byte)(alpha2 << 4);
                                }
                            }
                        }
                    }
                }
                glyphRows[v].addElement(glyph);
            }
        }

        if (rowBounds.length > 1) {
            // Offset is half the distance between the last row angle and 90 degrees past the
            // first; rows 0 and 80 give 5.
            rotationOffset = Math.abs(rowBounds[rowBounds.length - 1] - 90 - rowBounds[0]) / 2;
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

    /**
     * Characters missing from the font have zero advance and are not drawn.
     */
    public final int charWidth(char ch) {
        int i = chars.indexOf(ch);
        if (i < 0) return 0;
        return advances[i];
    }

    public final int charsWidth(char[] array, int offset, int size) {
        int width = 0;
        // Stops at the array end even when offset plus size runs past it.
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

    public final void drawChar(char ch, int x, int y, int color, int angle,
            GraphicsContext g, boolean onOutline) {
        // rotation is fixed; the color and angle arguments are not used
        int rotation = 0;
        int xPos;
        int yPos;
        // With rotation fixed at 0 this always picks xPos 0 and the unrotated branch below.
        if (rotation >= 90 - rotationOffset && rotation < 360 - rotationOffset) {
            if (rotation < 180 - rotationOffset) {
                xPos = 5;
            } else if (rotation < 270 - rotationOffset) {
                xPos = 3;
            } else {
                xPos = 6;
            }
        } else {
            xPos = 0;
        }
        int charIdx = chars.indexOf(ch);
        if (charIdx < 0) return;

        if (rowBounds.length == 1) {
            yPos = 0;
        } else {
            int len = 0;
            // Picks the row whose angle is nearest the rotation, wrapping from the last row back
            // to the first.
            while (len < rowBounds.length && rotation >= rowBounds[len]) {
                len++;
            }
            if (len == 0) {
                yPos = 0;
            } else if (len == rowBounds.length) {
                if (Math.abs(rotation - rowBounds[rowBounds.length - 1]) < Math
                        .abs(rotation - rowBounds[0] - 90)) {
                    yPos = (rowBounds.length - 1);
                } else {
                    yPos = 0;
                }
            } else {
                if (Math.abs(rotation - rowBounds[len - 1]) <= Math.abs(rotation
                        - rowBounds[len])) {
                    yPos = len - 1;
                } else {
                    yPos = len;
                }
            }
        }

        if (yPos >= glyphRows.length) {
            yPos = 0;
        }

        int opaque = 0xFF000000;
        // The colour comes from the graphics context's current colour, not the color argument.
        int fontColor = g.getColor();
        int rgbColor = fontColor | opaque;
        // Cache key packs font id in the top byte, char index in 16 bits, row in one byte, then
        // xPos and the 24-bit RGB.
        long colorHash = ((long)fontId << 56) & 0xFF00000000000000L
                | ((long)charIdx << 40) & 0xFFFF0000000000L
                | ((long)yPos << 32) & 0xFF00000000L
                | ((long)xPos << 24) & ~0xFFFFFFL
                | (rgbColor) & 0xFFFFFFL;

        Object colorKey = new Long(colorHash);
        ImageWrapper image = (ImageWrapper)cache.get(colorKey);

        if (image == null) {
            int height = descent + lineGap + padBottom;
            int width = charWidth(ch) + padLeft + padRight;
            int centerX = width >> 1;
            int centerY = height >> 1;

            int rowLen = width * height;
            // Pixel buffer is shared by all fonts and only grows; it is static and drawn without
            // holding a lock.
            if (pixelBuffer == null || pixelBuffer.length < rowLen) {
                pixelBuffer = new int[rowLen];
            }

            byte[] rasterData = (byte[])glyphRows[yPos].elementAt(charIdx);
            int len2 = rasterData.length;

            // Background is transparent white so the halo test below can find untouched pixels.
            fill(pixelBuffer, 0, rowLen, 0xFFFFFF);
            int bpp = alphaEncoded ? 3 : 2;

            for (int i = 0; i < len2; i += bpp) {
                int i2 = rasterData[i];
                int j = rasterData[i + 1];
                if (rotation >= 90 - rotationOffset && rotation < 180 - rotationOffset) {
                    int k = i2;
                    i2 = centerX - (j - centerY);
                    j = centerY + (k - centerX);
                } else if (rotation >= 180 - rotationOffset
                           && rotation < 270 - rotationOffset) {
                    i2 = centerX - (i2 - centerX);
                    j = centerY - (j - centerY);
                } else if (rotation >= 270 - rotationOffset
                           && rotation < 360 - rotationOffset) {
                    int k = i2;
                    i2 = centerX + (j - centerY);
                    j = centerY - (k - centerX);
                }
                int index = i2 + j * width;
                // Pixels rotated or placed outside the cell are dropped rather than wrapped.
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
                        int r = alpha << 24;
                        pixelBuffer[index] = (rgbColor & 0xFFFFFF) + r;
                    }
                    if (smoothed) {
                        // mark empty neighbouring pixels with a translucent white halo
                        int smoothLeft = i2 - 1 < 0 ? 0 : i2 - 1;
                        int smoothRight = i2 + 1 > width - 1 ? width - 1 : i2 + 1;
                        int smoothTop = j - 1 < 0 ? 0 : j - 1;
                        int smoothBottom = j + 1 > height - 1 ? height - 1 : j + 1;
                        j = smoothTop * width;
                        // Bottom and right bounds are exclusive, so the halo covers only the pixel
                        // and its up-left neighbours.
                        while (smoothTop < smoothBottom) {
                            for (i2 = smoothLeft; i2 < smoothRight; i2++) {
                                if (pixelBuffer[j + i2] == 0xFFFFFF) {
                                    pixelBuffer[j + i2] = 0xA0FFFFFF;
                                }
                            }
                            smoothTop++;
                            j += width;
                        }
                    }
                }
            }

            Image image3 = (Image)Image.createRGBImage(pixelBuffer, width,
                    height, true);
            image = new ImageWrapper();
            image.image = image3;
            try {
                // A failed cache store still draws the glyph; it is just rendered again next time.
                cache.put(colorKey, image);
            } catch (Exception e) {
            }
        }

        // Anchor 20 is top-left; the cell is shifted so its padding lines up with x and y.
        g.drawImage(image, x - padLeft, y - lineGap, 20);
    }

    /**
     * start is ignored; filling always begins at index 0.
     */
    private static void fill(int[] dst, int start, int len, int col) {
        for (int i = 0; i < len; i++) {
            dst[i] = col;
        }
    }

    public final boolean isSystemFont() {
        return false;
    }

    public final int getMaxCharWidth() {
        return maxAdvance;
    }
}
