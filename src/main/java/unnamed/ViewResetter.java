package unnamed;

public final class ViewResetter extends AbstractLayout {
    protected ViewResetter() {
    }


    /**
     * Runs the container's own layout hook, then refreshes the container and its direct children
     * through their renderers, calling finishLayout last.
     */
    public final void layout(ContainerNode container) {
        container.layoutChildren();
        container.refresh(false);
        container.setDirty(false);
        for (int i = 0; i < container.getChildCount(); ++i) {
            container.getChild(i).refresh(false);
        }
        container.finishLayout();
    }
}
