/*
 * Holds one bundle's strings and binary resources for the current language, keyed by integer id.
 * setCurrentLanguage clears both tables and the image cache. It then reads the "bundle.property"
 * and "bundle.binary" files, first from the global folder and then from the language folder, and
 * finally applies the records saved in the RecordStoreCache under the hash of "all" and then under
 * the hash of the language. Binaries are read through loadBinary, and getImage decodes and caches
 * them through the image factory. save writes both tables back as one DataNode tree.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;

public final class DefaultResourceBundle implements ResourceBundle {
  // PNG file signature followed by the first bytes of the IHDR chunk length
  private static byte[] PNG_SIGNATURE = new byte[] {-119, 80, 78, 71, 13, 10, 26, 10,  0, 0};
  /**
   * Folder name used in every resource path, as /global/all/<baseName> and
   * /global/<language>/<baseName>.
   */
  private String baseName;
  private String language;
  private RecordStoreCache store;
  private ObjectTable stringTable;
  /**
   * Each value is either a byte[] (from setBytes or a type 1 record) or a String resource path
   * (from "bundle.binary" or a type 2 record); loadBinary handles both.
   */
  private ObjectTable binaryTable;
  /**
   * Passed in by the caller rather than created here, and cleared on every language change
   * together with the two tables.
   */
  private ObjectTable imageCache;
  private ObjectFactory imageFactory;
  /**
   * Set only by restore and written back by save, so a bundle with no stored record saves version
   * 0.
   */
  private int version = 0;
  private Transport streamFactory;

  /**
   * Delegates to the private constructor; the byte argument is not read.
   */
  protected DefaultResourceBundle(String iBundleName, RecordStoreCache iStore, ObjectTable iImageCache, String iLanguage, Transport iStreamFactory, byte iTmp) {
    this(iBundleName, iStore, iImageCache, iLanguage, iStreamFactory);
  }

  private DefaultResourceBundle(String iBundleName, RecordStoreCache iStore, ObjectTable iImageCache, String iLanguage, Transport iStreamFactory) {
    baseName = iBundleName;
    store = iStore;
    stringTable = new ObjectMap();
    binaryTable = new ObjectMap();
    imageCache = iImageCache;
    streamFactory = iStreamFactory;

    // Must run after the tables and imageCache are assigned, because it clears all three and would
    // fail on a null field.
    setCurrentLanguage(iLanguage);
  }

  public final void setImageFactory(ObjectFactory iFactory) {
    imageFactory = iFactory;
  }

  public final String getLanguage() {
    return language;
  }

  public final String getString(int iKeyID) {
    Object lObject;

    // Returns null both for a missing id and for a value that is not a String.
    lObject = stringTable.get(new Integer(iKeyID));
    if (lObject instanceof String) {
      return (String)(lObject);
    }

    return null;
  }

  /**
   * A byte[] value is returned as it is and a String value is read as a resource path. An id with
   * no entry falls back to /global/all/<baseName>/<id>.png, so for baseName "x" and id 5 it tries
   * "/global/all/x/5.png". Any other value, or a failed read, gives null.
   */
  private byte[] loadBinary(int iKeyID) {
    Object lObject;

    lObject = binaryTable.get(new Integer(iKeyID));
    if (lObject instanceof byte[]) {
      return (byte[])lObject;
    } else if (lObject instanceof String) {
      byte[] lBytes;
      lBytes = readResource((String)(lObject));
      if (lBytes != null) {
        return lBytes;
      }
    } else if (lObject == null) {
      byte[] lBytes;
      lBytes = readResource(new StringBuffer().append("/global/all/").append(baseName).append("/").append(iKeyID).append(".png").toString());
      if (lBytes != null) {
        return lBytes;
      }
    }

    return null;
  }

  public final byte[] getBytes(int iKeyID) {
    byte[] lBytes;

    lBytes = loadBinary(iKeyID);
    // Without an image factory the bytes are returned with no signature check.
    if (imageFactory == null) {
      return lBytes;
    }
    // raw PNG data must be obtained through the image factory instead
    if ((lBytes != null) && (lBytes.length >= PNG_SIGNATURE.length)) {
      int i;
      for (i = 0; i < PNG_SIGNATURE.length; i++) {
        if (PNG_SIGNATURE[i] != lBytes[i]) {
          break;
        }
      }
      // i only reaches the signature length when all ten leading bytes match; a mismatch breaks
      // out early, and data shorter than ten bytes skips the check.
      if (i == PNG_SIGNATURE.length) {
        throw new SecurityException("Please use IUIFactoryBase.createImage() to create image");
      }
    }

    return lBytes;
  }

  /**
   * Returns null when the id has no data, when no image factory is set, when decoding gives null,
   * or when anything throws, since the catch swallows every Throwable.
   */
  public final Object getImage(int iKeyID, int iSize) {
    Object lObject;
    lObject = null;

    try {
      Integer lImageKey;
      // cache key combines the resource id with the low byte of the size
      lImageKey = new Integer((iKeyID << 8) | (iSize & 0x000000FF));
      // For id 3 and size 16 the key is (3 << 8) | 16 = 784, so each id and size pair is cached on
      // its own.
      if (imageCache.contains(lImageKey) == true) {
        lObject = imageCache.get(lImageKey);
      } else {
        byte[] lBytes;
        lBytes = loadBinary(iKeyID);
        if (lBytes != null) {
          if (imageFactory != null) {
            lObject = imageFactory.createTransformedImage(lBytes, iSize);
            if (lObject != null) {
              // Only non-null results are cached, so an id that fails to decode is loaded and
              // decoded again on the next call.
              imageCache.put(lImageKey, lObject);
            }
          }
        }
      }
    } catch (Throwable lEx) {}

    return lObject;
  }

  /**
   * A missing resource is skipped without error. Any exception, including a bad key inside
   * parseEntry, ends the read of that file, but the entries already put stay in the table.
   */
  private void loadEntries(String iPath, String iFileName, ObjectTable iObjectTable, boolean iIsBinary) {
    try {
      String lResourceName;
      lResourceName = new StringBuffer().append(iPath).append("/").append(iFileName).toString();

      InputStream lInputStream;
      lInputStream = getClass().getResourceAsStream(lResourceName);
      if (lInputStream == null) {
        return;
      }
      int lSize;
      // Read to the end of the stream: available() may be 0 or short, and read() may return part.
      ByteArrayOutputStream lOut = new ByteArrayOutputStream();
      byte[] lBytes;
      lBytes = new byte[512];
      while ((lSize = lInputStream.read(lBytes)) != -1) {
        lOut.write(lBytes, 0, lSize);
      }
      lInputStream.close();
      lBytes = lOut.toByteArray();

      int i;
      int j;
      j = 0;
      // Each '\n' ends an entry, and the else branch takes a last line that has no trailing
      // newline. A trailing '\r' is removed later by trim.
      for (i = 0; i < lBytes.length; i++) {
        if (lBytes[i] == '\n') {
          parseEntry(iPath, new String(lBytes, j, i - j).trim(), iObjectTable, iIsBinary);
          j = i + 1;
        } else if (i == (lBytes.length - 1)) {
          parseEntry(iPath, new String(lBytes, j, (i - j) + 1).trim(), iObjectTable, iIsBinary);
          j = i + 1;
        }
      }
    } catch (Throwable lEx) {}
  }

  /**
   * The key is the decimal number before the first tab, or before the first space when the line
   * has no tab. A non-numeric key throws NumberFormatException, which is caught in loadEntries.
   */
  private void parseEntry(String iPath, String iLine, ObjectTable iObjectTable, boolean iIsBinary) {
    String lLine;
    lLine = iLine.trim();
    if (lLine.length() == 0) {
      return;
    }
    int lTabPos;
    lTabPos = lLine.indexOf('\t');
    if (lTabPos == -1) {
      lTabPos = lLine.indexOf(' ');
    }
    if (lTabPos != -1) {
      String lKey;
      lKey = lLine.substring(0, lTabPos).trim();
      String lValue;
      // The value runs from the separator to the end and is trimmed, so extra separators are
      // dropped. For example "12\tHello\\tWorld" gives key 12 and the value Hello, a tab, World.
      lValue = lLine.substring(lTabPos).trim();
      lValue = unescape(lValue);
      int lKeyID;
      lKeyID = Integer.parseInt(lKey);
      if (iIsBinary == true) {
        String lResourceName;
        // Binary entries are stored as full paths under the folder being read, so "a.png" in
        // /global/all/x becomes "/global/all/x/a.png" for loadBinary to read later.
        lResourceName = new StringBuffer().append(iPath).append("/").append(lValue).toString();
        iObjectTable.put(new Integer(lKeyID), lResourceName);
      } else {
        iObjectTable.put(new Integer(lKeyID), lValue);
      }
    } else {
      // A line with only a key stores the empty string for that id.
      int lKeyID;
      lKeyID = Integer.parseInt(lLine);
      iObjectTable.put(new Integer(lKeyID), "");
    }
  }

  /**
   * Returns null for a null or empty name, a missing resource or any read error; otherwise it
   * returns the whole stream.
   */
  private byte[] readResource(String iResourceName) {
    try {
      if ((iResourceName == null) || (iResourceName.length() <= 0)) {
        return null;
      }

      InputStream lInputStream;
      lInputStream = getClass().getResourceAsStream(iResourceName);
      if (lInputStream == null) {
        return null;
      }
      ByteArrayOutputStream lOut = new ByteArrayOutputStream();
      byte[] lBytes;
      lBytes = new byte[512];
      int lSize;
      while ((lSize = lInputStream.read(lBytes)) != -1) {
        lOut.write(lBytes, 0, lSize);
      }
      lInputStream.close();
      lBytes = lOut.toByteArray();

      return lBytes;
    } catch (Throwable lEx) {
    }

    return null;
  }

  private static String unescape(String iInString) {
    int lLength = iInString.length();
    StringBuffer lOutBuffer = new StringBuffer(lLength);
    int lIndex = 0;
    while (lIndex < lLength) {
      char lAChar = iInString.charAt(lIndex++);
      if (lAChar != '\\') {
        lOutBuffer.append(lAChar);
      } else {
        lAChar = iInString.charAt(lIndex++);
        if (lAChar == 'u') {
          int lValue = 0;
          for (int i = 0; i < 4; i++) {
            lAChar = iInString.charAt(lIndex++);
            switch (lAChar) {
              case '0':
              case '1':
              case '2':
              case '3':
              case '4':
              case '5':
              case '6':
              case '7':
              case '8':
              case '9': {
                lValue = (lValue << 4) + lAChar - '0';
                break;
              }
              case 'a':
              case 'b':
              case 'c':
              case 'd':
              case 'e':
              case 'f': {
                lValue = (lValue << 4) + 10 + lAChar - 'a';
                break;
              }
              case 'A':
              case 'B':
              case 'C':
              case 'D':
              case 'E':
              case 'F': {
                lValue = (lValue << 4) + 10 + lAChar - 'A';
                break;
              }
              default: {
                throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
              }
            }
          }
          lOutBuffer.append((char)(lValue));
        } else {
          if (lAChar == 't') {
            lAChar = '\t';
          } else if (lAChar == 'r') {
            lAChar = '\r';
          } else if (lAChar == 'n') {
            lAChar = '\n';
          } else if (lAChar == 'f') {
            lAChar = '\f';
          }
          lOutBuffer.append(lAChar);
        }
      }
    }

    return lOutBuffer.toString();
  }

  /**
   * Replaces any path stored for the id. save later writes it as a type 1 record, and loadBinary
   * returns it directly.
   */
  public final void setBytes(int iKeyID, byte[] iBytes) {
    try {
      binaryTable.put(new Integer(iKeyID), iBytes);
    } catch (Throwable lEx) {}
  }

  /**
   * The root node holds the version, child 0 holds one node per string (id, text), and child 1
   * holds one node per binary (id, type, data or path). restore reads back exactly this layout.
   * Every entry in the tables is written, including those loaded from bundle files.
   */
  public final void save() {
    ObjectTable lStringTable = stringTable;
    ObjectTable lBinaryTable = binaryTable;

    DataNode lStream = this.streamFactory.createNode();
    DataNode lString = this.streamFactory.createNode();
    DataNode lByte = this.streamFactory.createNode();
    lStream.addChild(lString);
    lStream.addChild(lByte);
    lStream.writeLong(version);

    Enumeration lEnumeration = lStringTable.keys();
    while (lEnumeration.hasMoreElements()) {
      Integer lIntKey = (Integer)lEnumeration.nextElement();
      String lValue = (String)lStringTable.get(lIntKey);
      if (lValue != null) {
        DataNode lEntry = this.streamFactory.createNode();
        lString.addChild(lEntry);
        lEntry.writeLong(lIntKey.intValue());
        lEntry.writeString(lValue);
      }
    }

    lEnumeration = lBinaryTable.keys();
    while (lEnumeration.hasMoreElements()) {
      Integer lIntKey = (Integer)lEnumeration.nextElement();
      Object lValue = lBinaryTable.get(lIntKey);
      if (lValue != null) {
        // entry type 1 holds raw bytes, type 2 a resource path
        if (lValue instanceof byte[]) {
          byte[] lBits = (byte[])lValue;
          DataNode lEntry = this.streamFactory.createNode();
          lByte.addChild(lEntry);
          lEntry.writeLong(lIntKey.intValue());
          lEntry.writeLong(1);
          lEntry.setBinary(lBits);
        } else if (lValue instanceof String) {
          String lPath = (String)lValue;
          DataNode lEntry = this.streamFactory.createNode();
          lByte.addChild(lEntry);
          lEntry.writeLong(lIntKey.intValue());
          lEntry.writeLong(2);
          lEntry.writeString(lPath);
        }
      }
    }

    byte[] lValue = lStream.getBytes();
    // The record is saved only under the current language's hash, never under "all", and
    // setCurrentLanguage reads it back after the file entries.
    store.putEntry(new Integer(language.hashCode()), lValue);
    store.save();
  }

  private void setCurrentLanguage(String iLanguage) {
    String lLanguage = iLanguage;

    language = lLanguage;
    stringTable.clear();
    binaryTable.clear();
    imageCache.clear();

    String lStringGlobalPath = new StringBuffer().append("/global/all/").append(baseName).toString();
    String lStringLocalPath = new StringBuffer().append("/global/").append(language).append("/").append(baseName).toString();

    loadEntries(lStringGlobalPath, "bundle.property", stringTable, false);
    loadEntries(lStringLocalPath, "bundle.property", stringTable, false);
    loadEntries(lStringGlobalPath, "bundle.binary", binaryTable, true);
    loadEntries(lStringLocalPath, "bundle.binary", binaryTable, true);

    // Without a store only the bundle files are loaded. The "all" record is applied before the
    // language record, so both are put after the file entries.
    if (store != null) {
      byte[] lRec = store.getEntry(new Integer("all".hashCode()));
      if (lRec != null) {
        restore(lRec, stringTable, binaryTable);
      }
      lRec = store.getEntry(new Integer(language.hashCode()));
      if (lRec != null) {
        restore(lRec, stringTable, binaryTable);
      }
    }
  }

  /**
   * decodeNode and getChild run outside the try, so a malformed record throws back into
   * setCurrentLanguage and the constructor. Errors inside the entry loops only stop the rest of
   * that record. version is overwritten by each record read, so when both exist the language
   * record's value is the one kept.
   */
  private void restore(byte[] iRec, ObjectTable iStringTable, ObjectTable iBinaryTable) {
    DataNode lStream = this.streamFactory.decodeNode(iRec, 0);
    DataNode lString = lStream.getChild(0);
    DataNode lByte = lStream.getChild(1);
    version = (int)lStream.readLong(0);

    try {
      int i;
      for (i = 0; i < lString.getChildCount(); i++) {
        DataNode lEntry = lString.getChild(i);
        int lIntKey = (int)lEntry.readLong(0);
        String lValue = lEntry.readString(0);

        iStringTable.put(new Integer(lIntKey), lValue);
      }

      for (i = 0; i < lByte.getChildCount(); i++) {
        DataNode lEntry = lByte.getChild(i);
        int lIntKey = (int)lEntry.readLong(0);
        int lType = (int)lEntry.readLong(1);
        // Record types of 1 and 2 match what save writes; any other type is skipped.
        if (lType == 1) {
          byte[] lValue = lEntry.getBinary();
          if (lValue != null) {
            iBinaryTable.put(new Integer(lIntKey), lValue);
          }
        } else if (lType == 2) {
          String lValue = lEntry.readString(0);
          if (lValue != null) {
            iBinaryTable.put(new Integer(lIntKey), lValue);
          }
        }
      }
    } catch (Throwable lEx) {}
  }
}
