/*
 * Holds two char arrays that setChars assigns together, plus an offset and a timestamp.
 */
package unnamed;

public final class CharPair {
   
   public char[] primary;
   public char[] secondary;
   public int offset;
   public long timestamp;
   
   public final void setChars(char[] primaryChars, char[] secondaryChars) {
      this.primary = primaryChars;
      this.secondary = secondaryChars;
   }
}
