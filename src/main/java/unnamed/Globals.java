package unnamed;

// holds the shared application configuration
public final class Globals {

  /**
   * Static and mutable; every reader shares whatever was last assigned.
   */
  public static AppConfig current;

}
