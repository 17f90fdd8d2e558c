package unnamed;

/**
 * Builds cache records, either a default one or one read from a stream.
 */
public interface CacheRecordFactory {

  public PlaceResult createRecord();

  public PlaceResult decode(DataNode in,
          RecordFactory recordSetFactory,
          ItemFactory itemFactory) ;
}
