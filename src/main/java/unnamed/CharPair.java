package unnamed;

/**
 * Two character arrays plus an offset and a timestamp.
 */
public final class CharPair {
   
   public char[] primary;
   public char[] secondary;
   public int offset;
   public long timestamp;
   
   public final void setChars(char[] var1, char[] var2) {
      this.primary = var1;
      this.secondary = var2;
   }
}
