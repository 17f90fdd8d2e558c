/*
 * Draws a tiled map onto a canvas and turns key and pointer events into panning. setCanvas holds
 * m_Lock while it either draws straight onto the given graphics or renders into one of two
 * off-screen pictures that trade places each frame, then draws the current map state's overlays on
 * top. drawContents asks the session's polygon filler for the tile keys covering the view, then
 * draws cached tile images or a loading marker for tiles with no data. handleKey adds pan offsets
 * both to this object and to the heading transform shared with the session, and clampPan then
 * shifts them against the projected world corners. Until setSelection supplies a MapState, drawing
 * and input return without doing anything.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MapViewController implements MapView {
    /**
     * Panel that supplies width and height; getWidth and getHeight dereference it, so setPanel
     * must run before any drawing or clamping.
     */
    public Refreshable m_View;
    /**
     * Current map state; while null, setCanvas draws nothing and handleKey returns false.
     */
    private MapState m_Pen;
    private SessionManager m_Session;
    private MapProjection m_Projection;
    /**
     * Heading transform taken from the session at construction; handleKey and clampPan add to its
     * panX and panY directly.
     */
    private HeadingTransform m_PanTransform;
    private int m_ProgressIconId;
    private ObjectFactory m_Factory;
    /**
     * Guards the map state, pan offsets and off-screen pictures; getLock hands it out so callers
     * can hold it across several calls.
     */
    private Object m_Lock = new Object();
    /**
     * Last finished frame when double buffering; it becomes the next draw target after a swap.
     */
    private Picture m_RetainedScreen = null;
    /**
     * Picture the next buffered frame is drawn into; it is allocated at view size on first use.
     */
    private Picture m_DrawScreen = null;
    /**
     * Screen shift since the last buffered frame, reset to 0 once that frame is copied out; the
     * key and drag handlers also accumulate it into the transform.
     */
    private int panX = 0;
    private int panY = 0;
    /**
     * Set true by setSelection and cleared only at the end of a completed setCanvas frame.
     */
    private boolean m_Redraw = true;
    /**
     * Integer.MAX_VALUE means no key is held; on a type 2 event m_PressedY receives the key code
     * compared against -3 to -6 when panning.
     */
    private int m_PressedX = Integer.MAX_VALUE;
    private int m_PressedY = Integer.MAX_VALUE;
    private long m_PressedTime = -1;
    private ResourceBundle m_Bundle;
    private ObjectTable m_ImageCache;
    private ObjectTable m_IconCache;
    private boolean m_EnablePan = true;
    private boolean m_EnableScroll = true;
    /**
     * Last pointer position during a drag; -1 means no drag start has been recorded.
     */
    private int m_LastPX = -1;
    private int m_LastPY = -1;
    private Picture m_ProgressIcon;
    /**
     * Static, so the config values read by the most recently constructed controller apply to all
     * instances.
     */
    private static int m_ImageCacheSize = 30;
    private static int m_PanSpeed = 20;
    private boolean m_DoubleBuffered = false;
    /**
     * Config key whose Integer value 1 turns double buffering on; it is read again on every frame.
     */
    private Integer m_DoubleBufferedKey = new Integer(8);

    public MapViewController(SessionManager session, int progressIconId) {
        this.m_ProgressIconId = progressIconId;
        this.m_Session = session;
        this.m_Projection = session.projection;
        this.m_Factory = session.factory;
        this.m_Bundle = session.bundle;
        this.m_PanTransform = (HeadingTransform) session.getHeadingTransform();
        if (session.config != null) {
            Object obj;
            // Config key 11 replaces the cache size and key 21 the pan step; non-Integer or
            // missing values keep the defaults of 30 and 20.
            if ((obj = session.config.get(new Integer(11))) instanceof Integer) m_ImageCacheSize = ((Integer) obj).intValue();
            if ((obj = session.config.get(new Integer(21))) instanceof Integer) m_PanSpeed = ((Integer) obj).intValue();
        }
        // Both caches are created after the config lookup, so a configured size takes effect here.
        m_ImageCache = session.transport.createCache(m_ImageCacheSize, true);
        m_IconCache = session.transport.createCache(m_ImageCacheSize, true);
    }

    public final void setSelection(MapState mapInfo, boolean redraw) {
        synchronized (m_Lock) {
            this.m_Pen = mapInfo;
            if (m_View != null) m_View.setMap(mapInfo);
            // A false argument never clears a pending redraw; only a finished frame does.
            if (redraw) this.m_Redraw = redraw;
        }
    }

    /**
     * Projects the view centre, for example (120,160) on a 240x320 view, back through the pan
     * transform and passes the first world component to worldYToLat.
     */
    public final int getCenterLatitude() {
        int[] point;
        (point = new int[2])[0] = getWidth() / 2;
        point[1] = getHeight() / 2;
        m_PanTransform.toWorld(point, false);
        int x = point[0];
        m_Session.getRequestEncoder();
        return m_Projection.worldYToLat(x);
    }

    public final int getCenterLongitude() {
        int[] point;
        (point = new int[2])[0] = getWidth() / 2;
        point[1] = getHeight() / 2;
        m_PanTransform.toWorld(point, false);
        int y = point[1];
        m_Session.getRequestEncoder();
        return m_Projection.worldXToLon(y);
    }

    /**
     * With both pictures dropped, the next buffered frame allocates new ones and does a full
     * redraw.
     */
    public final void clearCaches() {
        m_ImageCache.clear();
        m_IconCache.clear();
        m_RetainedScreen = null;
        m_DrawScreen = null;
    }

    public final Object getLock() {
        return m_Lock;
    }

    public final int getWidth() {
        return m_View.getWidth();
    }

    public final int getHeight() {
        return m_View.getHeight();
    }

    /**
     * A null region means the whole view; otherwise corner 0 is top-left and corner 2
     * bottom-right, so {{0,280},{240,280},{240,320},{0,320}} clips to x 0, y 280, size 240x40.
     */
    private void drawContents(GraphicsContext canvas, int[][] mapInfo) {
        int mapX = 0;
        int mapY = 0;
        int mapWidth = getWidth();
        int mapHeight = getHeight();
        if (mapInfo != null) {
            mapX = mapInfo[0][0];
            mapY = mapInfo[0][1];
            mapWidth = mapInfo[2][0] - mapX;
            mapHeight = mapInfo[2][1] - mapY;
        }

        Quad placeholder;
        Vector tiles = null;
        Vector placeholders = null;
        Vector regionInfo;
        MapState current;
        if ((current = m_Pen) != null) {
            int lat = current.centerX;
            int lon = current.centerY;
            int zoom = current.zoom;
            int tileLatOffset = m_Projection.getLevelOfScale(zoom);
            int tileWidth = m_Projection.getLevelScale(tileLatOffset);
            HeadingTransform transform;
            (transform = m_Session.getHeadingTransform()).setCenter(lat, lon);
            transform.setRotation(0);
            transform.setZoom(tileWidth);
            transform.applyRotation();
            // Clamping runs after recentring, so the pan offsets are checked against the new
            // centre and scale before tiles are chosen.
            this.clampPan();
            PolygonFiller outliner = m_Session.getPolygonFiller();
            m_Session.getRequestEncoder();
            m_Session.getRequestEncoder();
            // Fills the polygon filler's result with the tile keys covering the region at this
            // level.
            outliner.buildOutline(transform, tileLatOffset, false, true, mapInfo, true);
            ZoneSampler zones = m_Session.getPolygonFiller().result;
            // Tile requests are sent only when no key is held or panning or scrolling is disabled;
            // releasing a key (type 8 in handleKey) sends them instead.
            if (m_PressedX == Integer.MAX_VALUE || !this.m_EnablePan || !this.m_EnableScroll) m_Session.dispatch(zones);
            Vector found = new Vector();
            int count = zones.count;
            int level = zones.level;
            TileLookup poller = m_Session.getTileLookup();
            int[] point = new int[2];
            m_Session.getRequestEncoder();
            // The level-0 tile size is used as the side length of every placeholder square.
            int scale = this.m_Projection.getTileSize(0);

            for (int n = 0; n < count; ++n) {
                long key;
                CacheEntry entry;
                // A tile with a cache entry is drawn from data; a missing one becomes a square
                // outline at its projected top-left corner.
                if ((entry = poller.getEntry(key = zones.keys[n])) != null) {
                    found.addElement(entry);
                } else {
                    // no data yet: remember the tile outline as a placeholder
                    Quad quad = new Quad();
                    m_Session.getRequestEncoder();
                    this.m_Projection.getTileSize(level);
                    int left = this.m_Projection.tileTop(key, level);
                    int right = this.m_Projection.tileLeft(key, level);
                    point[0] = left;
                    point[1] = right;
                    transform.toScreen(point, 0, false);
                    // Corners run (x,y), (x,y+s), (x+s,y+s), (x+s,y); with s 64 and top-left
                    // (10,20) they are (10,20), (10,84), (74,84), (74,20).
                    quad.x0 = point[0];
                    quad.y0 = point[1];
                    quad.x1 = point[0];
                    m_Session.getRequestEncoder();
                    quad.y1 = point[1] + scale;
                    quad.x2 = point[0] + scale;
                    m_Session.getRequestEncoder();
                    quad.y2 = point[1] + scale;
                    quad.x3 = point[0] + scale;
                    quad.y3 = point[1];
                    found.addElement(quad);
                }
            }

            regionInfo = found;
        } else {
            regionInfo = null;
        }

        int i;
        // This loop dereferences regionInfo without a null check.
        for (i = 0; i < regionInfo.size(); ++i) {
            // Entries are sorted into two lazily created vectors, so a null vector later means
            // there is nothing of that kind to draw.
            if (regionInfo.elementAt(i) instanceof CacheEntry) {
                if (tiles == null) {
                    tiles = new Vector(20);
                }

                tiles.addElement(regionInfo.elementAt(i));
            } else if (regionInfo.elementAt(i) instanceof Quad) {
                if (placeholders == null) {
                    placeholders = new Vector(20);
                }

                placeholders.addElement(regionInfo.elementAt(i));
            }
        }

        // The background rectangle is drawn inside the clip first, then placeholders, then tiles.
        canvas.pushClip(mapX, mapY, mapWidth, mapHeight);
        canvas.setColor(MapProjection.getTint());
        canvas.drawRect(mapX, mapY, mapWidth, mapHeight);
        if (placeholders != null) {
            for (i = 0; i < placeholders.size(); ++i) {
                placeholder = (Quad) placeholders.elementAt(i);
                // Addition binds tighter than the shift, so this is the midpoint (x0 + x2) / 2,
                // for example (10 + 74) >> 1 = 42.
                int centerX = placeholder.x0 + placeholder.x2 >> 1;
                int centerY = placeholder.y0 + placeholder.y2 >> 1;
                // The progress icon is fetched once and kept; with m_ProgressIconId of -1 the gray outline
                // and "Loading" text are always drawn instead.
                if (m_ProgressIcon == null && this.m_ProgressIconId != -1) m_ProgressIcon = this.m_Factory.createBundleImage(this.m_ProgressIconId, 0, this.m_Bundle);
                if (m_ProgressIcon == null || m_ProgressIcon.getImage() == null) {
                    canvas.setColor(8421504);
                    canvas.drawLine(placeholder.x0, placeholder.y0, placeholder.x1, placeholder.y1);
                    canvas.drawLine(placeholder.x1, placeholder.y1, placeholder.x2, placeholder.y2);
                    canvas.drawLine(placeholder.x2, placeholder.y2, placeholder.x3, placeholder.y3);
                    canvas.drawLine(placeholder.x3, placeholder.y3, placeholder.x0, placeholder.y0);
                    canvas.setColor(10526880);
                    canvas.setFont(this.m_Factory.getDefaultFont());
                    canvas.drawString("Loading", centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    canvas.drawImage(m_ProgressIcon, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }

        if (tiles != null) {
            HeadingTransform transform = m_Session.getHeadingTransform();
            int[] point = new int[2];

            for (i = 0; i < tiles.size(); ++i) {
                CacheEntry entry;
                byte[] payload;
                // Entries whose payload is null are skipped and leave only the background.
                if ((payload = (entry = (CacheEntry) tiles.elementAt(i)).getPayload()) != null) {
                    long tileKey = entry.getKey();
                    int tileLevel = entry.getLevel();
                    m_Session.getRequestEncoder();
                    m_Projection.getTileSize(tileLevel);
                    int left = this.m_Projection.tileTop(tileKey, tileLevel);
                    int right = this.m_Projection.tileLeft(tileKey, tileLevel);
                    point[0] = left;
                    point[1] = right;
                    transform.toScreen(point, 0, false);
                    m_Session.getRequestEncoder();
                    Long cacheKey = new Long(tileKey);
                    Picture image;
                    // Each tile key's image is decoded once and then served from the image cache,
                    // which clearCaches empties.
                    if (m_ImageCache.contains(cacheKey)) {
                        image = (Picture) m_ImageCache.get(cacheKey);
                    } else {
                        image = this.m_Factory.decodeImage(payload);
                        m_ImageCache.put(cacheKey, image);
                    }

                    // The tile's top-left corner is placed at its projected screen point.
                    canvas.drawImage(image, point[0], point[1], Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        canvas.popClip();
    }

    public final void setCanvas(GraphicsContext graphics) {
        // Any Throwable in a frame is caught and the frame is abandoned; leaving the synchronized
        // block releases the lock, and m_Redraw stays set.
        try {
            System.currentTimeMillis();
            synchronized (this.m_Lock) {
                if (this.m_Pen == null) return;

                Object option;
                // Re-reading the option every frame lets a config change switch buffering on the
                // next frame.
                if (this.m_Session.config != null && (option = this.m_Session.config.get(this.m_DoubleBufferedKey)) instanceof Integer) {
                    this.m_DoubleBuffered = ((Integer) option).intValue() == 1;
                }

                if (this.m_DoubleBuffered) {
                    // The picture is created at the current view size; setViewWidth and
                    // setViewHeight drop it when the size changes.
                    if (this.m_DrawScreen == null) this.m_DrawScreen = this.m_Factory.createImage(this.getWidth(), this.getHeight());

                    Picture buffer;
                    GraphicsContext bufferGraphics = (buffer = this.m_DrawScreen).getGraphics();
                    int[][] region = null;
                    this.m_Redraw = true;
                    if (this.m_Redraw || this.m_RetainedScreen == null) {
                        System.currentTimeMillis();
                        this.drawContents(bufferGraphics, null);
                    } else {
                        // reuse the previous frame and redraw only the strip uncovered by panning
                        bufferGraphics.drawImage(this.m_RetainedScreen, -panX, -panY, Graphics.TOP | Graphics.LEFT);
                        System.currentTimeMillis();
                        int edgeY;
                        // Only a purely vertical or purely horizontal shift gets a strip; a
                        // diagonal shift leaves region null, so drawContents redraws the whole
                        // view.
                        if (this.panX == 0) {
                            if (this.panY > 0) {
                                // The old frame is drawn shifted by the pan, so a positive panY
                                // uncovers the bottom rows: with height 320 and panY 20 the strip
                                // is rows 300 to 320, clamped at 0.
                                if ((edgeY = this.getHeight() - this.panY) < 0) {
                                    edgeY = 0;
                                }

                                region = new int[][]{{0, edgeY}, {this.getWidth(), edgeY}, {this.getWidth(), this.getHeight()}, {0, this.getHeight()}};
                            } else {
                                // A negative panY uncovers the top: panY -20 gives rows 0 to 20,
                                // clamped to the view height.
                                if ((edgeY = -this.panY) > this.getHeight()) {
                                    edgeY = this.getHeight();
                                }

                                region = new int[][]{{0, 0}, {this.getWidth(), 0}, {this.getWidth(), edgeY}, {0, edgeY}};
                            }
                        } else if (this.panY == 0) {
                            int edgeX;
                            if (this.panX > 0) {
                                // Horizontal strips mirror the vertical case: with width 240 and
                                // panX 30 the strip is columns 210 to 240.
                                if ((edgeX = this.getWidth() - this.panX) < 0) {
                                    edgeX = 0;
                                }

                                region = new int[][]{{edgeX, 0}, {this.getWidth(), 0}, {this.getWidth(), this.getHeight()}, {edgeX, this.getHeight()}};
                            } else {
                                if ((edgeX = -this.panX) > this.getWidth()) {
                                    edgeX = this.getWidth();
                                }

                                region = new int[][]{{0, 0}, {edgeX, 0}, {edgeX, this.getHeight()}, {0, this.getHeight()}};
                            }
                        }

                        this.drawContents(bufferGraphics, region);
                    }

                    System.currentTimeMillis();
                    // The finished buffer is copied to the screen before the pictures trade roles.
                    graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                    // On the first frame a second picture is allocated so that both exist; the
                    // buffer just shown is retained and the older picture becomes the next draw
                    // target.
                    if (this.m_RetainedScreen == null) this.m_RetainedScreen = this.m_Factory.createImage(this.getWidth(), this.getHeight());

                    this.m_DrawScreen = this.m_RetainedScreen;
                    this.m_RetainedScreen = buffer;
                    // The retained frame now matches the current pan, so the shift counts from
                    // zero again.
                    this.panX = 0;
                    this.panY = 0;
                } else {
                    System.currentTimeMillis();
                    // Without buffering, the full view is drawn straight onto the given graphics
                    // every time.
                    this.drawContents(graphics, null);
                    System.currentTimeMillis();
                }

                System.currentTimeMillis();
                System.currentTimeMillis();
                // Overlays are copied into a new vector and drawn over the map after the tiles.
                if (this.m_Pen != null && this.m_Pen.overlays != null) {
                    Vector overlays = null;
                    Vector items;
                    if ((items = this.m_Pen.overlays) != null) {
                        for (int n = 0; n < items.size(); ++n) {
                            if (overlays == null) {
                                overlays = new Vector();
                            }

                            overlays.addElement(items.elementAt(n));
                        }
                    }

                    HeadingTransform transform = this.m_Session.getHeadingTransform();
                    int[] point = new int[2];

                    // Invisible cells are still rendered, but at origin 0,0, and keep their
                    // previous boundsX and boundsY.
                    for (int n = 0; n < overlays.size(); ++n) {
                        int x = 0;
                        int y = 0;
                        MapOverlay cell;
                        if ((cell = (MapOverlay) overlays.elementAt(n)).isVisible()) {
                            // A visible overlay's map coordinates are projected to screen, and the
                            // result is stored in boundsX and boundsY.
                            point[0] = this.m_Projection.latToWorldY(cell.mapX);
                            point[1] = this.m_Projection.lonToWorldX(cell.mapY);
                            transform.toScreen(point, 0, false);
                            x = point[0];
                            y = point[1];
                            cell.boundsX = x;
                            cell.boundsY = y;
                        }

                        graphics.setOrigin(x, y);
                        cell.render(graphics, this.getWidth(), this.getHeight());
                        graphics.setOrigin(-x, -y);
                    }
                }

                System.currentTimeMillis();
                // Cleared only here, after tiles and overlays are done, so an exception keeps the
                // next frame a full redraw.
                this.m_Redraw = false;
            }

            System.currentTimeMillis();
        } catch (Throwable e) {
            // a failed frame is skipped
            return;
        }
    }

    public final boolean handleKey(InputEvent evt) {
        // Checked before taking the lock, so events with no map state return false at once.
        if (this.m_Pen == null) return false;
        else {
            boolean applyPan = false;
            synchronized (this.m_Lock) {
                boolean wasPanned = false;
                int eventType = evt.type;
                // Type 2 records which key is held and when, and pans one step right away.
                if (eventType == 2) {
                    this.m_PressedX = evt.eventX;
                    this.m_PressedY = evt.eventY;
                    this.m_PressedTime = System.currentTimeMillis();
                    wasPanned = true;
                } else if (eventType == 8) {
                    this.m_PressedX = Integer.MAX_VALUE;
                    this.m_PressedY = Integer.MAX_VALUE;
                    this.m_PressedTime = -1;
                    wasPanned = false;
                    int zoom = this.m_Pen.zoom;
                    int charHeight = this.m_Projection.getLevelOfScale(zoom);
                    PolygonFiller outliner = this.m_Session.getPolygonFiller();
                    HeadingTransform transform = this.m_PanTransform;
                    this.m_Session.getRequestEncoder();
                    this.m_Session.getRequestEncoder();
                    outliner.buildOutline(transform, charHeight, false, true, null, true);
                    ZoneSampler zones = this.m_Session.getPolygonFiller().result;
                    this.m_Session.dispatch(zones);
                } else if (eventType == 11) {
                    int action = evt.eventX;
                    int[] point = (int[]) evt.getPayload();
                    int x = point[0];
                    int y = point[1];
                    if (action == 1) {
                        this.m_LastPX = x;
                        this.m_LastPY = y;
                    } else if (action == 3) {
                        this.m_LastPX = -1;
                        this.m_LastPY = -1;
                    } else if (action == 2) {
                        if (this.m_LastPX >= 0 && this.m_LastPY >= 0) {
                            // The transform moves against the drag: going from (100,100) to
                            // (110,95) gives panX -10 and panY 5, and both are added to the
                            // transform.
                            this.panX = x - this.m_LastPX;
                            this.panY = -(y - this.m_LastPY);
                            this.m_PanTransform.panY += this.panY;
                            this.panX = -this.panX;
                            this.m_PanTransform.panX += this.panX;
                            applyPan = true;
                        }

                        this.m_LastPX = x;
                        this.m_LastPY = y;
                    } else if (action == 4) {
                        applyPan = true;
                    }
                } else if (eventType == 52) {
                    // Type 52 repeats a pan step only after a key has been held for at least 500
                    // ms with panning enabled.
                    if (this.m_PressedX != Integer.MAX_VALUE && this.m_EnablePan &&
                            System.currentTimeMillis() - this.m_PressedTime >= 500l) {
                        wasPanned = true;
                    }
                }

                int unhandled;
                if (wasPanned || applyPan) {
                    unhandled = 0;
                    // With a step of 20, code -3 pans y by -20, -4 by +20, -5 pans x by -20, and
                    // -6 by +20; a drag adds its own offset before this.
                    if (this.m_PressedY == -3) {
                        System.currentTimeMillis();
                        this.panY = -m_PanSpeed;
                        this.m_PanTransform.panY += this.panY;
                    } else if (this.m_PressedY == -4) {
                        System.currentTimeMillis();
                        this.panY = m_PanSpeed;
                        this.m_PanTransform.panY += this.panY;
                    } else if (this.m_PressedY == -5) {
                        System.currentTimeMillis();
                        this.panX = -m_PanSpeed;
                        this.m_PanTransform.panX += this.panX;
                    } else if (this.m_PressedY == -6) {
                        System.currentTimeMillis();
                        this.panX = m_PanSpeed;
                        this.m_PanTransform.panX += this.panX;
                    } else if (!applyPan) {
                        unhandled = 1;
                    }

                    // Clamping runs on every pan path, including the unhandled one, before the
                    // session is asked to refresh.
                    this.clampPan();
                    if (unhandled == 0) this.m_Session.connect(this.m_Pen, false);

                    return unhandled == 0;
                } else {
                    return false;
                }
            }
        }
    }

    // Shifts the pan offset so the map bounds stay on screen.
    private void clampPan() {
        // Index 0 of each projected corner is compared with the view width and index 1 with the
        // height.
        byte origin = 0;
        // The world corners are passed in 1e-5-degree units, plus and minus 90 and 180 degrees, then
        // projected to screen; if both edges of an axis fall inside the view, the max-side shift
        // wins.
        int[] minCorner = new int[]{9000000, -18000000};
        int[] maxCorner = new int[]{-9000000, 18000000};
        minCorner[0] = this.m_Projection.latToWorldY(minCorner[0]);
        minCorner[1] = this.m_Projection.lonToWorldX(minCorner[1]);
        maxCorner[0] = this.m_Projection.latToWorldY(maxCorner[0]);
        maxCorner[1] = this.m_Projection.lonToWorldX(maxCorner[1]);
        this.m_PanTransform.toScreen(minCorner, 0, false);
        this.m_PanTransform.toScreen(maxCorner, 0, false);
        int right = origin + this.getWidth();
        int bottom = origin + this.getHeight();
        int shiftX = 0;
        int shiftY = 0;
        // For example, a minimum corner projected to x 15 gives shiftX -15, so panX and the
        // transform's panX each grow by 15.
        if (minCorner[0] > origin) {
            shiftX = origin - minCorner[0];
        }

        if (minCorner[1] > origin) {
            shiftY = origin - minCorner[1];
        }

        if (maxCorner[0] < right) {
            shiftX = right - maxCorner[0];
        }

        if (maxCorner[1] < bottom) {
            shiftY = bottom - maxCorner[1];
        }

        // This object and the transform receive the same correction, so the next buffered frame's
        // shift still matches the transform.
        this.panX -= shiftX;
        this.m_PanTransform.panX -= shiftX;
        this.panY -= shiftY;
        this.m_PanTransform.panY -= shiftY;
    }

    public final void setViewWidth(int width) {
        // A picture of another width is dropped so the next buffered frame allocates one at the
        // new size.
        if (this.m_RetainedScreen != null && this.m_RetainedScreen.getWidth() != width) {
            this.m_RetainedScreen = null;
        }

        if (this.m_DrawScreen != null && this.m_DrawScreen.getWidth() != width) {
            this.m_DrawScreen = null;
        }

        this.m_PanTransform.setViewWidth(width);
    }

    public final void setViewHeight(int viewHeight) {
        // A picture of another height is dropped for the same reason.
        if (this.m_RetainedScreen != null && this.m_RetainedScreen.getHeight() != viewHeight) {
            this.m_RetainedScreen = null;
        }

        if (this.m_DrawScreen != null && this.m_DrawScreen.getHeight() != viewHeight) {
            this.m_DrawScreen = null;
        }

        this.m_PanTransform.setViewHeight(viewHeight);
    }

    public final void setPanel(Refreshable commandListener) {
        this.m_View = commandListener;
        // A new panel starts with no key recorded as held, so drawContents may request tiles
        // again, and the session reconnects.
        this.m_PressedX = Integer.MAX_VALUE;
        this.m_Session.reconnect();
    }

    public final Refreshable getPanel() {
        return this.m_View;
    }
}
