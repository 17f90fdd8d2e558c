package unnamed;

/**
 * The business detail view: arrows to the previous and next result and the fields of one business.
 */
public abstract interface BusinessDetailView extends ContainerNode {
	
	/**
	 * true shows the arrow to the previous result. setRightArrow does the same for the next one.
	 */
	public abstract void setLeftArrow(boolean shown);
	
	public abstract void setRightArrow(boolean active);
	
	public abstract void showDetails(String title, String distance, int rating, String firstLine,
			String secondLine, String phone, String[] hours, String payment,
			String description, boolean advertised, boolean prioritySold, boolean hasMoreInfo);
}
