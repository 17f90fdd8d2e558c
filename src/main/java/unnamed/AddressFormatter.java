package unnamed;

/**
 * Formats an address entry as one line (street, city, state zip).
 */
public final class AddressFormatter {
    public static String formatAddress(SearchEntry entry) {
        // All formatting is done by PlaceUtils.formatFullAddress.
        return PlaceUtils.formatFullAddress(entry);
    }
}
