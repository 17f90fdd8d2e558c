package unnamed;

/**
 * Receives enable and active state changes and the fields of a user profile.
 */
public abstract interface AccountListener extends ContainerNode {
	
	public abstract void setLeftArrow(boolean shown);
	
	public abstract void setActive(boolean active);
	
	public abstract void showProfile(String screenName, String fullName, int year, String joined,
			String email, String photoUrl, String[] links, String location,
			String status, boolean active, boolean locked, boolean suspended);
}
