/*
 * Declares three lookups on integer key codes: a mapped code, a digit-key test and a digit
 * character.
 */
package unnamed;

public interface CharLookup {
  public int mapKey(int keyCode);
  public boolean isDigitKey(int code);
  public char digitOf(int code);
}
