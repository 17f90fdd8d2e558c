/*
 * Shows a list of FeatureEntry items as pages of nine numbered cards over a map and handles keys
 * and taps on them. addToMap must run first, because it creates the nine card overlays plus the
 * highlight, address toggle, next-results field and details hint that every other method
 * dereferences. After that, accepts and handlePointer translate events into selectCard, nextPage
 * or the previous-page step. These reuse the same nine cards by relabelling them and toggling
 * their visibility. Shared state is pageStart, always a multiple of nine, and cursor, the absolute
 * index of the selected item, or -1 after any page change meaning nothing is selected. Choosing an
 * expanded item is not done here: it is reported to commandListener with selectCommand and the
 * cursor.
 */
package unnamed;

import java.util.Vector;

public final class PagedList extends FormItem
{
    Vector items;
    int cursor = 0;
    private int pageStart = 0;
    private InputEvent lastEvent;
    private CounterItem highlight;
    private Vector cards = new Vector();
    private AddressToggle addressToggle;
    private NextResultsField nextResults;
    private HintFooter detailsHint;
    private ResourceBundle cardBundle;
    private int selectCommand;
    private int closeCommand;
    Vector itemActions;

    public PagedList(Vector items, int cursor, MapView mapView, ResourceBundle resourceBundle,
                              ObjectFactory factory, ItemContext listener, SessionManager session)
    {
        super(-1, -1, 0, mapView, resourceBundle, factory, listener, session);
        this.items = items;
        this.cursor = cursor;
        // Rounds down to the start of the page holding the cursor: cursor 20 gives 20/9=2, times 9
        // = 18. A cursor of -1 gives 0, because Java division truncates toward zero.
        this.pageStart = cursor / 9 * 9;
        this.cardBundle = resourceBundle;
        this.selectCommand = 714;
        this.closeCommand = 715;
    }

    public final void onChange()
    {
    }

    public final void addToMap(MapState map)
    {
        // With no selection, item 0 is used for the map centre and the highlight.
        int effectiveCursor = cursor == -1 ? 0 : cursor;
        FeatureEntry selected = (FeatureEntry) items.elementAt(effectiveCursor);
        
        // Stored as {latitude, longitude}; findZoomLevel reads index 0 as latitude and index 1 as
        // longitude.
        int[] centerPoint = new int[] { selected.getAddress().getLatitude(), selected.getAddress().getLongitude() };
        
        // Despite its name this holds a zoom level, capped at 14 before it is turned into a scale.
        int maxCharWidth = findZoomLevel(items, centerPoint);
        if (maxCharWidth > 14)
            maxCharWidth = 14;
        map.setZoom (lifecycleHandler.getProjection().getLevelScale(maxCharWidth));
        map.setCenterX(centerPoint[0]);
        map.setCenterY(centerPoint[1]);
        
        int remaining = items.size() - pageStart;
        // Example: 22 items with pageStart 18 leave 4 remaining, so 4 cards are shown.
        int visibleCount = Math.min(9, remaining);
        
        // Cards are added from slot 9 down to slot 1, so cards element 0 is slot 9 and the last
        // element is slot 1. The other methods therefore reach slot i+1 through
        // cards.elementAt(cards.size()-i-1). All nine cards are always created, with a null item
        // and hidden when past the page's end, so later pages can reuse them.
        for (int i = 8; i >= 0; i--)
        {
            FeatureEntry item = null;
            
            if (i < visibleCount)
            {
                int itemIndex = i + pageStart;
                item = (FeatureEntry) items.elementAt(itemIndex);
            }
            CounterItem card = new CounterItem(
                        item, super.serviceLocator, cardBundle, i + 1, false);
            map.addOverlay(card);
            cards.addElement(card);
            if (i >= visibleCount)
                card.setVisible(false);
        }
        
        // The highlight number wraps by nine: cursor 2 gives 3, cursor 8 gives 0.
        highlight = new CounterItem(selected,
                super.serviceLocator, cardBundle, (effectiveCursor + 1) % 9, true);
        highlight.setVisible(false);
        map.addOverlay(highlight);
        
        // Uses cursor rather than effectiveCursor, so a cursor of -1 gives 0 here.
        addressToggle = new AddressToggle(selected, 1, (cursor + 1) % 9 , super.serviceLocator, cardBundle);
        map.addOverlay(addressToggle);
        
        nextResults = new NextResultsField(super.serviceLocator, cardBundle);
        nextResults.setShowNext(true);
        map.addOverlay(nextResults);
        
        // Example: 22 items at pageStart 18 hide the field (22 < 27), but 18 items at pageStart 9
        // keep it shown (18 < 18 is false).
        if (items.size() < pageStart + 9)
            nextResults.setShowNext(false);
        
        detailsHint = new HintFooter(super.serviceLocator, cardBundle);
        detailsHint.setVisible(false);
        map.addOverlay(detailsHint);
    }

    public final boolean accepts(InputEvent evt)
    {
        // A type-1 event with command 1001 steps back a page; it is ignored on the first page
        // because pageStart must be at least 9.
        if (evt.getType() == 1
                && evt.getEventX() == 1001
                && pageStart >= 9)
        {
            cursor = -1;
            pageStart -= 9;
            // All nine cards are refilled without a bounds check. This works because pageStart
            // only advances past a page when more items follow it, so every earlier page is full.
            for (int i = 0; i < cards.size(); i++)
            {
                CounterItem item = (CounterItem) cards.elementAt (cards.size() - i - 1);

                FeatureEntry entry = (FeatureEntry) items.elementAt(pageStart + i);
                item.updateFrom (entry, i + 1);
                item.setVisible(true);
            }
            // After a page change the highlight points at the first item of the page but stays
            // hidden until a card is picked.
            FeatureEntry detailItem = (FeatureEntry) items.elementAt(pageStart);
            addressToggle.setExpanded(false);
            highlight.updateFrom (detailItem, 1);
            highlight.setVisible(false);
            nextResults.setShowNext(true);
            detailsHint.setVisible(false);
            
            MapState map;
            
            if ((map = this.lifecycleHandler.getCurrentPen()) != null
                    && detailItem.getAddress() != null)
            {
                int[] centerPoint = new int[] { detailItem.getAddress().getLatitude(), detailItem.getAddress().getLongitude() };
                
                int zoomLevel = findZoomLevel(items, centerPoint);
                if (zoomLevel > 14)
                    zoomLevel = 14;
                map.setZoom (lifecycleHandler.getProjection().getLevelScale(zoomLevel));
                
                int centerX = detailItem.getAddress().getLatitude();
                int centerY = detailItem.getAddress().getLongitude();

                map.setCenterX(centerX);
                map.setCenterY(centerY);
                lifecycleHandler.connect(map);
            }
            // Item actions stay disabled while nothing is selected; selectCard enables them again.
            setChildrenVisible(false);
            // This is the only path through accepts that returns true.
            return true;
        }
        
        // The same event object delivered twice is acted on once, because the check compares
        // references.
        if (evt != this.lastEvent && evt.getType() == 2)
        {
            this.lastEvent = evt;

            int keyCode = evt.getEventY();
            
            // The next-page key is acted on even when the next-results field is hidden; nextPage
            // itself decides whether there is a later page.
            if (keyCode == -20 && nextResults != null)
                return nextPage();
            // When the address toggle is expanded, this key reports the selection by sending
            // selectCommand with the absolute cursor wrapped as an Integer.
            if (keyCode == -19 && addressToggle.isExpanded())
            {
                if (commandListener != null)
                {
                    Vector params = new Vector();
                    params.addElement(new Integer(cursor));
                    this.commandListener.runCommand(selectCommand, params);
                }
                return false;
            }
            
            int key = super.serviceLocator.getCharLookup().digitOf (evt.getEventY());
            
            // Turns the character into its digit value, for example '3' becomes 3. Non-digit
            // characters fall outside 1..9 and are ignored.
            key -= '0';
            // Only digits naming a card on the current page count: a page holding 4 items accepts
            // 1 to 4.
            if (key >= 1 && key <= 9 && key <= items.size() - pageStart)
                selectCard(key);
        }
        return false;
            
    }

    /**
     * Returns the first zoom level, starting at 1, at which half the screen spans more world
     * distance than the farthest item of the current page from the centre, on both axes. If no
     * level fits, it returns sizeTable.length-1.
     */
    private int findZoomLevel(Vector items, int[] center)
    {
        int baseX, baseY;
        int w = this.parentScreen.getWidth();
        int h = this.parentScreen.getHeight();
        
        // Before the parent screen has a size, the map view's width and height are used instead.
        if (w <= 0 || h <= 0)
        {
            w = lifecycleHandler.getHeadingTransform().getViewWidth();
            h = lifecycleHandler.getHeadingTransform().getViewHeight();
        }
        baseX = w / 2;
        baseY = h / 2;
        
        int maxDeltaX = 0;
        int maxDeltaY = 0;
        
        Projection metrics;
        // The local names are crossed: originY is the longitude-based world coordinate and originX
        // the latitude-based one. Likewise, maxDeltaX collects longitude-axis distances and
        // maxDeltaY latitude-axis distances.
        int originY = (metrics = lifecycleHandler.getProjection()).lonToWorldX(center[1]);
        int originX = metrics.latToWorldY(center[0]);

        for (int i = this.pageStart; i < pageStart + 9 && i < items.size(); i++)
        {
            FeatureEntry entry = (FeatureEntry) items.elementAt(i);
            
            int x = metrics.latToWorldY(entry.getAddress().getLatitude());
            int y = metrics.lonToWorldX(entry.getAddress().getLongitude());
            
            int deltaY = Math.abs(y - originY);
            int deltaX = Math.abs(x - originX);
            
            if (deltaY > maxDeltaX)
                maxDeltaX = deltaY;
            if (deltaX > maxDeltaY)
                maxDeltaY = deltaX;
        }
        
        int zoom = 1;
        
        MapTransform zoomControl = this.lifecycleHandler.getHeadingTransform();
        
        synchronized (lifecycleHandler.getMapView().getLock ())
        {
            // Rotation is cleared while measuring, under the map view's lock, so that
            // screen-to-world conversion is not turned by the heading. It is restored before
            // returning.
            int volume = zoomControl.getRotation();
            zoomControl.setRotation(0);
            
            // smallest zoom level at which all entries of the page fit on the screen
            for (; zoom < Projection.sizeTable.length - 1; zoom++)
            {
                int[] location1 = new int[] { 0, 0 };
                int[] location2 = new int[] { baseX, baseY };
                
                zoomControl.toWorldAt(location1, zoom, originY, originX);
                zoomControl.toWorldAt (location2, zoom, originY, originX);
                
                // Compares the world distance between the screen corner (0,0) and the screen
                // centre at this zoom against the largest item offsets. For example, a 240x320
                // view measures from (0,0) to (120,160).
                if (Math.abs (location2[1] - location1[1]) > maxDeltaX && Math.abs (location2[0] - location1[0]) > maxDeltaY)
                    break;
            }
            zoomControl.setRotation (volume);
            
            return zoom;
        }
    }

    final void setChildrenVisible(boolean enabled)
    {
        // Without item actions there is nothing to enable or disable.
        if (this.itemActions == null)
            return;
        
        for (int i = 0; i < this.itemActions.size(); i++)
        {
            FormItem item = (FormItem) itemActions.elementAt(i);
            item.setEnabled(enabled);
        }
    }

    private void selectCard(int number)
    {
        MapState map = this.lifecycleHandler.getCurrentPen();
        // number is the 1-based slot on the current page. Example: pageStart 9 and cursor 11 with
        // number 3 gives 12 == 12, so picking the already selected card toggles its details
        // instead of reselecting.
        if (number + pageStart == cursor + 1 && cursor != -1)
        {
            addressToggle.setExpanded (!addressToggle.isExpanded());
            
            if (nextResults != null)
                nextResults.setShowNext (!addressToggle.isExpanded());
            
            detailsHint.setVisible (addressToggle.isExpanded());
            // The highlight flips its own current visibility rather than following the toggle
            // state.
            highlight.setVisible (!highlight.shown);
        }
        else
        {
            // Example: pageStart 9 and number 3 select cursor 11.
            cursor = pageStart + (number - 1);
            
            FeatureEntry entry = (FeatureEntry) items.elementAt(cursor);
            
            if (map != null && entry.getAddress() != null)
            {
                int centerX = entry.getAddress().getLatitude();
                int centerY = entry.getAddress().getLongitude();
                
                map.setCenterX(centerX);
                map.setCenterY(centerY);
            }
            
            addressToggle.update(number, entry);
            // A newly picked card always opens expanded, which hides next-results and shows the
            // details hint.
            addressToggle.setExpanded(true);
            highlight.updateFrom (entry, number);
            highlight.setVisible(true);
            
            if (nextResults != null)
                nextResults.setShowNext (!addressToggle.isExpanded());
            
            detailsHint.setVisible (addressToggle.isExpanded());
        }
        
        if (map != null)
            lifecycleHandler.connect(map);
        
        setChildrenVisible(true);
    }

    private boolean nextPage()
    {
        // Pages forward only when items exist beyond the current page; otherwise it falls through
        // to the close check below.
        if (items.size() > 9 + pageStart)
        {
            MapState map = lifecycleHandler.getCurrentPen ();
            int nextIndex = 0;
            int nextStart;
            
            if (pageStart + 9 >= items.size ())
            {
                cursor = -1;
                nextIndex = 0;
                pageStart = 0;
            }
            else
            {
                cursor = -1;
                nextStart = pageStart + 9;
                nextIndex = nextStart;
                pageStart += 9;
            }
            
            // All cards are hidden first, so slots past the end of a short final page stay hidden.
            for (int i = 0; i < cards.size(); i++)
            {
                CounterItem item = (CounterItem) cards.elementAt (cards.size() - i - 1);
                item.setVisible (false);
            }
            
            // Example: 22 items with the new pageStart 18 refill only slots 1 to 4.
            int count = Math.min(9, items.size() - pageStart);
            
            for (int i = 0; i < count; i++)
            {
                CounterItem item = (CounterItem) cards.elementAt(cards.size() - i - 1);
                
                FeatureEntry entry = (FeatureEntry) items.elementAt(pageStart + i);
                item.updateFrom (entry, i + 1);
                item.setVisible(true);
            }
            
            FeatureEntry next = (FeatureEntry) items.elementAt(nextIndex);
            addressToggle.setExpanded (false);
            highlight.updateFrom (next, 1);
            highlight.setVisible (false);
            // Next is offered only when the new page is full. A list whose length is a multiple of
            // nine therefore shows it on its last page.
            nextResults.setShowNext (count == 9);
            detailsHint.setVisible (false);
            
            if (map != null && next.getAddress () != null)
            {
                int centerX = next.getAddress().getLatitude ();
                int centerY = next.getAddress().getLongitude ();

                map.setCenterX(centerX);
                map.setCenterY(centerY);
                lifecycleHandler.connect(map);
            }
            setChildrenVisible(false);
            
            return false;
        }
        
        // Reached when there is no later page. closeCommand is sent only when the list length is a
        // multiple of nine: 18 items send it, 22 items do nothing.
        if (commandListener != null && items.size() % 9 == 0)
            commandListener.runCommand(closeCommand, null);
            
        return false;
    }

    /**
     * Only event kind 4 is handled, with an int[] {x, y} tap position as payload. Targets are
     * tested in order (cards, next results, details hint, address toggle) and the first hit wins.
     */
    public final boolean handlePointer(InputEvent evt)
    {
        boolean handled = false;
        
        if (evt.getEventX () == 4)
        {
            int[] tapLocation = (int[]) evt.getPayload();
            int tapX = tapLocation[0];
            int tapY = tapLocation[1];
            
            for (int i = 0; i < cards.size(); i++)
            {
                // Slot i+1 again sits at index cards.size()-i-1. Cards are hit-tested by their
                // last drawn bounds, without checking their visibility.
                CounterItem item = (CounterItem) cards.elementAt (cards.size() - i -1);

                if (BaseWidget.containsPoint(item.getBoundsX(), item.getBoundsY(),
                        item.getBoundsWidth(), item.getBoundsHeight(), tapX, tapY))
                {
                    selectCard(i + 1);
                    handled = true;
                    break;
                }
            }
            
            if (!handled && nextResults != null && nextResults.isShowNext()
                    && BaseWidget.containsPoint(nextResults.getBoundsX(), nextResults.getBoundsY(),
                            nextResults.getBoundsWidth(), nextResults.getBoundsHeight(),
                            tapX, tapY))
            {
                nextPage();
                handled = true;
            }
            
            if (!handled && detailsHint != null && detailsHint.isShown()
                    && BaseWidget.containsPoint(detailsHint.getBoundsX(), detailsHint.getBoundsY(), detailsHint.getBoundsWidth(),
                            detailsHint.getBoundsHeight(), tapX, tapY))
            {
                // A hint tap while expanded reports the selection like the select key does, and
                // returns false even though the tap was acted on.
                if (addressToggle.isExpanded())
                {
                    if (commandListener != null)
                    {
                        Vector params = new Vector();
                        params.addElement(new Integer(cursor));
                        this.commandListener.runCommand(selectCommand, params);
                    }
                    return false;
                }
                handled = true;
            }
            
            if (!handled
                    && addressToggle != null
                    && BaseWidget.containsPoint(addressToggle.getBoundsX(), addressToggle.getBoundsY(),
                            addressToggle.getBoundsWidth(), addressToggle.getBoundsHeight(), tapX, tapY))
            {
                // A tap on the expanded toggle reports the selection; on a collapsed toggle it is
                // only counted as handled.
                if (addressToggle.isExpanded())
                {
                    if (commandListener != null)
                    {
                        Vector params = new Vector();
                        params.addElement(new Integer(cursor));
                        this.commandListener.runCommand(this.selectCommand, params);
                    }
                    return false;
                }
                handled = true;
            }
            return handled;
        }
        return handled;
    }
}
