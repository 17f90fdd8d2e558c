package unnamed;

/**
 * Callback through which a panel is resized, renumbered and repainted.
 */
public interface PanelCallback extends ContainerNode {
	
	void setSize(int width, int height);
	
	void setIndex(int panelId);
	
	void repaint();
}
