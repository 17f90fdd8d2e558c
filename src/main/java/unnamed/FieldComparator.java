package unnamed;

public interface FieldComparator extends Transaction {
    int compareFields(String first, String second, String third, String fourth, String fifth);
}
