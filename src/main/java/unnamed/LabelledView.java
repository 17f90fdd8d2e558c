package unnamed;

/**
 * Base for text presenting views
 */
public interface LabelledView extends Widget {

    /**
     * Returns the text of the field
     */
    String getSubtitle();

    /**
     * Replaces the text of the field
     */
    void setSubtitle(String subtitle);

    /**
     * Returns the label drawn above the field.
     */
    String getTitle();

    /**
     * Returns the input constraints (the same value as getColumns)
     */
    public int getCursor();

    /**
     * Sets the input constraints (the same value as setColumns)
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
     * Returns the text length, where typed characters are inserted
     */
    public int getPadding();

    /**
     * Sets the suggestion shown under the field
     */
    public void setIcon(String icon);

    /**
     * Returns the suggestion set with setIcon
     */
    public String getFooter();

    /**
     * Returns the hint shown while the field is empty
     */
    public String getAltText();

    /**
     * Sets the letter case mode: 1 upper, 2 lower, 3 first letter upper
     */
    public void setFontSize(int index);

    /**
     * Returns the letter case mode
     */
    public int getFontSize();

    /**
     * Sets view font
     */
    public void setFont(TextFont font);

    /**
     * Returns view font
     */
    public TextFont getFont();
}
