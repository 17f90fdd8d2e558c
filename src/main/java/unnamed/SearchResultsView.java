package unnamed;

/**
 * Plain container that popup panels such as OptionPicker and RouteForm build on.
 */
public class SearchResultsView extends SelectableContainer {

    public SearchResultsView(int id, ObjectFactory factory) {
        super(id, factory);
    }
}
