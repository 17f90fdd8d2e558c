/*
 * Builds a result table from an optional header container and a scrolling list of TableRow items,
 * which two link items can bracket. getPreviousLink puts the previous link at list index 0,
 * getMoreLink appends the more link at the end, and addRow inserts rows before the more link, so
 * index arithmetic elsewhere skips the first link when it is present. finishLayout is meant to run
 * once the rows are laid out: it shifts and sizes each header label to match the first row's
 * cells. getSelectedRow turns the list selection into a row index or a negative code for a link.
 */
package unnamed;

/**Displays results as table rows, with optional column headers and previous/more result links.*/
public final class ResultsListPanel extends SelectableContainer
implements MapSource {
    public ResultsListPanel(int[] columnWidths,
    	 int focusColumn,
    	boolean hasHeader,
    	 int id,
        ObjectFactory factory)
    {
        super(id, factory);
        setLayout(factory . getContainerLayout(2));
        setInsets(0, 0,0,0);;
        setWrapping(true);
        setSpacing(Theme.current.progressBarBorder);
        setBackgroundColors(-1, -1);
        setForegroundColors(-1, -16777216);

        this.columnWidths = columnWidths;
        // The gap is fixed here and copied into each row by addRow.
        this.columnGap = 2;
        this.focusColumn = focusColumn;
        // The header is added before the list, so it is child 0 of this panel and the list is
        // child 1; addRow's selectedIndex handling depends on that order.
        if (hasHeader) {
            headerPanel = factory . createPlainContainer(-2);
            headerPanel.setLayout( factory . getContainerLayout(1) );
            headerPanel.setBackgroundColors(Theme.current.accentDarkColor, Theme.current.accentDarkColor);
            headerPanel.setVisible( true);
            addChild(headerPanel);
        }

        resultList = factory . createScrollContainer(-1);
        resultList.setWrapping( false);
        addChild(resultList);

        // The links are created here but are not placed in the list; getPreviousLink and
        // getMoreLink insert them the first time they are requested.
        previousLink = factory.createCountingItem("Previous Results", 0);
        // Both links use a preferred width near Integer.MAX_VALUE so they order after every row.
        previousLink.setPreferredWidth( Integer.MAX_VALUE - 1);
        previousLink.setTextModel( factory . getFont(4));
        previousLink.setInsets(Theme.current.gridPaddingLeft, previousLink.getRightInset(), Theme.current.gridPaddingRight, Theme.current.gridPaddingBottom);
        moreLink = factory.createCountingItem("More Results", 0);
        moreLink.setTextModel( factory . getFont(4));
        moreLink.setPreferredWidth( Integer.MAX_VALUE - 1);
        moreLink.setInsets(Theme.current.gridPaddingLeft, moreLink.getRightInset(), Theme.current.gridPaddingRight, Theme.current.gridPaddingBottom);
    }


    /**
     * After the normal frame, outlines the header in its unfocused background colour, when a
     * header exists.
     */
    protected final void paintFrame(GraphicsContext canvas) {
        super.paintFrame(canvas);

        if (headerPanel != null) {
            canvas . setColor(headerPanel . getBackgroundColor(false));
            canvas . drawRect(headerPanel . getOffsetX(), headerPanel . getOffsetY(),
            	headerPanel . getWidth(), headerPanel . getHeight() );
        }
    }

    /**
     * Draws vertical column dividers across the full panel height, starting at column 1 so that no
     * line comes before the first column. Without a header, positions come from the first data
     * row's cells; with one, they come from the header labels. Each line sits one pixel left of
     * the middle of the gap before the cell: an offset of 40 with spacing 4 gives x = 40 - 2 - 1 =
     * 37.
     */
    protected final void paintContent(GraphicsContext canvas) {
        canvas . setColor(-16777216);

        if (headerPanel == null) {
            if (resultList.getChildCount() > 0) {
                Widget firstRow = resultList.getChild(0);
                if (firstRow == previousLink && resultList.getChildCount() > 1) {
                    firstRow = resultList.getChild(1);
                }

                if (firstRow instanceof ContainerNode) {
                    ContainerNode item = (ContainerNode)firstRow;

                    // Indexing up to columnWidths.length relies on the row having one child per
                    // column, which addRow enforces.
                    for (int i = 1; i < columnWidths.length; i++) {
                        Widget label = item.getChild(i);
                        canvas.drawLine((label.getOffsetX() - label.getSpacing() / 2) - 1, 0,   (label.getOffsetX() - label.getSpacing() / 2) - 1, getHeight());
                    }
                }
            }
        }
        else {
            canvas . setColor(Theme.current.accentDarkColor);
            for (int i = 1; i < columnWidths.length; i++) {
                Widget label;
                // A missing header label is skipped, so headers with fewer labels than columns
                // still paint.
                if ((label = headerPanel.getChild(i)) == null) {
                    continue;
                }

                canvas.drawLine((label.getOffsetX() - headerPanel.getSpacing() / 2) - 1, 0, (label.getOffsetX() - headerPanel.getSpacing() / 2) - 1, getHeight());
            }
        }
    }


    /**
     * Rebuilds the header labels and does nothing when the panel was built without a header. Each
     * name becomes a non-focusable counting item numbered by its column, with the header's
     * foreground colours and, when the header alignment is nonzero, that alignment.
     */
    public final void setHeader(String[] columnNames, int[] offsets, int[] alignments, LabelItem trailingLabel)
    {
        if (headerPanel != null)
        {
            headerPanel . removeAllChildren();

            int alignment = headerPanel . getAlignment();
            int borderFocused = headerPanel . getForegroundColor(true);
            int borderUnfocused = headerPanel . getForegroundColor(false);
            int focusFore = 16777215;
            int focusBack = 16777215;

            LabelItem[] labels = new LabelItem[columnNames.length];
            for (int i = 0; i < columnNames.length; i++) {
                labels[i] = host . createCountingItem(columnNames[i], i);
                labels[i] . setFocusable(false);
                labels[i] . setBackgroundColors(focusBack, focusFore);
                labels[i] . setForegroundColors(borderFocused, borderUnfocused);
                labels[i] . setTextModel(host . getFont(4));
                if (alignment != 0) {
                    labels[i] . setAlignment(alignment);
                }
            }

            // offsets and alignments may be null or shorter than columnNames; only the labels they
            // cover get an override.
            for (int i = 0; i < labels.length; i++) {
                if (offsets != null && i < offsets.length) {
                    // Replaces only the first inset value and keeps the other three.
                    labels[i] . setInsets(offsets[i], labels[i] . getRightInset(), labels[i] . getTopInset(), labels[i] . getBottomInset());
                }
                if (alignments != null && i < alignments.length) {
                    labels[i] . setAlignment(alignments[i]);
                }
                labels[i] . setBackgroundColors(headerPanel . getBackgroundColor(true),
                	headerPanel . getBackgroundColor(false));
                headerPanel . addChild(labels[i]);
            }

            // The trailing label keeps its own focused background but takes the header's unfocused
            // one; finishLayout treats it as a width reserve and places it after the last column.
            if (trailingLabel != null) {
                trailingLabel . setBackgroundColors(trailingLabel . getBackgroundColor(true),
                	headerPanel . getBackgroundColor(false ));
                headerPanel . addChild(trailingLabel);
            }
        }
    }


    /**
     * Builds a TableRow that shares this panel's renderer, column widths, gap and focus column,
     * fills it with the cells in order and places it in the result list. It throws when the cell
     * count differs from the column count. The row is constructed with this panel's own child
     * count, not the list's.
     */
    public final ContainerNode addRow(Widget[] cells) {
        TableRow row = new TableRow(getChildCount(), host);
        row.setRenderer(rowRenderer);
        row.setSpacing(Theme.current.stepDividerHeight);
        row.columnWidths = columnWidths;
        row.columnGap    = columnGap;
        row.sortColumn   = focusColumn;

        if (cells.length != row.columnWidths.length) {
            throw new RuntimeException("The count of labels is not equal to count of columns in TableItem");
        }
        // Empties the row first so that it holds exactly cells.length children in column order.
        row.removeAllChildren();

        for (int i = 0; i < cells.length; i++) {
            row.addChild(cells[i]);
        }

        row.refresh();
        row.setBackgroundColors(getBackgroundColor(true), getBackgroundColor(false));
        row.setForegroundColors(getForegroundColor(true), getForegroundColor(false));

        // When focusColumn is a valid index, only that cell of the row can take focus.
        if (focusColumn >= 0 && focusColumn < cells.length) {
            for (int i = 0; i < row.getChildCount(); i++) {
                if (i == focusColumn) {
                    row.getChild(i).setFocusable(true);
                }
                else {
                    row.getChild(i).setFocusable(false);
                }
            }
        }

        // When moreLink is the last child, the row is inserted before it instead of being
        // appended.
        if (resultList.getChild(resultList.getChildCount() - 1) != moreLink) {
            resultList.addChild(row);
        }
        else {
            resultList.insertChild(resultList.getChildCount() - 1, row);
        }

        // selectedIndex indexes this panel's children: with a header, 0 is the header, so 1
        // selects the result list; without one, the list is 0.
        if (headerPanel == null) {
            if (super . selectedIndex == -1) {
                super . selectedIndex = 0;
            }
        }
        else if (super . selectedIndex == -1 || super . selectedIndex == 0) {
            super . selectedIndex = 1;
        }

        // Each added row moves the list selection back to the first data row, which is index 1
        // when the previous link occupies index 0.
        if (resultList.getChild(0) == previousLink) {
            resultList.setSelectedIndex(1);
        }
        else {
            resultList.setSelectedIndex(0);
        }

        // The row went into resultList rather than through this panel's addChild, so it is counted
        // only here.
        itemCount++;
        return row;
    }


    /**
     * Resets the row count along with the children.
     */
    public final void removeAllChildren() {
        itemCount = 0;
        super.removeAllChildren();
    }


    /**
     * Only TableRow children added directly to this panel are counted; other widgets leave
     * itemCount unchanged.
     */
    public final void addChild(Widget child) {
        if (child instanceof TableRow) {
            itemCount++;
        }
        super.addChild(child);
    }


    public final void insertChild( int n,  Widget child) {
        if (child instanceof TableRow) {
            itemCount++;
        }
        super.insertChild(n, child);
    }


    /**
     * Aligns the header with the first data row, skipping the previous link when it is at index 0.
     * Each header label moves horizontally onto its cell and takes the cell's width.
     */
    public final void finishLayout() {
        if (resultList.getChildCount() > 0) {
            Widget firstRow = resultList.getChild(0);

            if (firstRow == previousLink && resultList.getChildCount() > 1) {
                firstRow = resultList.getChild(1);
            }

            if (firstRow instanceof ContainerNode) {
                ContainerNode item = (ContainerNode)firstRow;
                int reservedWidth = 0;
                Widget headerLabel = null;

                // A header with more children than the row has an extra trailing label, such as
                // moreResults. Its preferred width is taken as a width reserve for the last column.
                if (headerPanel != null && headerPanel.getChildCount() > item.getChildCount()) {
                   int lastIndex = headerPanel.getChildCount() - 1;
                    headerLabel = headerPanel.getChild(lastIndex);
                    reservedWidth = headerLabel.getPreferredWidth();
                }

                for (int i = 0; i < item.getChildCount(); i++) {
                    Widget label = item.getChild(i);
                    Widget headerChild;

                    if (headerPanel != null && i < headerPanel.getChildCount()) {
                        headerChild = headerPanel.getChild(i);

                        // The label is shifted by the gap between the absolute positions: with a
                        // cell at 50 and a header label at 44, the label's offset grows by 6.
                        int deltaLeft = label.getAbsoluteX() - headerChild.getAbsoluteX();
                        headerChild.setOffsetX(headerChild.getOffsetX() + deltaLeft);
                        if (i == item.getChildCount() - 1) {
                            // The last header label is narrowed by the reserve, and the trailing
                            // label starts right after it: a cell width of 120 with a reserve of
                            // 30 gives 90, and the trailing label sits at offset plus 90.
                            headerChild.setWidth(label.getWidth() - reservedWidth);
                            if (headerLabel != null) {
                                headerLabel.setOffsetX(headerChild.getOffsetX() + headerChild.getWidth() );
                            }
                        }
                        else {
                            // The other labels are widened by stepDividerHeight, the row spacing
                            // set in addRow, so that they reach across the gap to the next cell.
                            headerChild.setWidth(label.getWidth() + Theme.current.stepDividerHeight );
                        }
                    }

                    // This runs for every cell, so both links end at the last cell's x offset.
                    previousLink.setOffsetX(label.getOffsetX());
                    moreLink.setOffsetX(previousLink.getOffsetX());
                }
            }
        }
    }


    /**
     * Appends the link only when it is not already last, so repeated calls add it once.
     */
    public final LabelItem getMoreLink() {
        if (resultList.getChild(resultList.getChildCount() - 1) != moreLink) {
            resultList.addChild(moreLink);
        }
        return moreLink;
    }


    /**
     * Inserts the link at index 0 only once; addRow and getSelectedRow then treat that index as
     * the link, not a row.
     */
    public final LabelItem getPreviousLink() {
        if (resultList.getChild(0) != previousLink) {
            resultList.insertChild(0, previousLink);
        }
        return previousLink;
    }


    /**
     * Returns -3 for the previous link, -2 for the more link, and -1 when nothing is at the
     * selected index. Otherwise it returns a zero-based row index, which is one less than the list
     * index when the previous link is first: list index 3 then gives row 2.
     */
    public final int getSelectedRow() {
         int selectedIndex = resultList.getSelectedIndex();

        if (resultList.getChild(selectedIndex) == previousLink) {
            return -3;
        }
        else if (resultList.getChild(selectedIndex) == moreLink) {
            return -2;
        }
        else if (resultList.getChild(selectedIndex) != null) {
            return (resultList.getChild(0) == previousLink) ? selectedIndex - 1 : selectedIndex;
        }
        else {
            return -1;
        }
    }

    /**
     * Set by other code; addRow gives it to every new row.
     */
    Renderer rowRenderer = null;
    private ScrollableItem resultList = null;
    int itemCount;
    private ContainerNode headerPanel;

    private int[] columnWidths;
    private int columnGap;
    private int focusColumn;

    private LabelItem previousLink;
    private LabelItem moreLink;
}
