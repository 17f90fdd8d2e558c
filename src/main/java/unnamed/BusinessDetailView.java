package unnamed;

/**
 * The business detail view: arrows to the previous and next result and the fields of one business.
 */
public abstract interface BusinessDetailView extends ContainerNode {
	
	public abstract void setLeftArrow(boolean shown);
	
	public abstract void setActive(boolean active);
	
	public abstract void showProfile(String screenName, String fullName, int year, String joined,
			String email, String photoUrl, String[] links, String location,
			String status, boolean active, boolean locked, boolean suspended);
}
