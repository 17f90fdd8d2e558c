package unnamed;

/**
 * The place detail view: shows the name, rating, address lines, phone, hours and notes of a place.
 */
public interface PlaceDetailView extends ContainerNode {
   /**
    * Takes every field in one call; hours is an array and rating is a plain int.
    */
   void showDetails(String name, int rating, String addressLine1, String addressLine2, String phone, String[] hours, String payment, String description, boolean advertised);
}
