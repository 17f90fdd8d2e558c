package unnamed;

/**
 * Builds cache records, either a default one or one read from a stream.
 */
public interface CacheRecordFactory {

  public CacheRecord createRecord();

  public CacheRecord decode(DataStream in,
          RecordFactory recordSetFactory,
          ItemFactory itemFactory) ;
}
