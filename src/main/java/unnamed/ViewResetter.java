package unnamed;

public final class ViewResetter extends AbstractPanelBase {
    protected ViewResetter() {
    }


    /**
     * Lays out first, then clears focus and dirty on the container and focus on direct children
     * only, calling onHidden last.
     */
    public final void resetView(ContainerNode container) {
        container.layoutChildren();
        container.setFocused(false);
        container.setDirty(false);
        for (int i = 0; i < container.getChildCount(); ++i) {
            container.getChild(i).setFocused(false);
        }
        container.onHidden();
    }
}
