package unnamed;

/**
 * Base for text presenting views
 */
public interface LabelledView extends Widget {

    /**
     * Returns the subtitle
     */
    String getSubtitle();

    /**
     * Sets the subtitle
     */
    void setSubtitle(String subtitle);

    /**
     * Returns the title.
     */
    String getTitle();

    /**
     * Returns caret position
     */
    public int getCursor();

    /**
     * Moves caret to position
     */
    public void setCursor(int position);

    /**
     * Returns number of columns
     */
    public int getColumns();

    /**
     * Sets number of columns
     */
    public void setColumns(int columns);

    /**
     * Returns rows number
     */
    int getRows();

    /**
     * Returns padding
     */
    public int getPadding();

    /**
     * Sets the icon
     */
    public void setIcon(String icon);

    /**
     * Returns footer text
     */
    public String getFooter();

    /**
     * Returns alternative text
     */
    public String getAltText();

    /**
     * Sets font size
     */
    public void setFontSize(int index);

    /**
     * Get font size
     */
    public int getFontSize();

    /**
     * Sets view font
     */
    public void setFont(Font2 font);

    /**
     * Returns view font
     */
    public Font2 getFont();
}
