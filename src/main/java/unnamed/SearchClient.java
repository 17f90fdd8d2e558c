package unnamed;

public interface SearchClient extends SessionSource {
    int compareFields(String first, String second, String third, String fourth, String fifth);
}
