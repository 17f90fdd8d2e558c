package unnamed;

/**
 * The place detail view: shows the name, rating, address lines, phone, hours and notes of a place.
 */
public interface PlaceDetailView extends ContainerNode {
   void onResult(String key, int kind, String first, String second, String third, String[] values, String fourth, String fifth, boolean flag);
}
