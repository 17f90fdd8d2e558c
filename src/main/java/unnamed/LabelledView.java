package unnamed;

/**
 * Base for text presenting views
 */
public interface LabelledView extends Widget {

    /**
     * Returns the text of the field
     */
    String getText();

    /**
     * Replaces the text of the field
     */
    void setText(String text);

    /**
     * Returns the label drawn above the field.
     */
    String getTitle();

    /**
     * Returns the input constraints (the same value as getConstraints)
     */
    public int getInputMode();

    /**
     * Sets the input constraints (the same value as setConstraints)
     */
    public void setInputMode(int mode);

    /**
     * Returns the input constraints
     */
    public int getConstraints();

    /**
     * Sets the input constraints
     */
    public void setConstraints(int columns);

    /**
     * Returns the supported input modes
     */
    int getSupportedModes();

    /**
     * Returns the text length, where typed characters are inserted
     */
    public int getCaretIndex();

    /**
     * Sets the suggestion shown under the field
     */
    public void setSuggestion(String suggestion);

    /**
     * Returns the suggestion set with setSuggestion
     */
    public String getSuggestion();

    /**
     * Returns the hint shown while the field is empty
     */
    public String getHint();

    /**
     * Sets the letter case mode: 1 upper, 2 lower, 3 first letter upper
     */
    public void setCaseMode(int caseMode);

    /**
     * Returns the letter case mode
     */
    public int getCaseMode();

    /**
     * Sets view font
     */
    public void setFont(TextFont font);

    /**
     * Returns view font
     */
    public TextFont getFont();
}
