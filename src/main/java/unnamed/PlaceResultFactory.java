package unnamed;

/**
 * Builds place results, either an empty one or one read from a stream.
 */
public interface PlaceResultFactory {

  /**
   * Takes no arguments, like the PlaceResult default constructor.
   */
  public PlaceResult createRecord();

  /**
   * Takes the same arguments as the PlaceResult constructor that reads a DataNode.
   */
  public PlaceResult decode(DataNode in,
          RecordFactory recordSetFactory,
          ItemFactory itemFactory) ;
}
