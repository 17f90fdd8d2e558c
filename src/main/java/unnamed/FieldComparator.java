package unnamed;

public interface FieldComparator extends SessionSource {
    int compareFields(String first, String second, String third, String fourth, String fifth);
}
