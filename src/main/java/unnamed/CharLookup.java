package unnamed;

/**
 * Maps indices and characters to codes and checks which characters are valid.
 */
public interface CharLookup {
  public int getCode(int i);
  public boolean isValid(int ch);
  public char charAt(int ch);
}
