package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * A plain stand-in of the program's server, for running and testing the client on this machine.
 * It is not a copy of any real service: it speaks the client's socket framing and TxNode bodies
 * (encoded and decoded with the project's own TxNode / NumberCodec) and answers each request kind
 * with data computed from the request and from the small made-up places file places.txt, read
 * from the classpath root.
 *
 * Usage: java unnamed.StandInServer port [version:build]
 * It listens on 127.0.0.1 only. With the second argument (e.g. 2.0.0:200) every command reply
 * also carries the update info (footer record 113) offering that version and build.
 */
public final class StandInServer {

    /** Marker before a format-55 body; 0x3A9B9D31 would be format 551. */
    private static final int MARKER_55 = 0x3A9B9D30;
    private static final int MARKER_551 = 0x3A9B9D31;
    /** Magic after the size of a chunked reply. */
    private static final int CHUNKED = 0x3A9B9D2D;

    /** Statuses: 64 ok, 68 route ok, 73 several matches, 74 none; below 64 an error. */
    private static final int OK = 64, ROUTE_OK = 68, SEVERAL = 73, NONE = 74, ERROR = 1;

    private static final int PAGE = 9;

    private static final Codec codec = BaseProvider.getCodec();

    /** One line of places.txt; a plain address has an empty name. */
    static final class Place {
        int id, lat, lon, rating;
        String name, category, street, city, state, zip, phone;
        String hours = "", description = "";
        List<String> words = new ArrayList<String>();
        List<String> cityWords = new ArrayList<String>();
    }

    private final List<Place> places;
    /** The update offered in every ok reply's footer; null offers none. Tests may change it. */
    private static volatile String updateVersion, updateBuild;
    private final byte[] blankTile;

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StandInServer port [version:build]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        String version = null, build = null;
        if (args.length > 1) {
            int colon = args[1].indexOf(':');
            version = colon < 0 ? args[1] : args[1].substring(0, colon);
            build = colon < 0 ? "0" : args[1].substring(colon + 1);
        }
        final StandInServer server = new StandInServer(loadPlaces(), version, build);
        ServerSocket listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in server on 127.0.0.1:" + port + ", " + server.places.size() + " places"
                + (version != null ? ", offering update " + version + " build " + build : ""));
        int count = 0;
        while (true) {
            final Socket socket = listener.accept();
            final int id = ++count;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    server.serve(socket, id);
                }
            }, "connection-" + id);
            thread.setDaemon(true);
            thread.start();
        }
    }

    StandInServer(List<Place> places, String updateVersion, String updateBuild) throws IOException {
        this.places = places;
        offerUpdate(updateVersion, updateBuild);
        // one blank 64x64 tile: a light fill with a faint top and left edge so the tile grid shows
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(0xF2EFE6));
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(0xDDD8CC));
        g.drawLine(0, 0, 63, 0);
        g.drawLine(0, 0, 0, 63);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        blankTile = png.toByteArray();
    }

    private static List<Place> loadPlaces() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/places.txt");
        if (in == null) {
            throw new IOException("places.txt not found on the classpath");
        }
        List<Place> list = new ArrayList<Place>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (f.length != 10 && f.length != 12) {
                throw new IOException("places.txt: 10 or 12 fields expected: " + line);
            }
            Place p = new Place();
            p.id = list.size() + 1;
            p.lat = Integer.parseInt(f[0].trim());
            p.lon = Integer.parseInt(f[1].trim());
            p.name = f[2].trim();
            p.category = f[3].trim();
            p.street = f[4].trim();
            p.city = f[5].trim();
            p.state = f[6].trim();
            p.zip = f[7].trim();
            p.phone = f[8].trim();
            p.rating = f[9].trim().length() == 0 ? 0 : Math.round(Float.parseFloat(f[9].trim()) * 20); // 0..100
            if (f.length == 12) {
                p.hours = f[10].trim();
                p.description = f[11].trim();
            }
            p.cityWords = words(p.city + " " + p.state + " " + p.zip);
            p.words = words(p.name + " " + p.street);
            p.words.addAll(p.cityWords);
            list.add(p);
        }
        reader.close();
        return list;
    }

    // ---------------------------------------------------------------- connection and framing

    /**
     * One connection: request = u32 LE (3 << 24 | len), i64 LE client time, len bytes body; one
     * reply per request, in order, until the client closes.
     */
    void serve(Socket socket, int id) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            byte[] head = new byte[12];
            while (true) {
                try {
                    in.readFully(head);
                } catch (EOFException closed) {
                    break;
                }
                int length = codec.readIntLE(head, 0) & 0xFFFFFF;
                byte[] body = new byte[length];
                in.readFully(body);
                answer(body, out, id);
                out.flush();
            }
        } catch (IOException e) {
            System.out.println("[" + id + "] connection ended: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void answer(byte[] body, OutputStream out, int id) throws IOException {
        TxNode payload = null;
        try {
            int marker = body.length >= 4 ? codec.readIntLE(body, 0) : 0;
            TxNode root = marker == MARKER_551 ? TxNode.decode(body, 4, 551, null)
                    : marker == MARKER_55 ? TxNode.decode(body, 4, 55, null) : TxNode.decode(body, 0, 55, null);
            payload = (TxNode) root.getChild(0);
        } catch (RuntimeException e) {
            payload = null;
        }
        if (payload == null) {
            System.out.println("[" + id + "] undecodable request of " + body.length + " bytes");
            writeSingle(out, error(0, "Bad request."));
            return;
        }
        int kind = (int) payload.readLong(0);
        String[] args = strings(payload);
        if (kind == 199) {
            tiles(payload, out, id);
            return;
        }
        StringBuffer log = new StringBuffer("[" + id + "] kind " + kind);
        TxNode reply;
        switch (kind) {
            case 1:
                reply = register(args, log);
                break;
            case 13:
            case 15:
            case 520:
                reply = lookup(kind, args, payload, log);
                break;
            case 123:
                reply = reverse(args, log);
                break;
            case 60:
                reply = businessSearch(args, payload, log);
                break;
            case 34:
                reply = route(args, payload, log);
                break;
            case 215:
                reply = logEvent(args, payload, log);
                break;
            default:
                log.append(" unknown, args ").append(join(args));
                reply = error(kind, "Unknown request kind " + kind + ".");
                break;
        }
        TxNode node = (TxNode) reply.getChild(reply.getChildCount() - 1);
        log.append(" -> status ").append(node.readLong(2));
        if (updateVersion != null && node.readLong(2) >= OK) {
            reply.addChild(footer());
        }
        System.out.println(log);
        writeSingle(out, reply);
    }

    /** Single reply: i32 LE size, then the body (marker + node). */
    private static void writeSingle(OutputStream out, TxNode root) throws IOException {
        byte[] bytes = root.getBytes();
        out.write(le32(bytes.length));
        out.write(bytes);
    }

    private static byte[] le32(int value) {
        byte[] b = new byte[4];
        codec.writeIntLE(b, value);
        return b;
    }

    // ---------------------------------------------------------------- request kinds

    /** 1: registration; accepts the user id sent as string 0. */
    private TxNode register(String[] args, StringBuffer log) {
        String user = args.length > 0 ? args[0] : "";
        log.append(" register user '").append(user).append("'");
        if (user.trim().length() == 0) {
            return error(1, "No user id given.");
        }
        // The list goes before the reply node, which stays last for the log and the footer.
        TxNode root = new TxNode();
        root.addChild(airports());
        root.addChild(node(0, 1, OK));
        return root;
    }

    /**
     * The airport list pushed at registration (record 151): [151] with string 0 the list key, then
     * per airport (a place of category Airport, its code in brackets after the name) its address
     * node, the name as the street, as child i and its code as string i + 1.
     */
    private TxNode airports() {
        TxNode list = node(151);
        list.writeString("airports");
        for (Place p : places) {
            int open = p.name.lastIndexOf(" (");
            if (p.category.equals("Airport") && open > 0 && p.name.endsWith(")")) {
                list.addChild(address(p.lat, p.lon, "", p.name.substring(0, open), p.city, p.state, p.zip));
                list.writeString(p.name.substring(open + 2, p.name.length() - 1));
            }
        }
        return list;
    }

    /** 215: the start-up / usage log event; printed, then accepted. */
    private TxNode logEvent(String[] args, TxNode payload, StringBuffer log) {
        log.append(" log event ").append(join(args));
        TxNode record = child(payload, 215);
        if (record != null) {
            log.append(" record ").append(join(strings(record)));
        }
        return reply(215, OK);
    }

    /**
     * 13 geocode (address node), 15 name lookup (text in string 0), 520 one-box (text in string 0):
     * one match = status 64 with one address; several = 73 with the addresses; none = 74 for 520,
     * an error with its text for 13 and 15.
     */
    private TxNode lookup(int kind, String[] args, TxNode payload, StringBuffer log) {
        String text;
        if (kind == 13) {
            TxNode address = child(payload, 28);
            text = address == null ? "" : join(address, 1) + " " + join(address, 2) + " " + join(address, 3) + " " + join(address, 5);
        } else {
            text = args.length > 0 ? args[0] : "";
        }
        // An intersection form sends the street text "A at B".
        String street = kind == 13 && child(payload, 28) != null ? join(child(payload, 28), 1) : "";
        List<TxNode> found = street.toLowerCase().indexOf(" at ") > 0 ? crossings(street, text.substring(street.length()))
                : resolve(text);
        log.append(kind == 13 ? " geocode" : kind == 15 ? " name lookup" : " one-box").append(" '")
                .append(text.trim()).append("' ").append(found.size()).append(" match(es)");
        if (found.isEmpty()) {
            return kind == 520 ? reply(520, NONE) : error(kind, "No match found for \"" + text.trim() + "\".");
        }
        TxNode node = reply(kind, found.size() == 1 ? OK : SEVERAL);
        TxNode reply = (TxNode) node.getChild(0);
        for (TxNode address : found) {
            reply.addChild(address);
        }
        return node;
    }

    /** 123: the nearest place to the coordinates sent (strings 0 and 1, 1e-5 degrees). */
    private TxNode reverse(String[] args, StringBuffer log) {
        int lat, lon;
        try {
            lat = Integer.parseInt(args[0].trim());
            lon = Integer.parseInt(args[1].trim());
        } catch (RuntimeException e) {
            log.append(" reverse, bad coordinates ").append(join(args));
            return error(123, "Bad coordinates.");
        }
        Place nearest = null;
        int best = Integer.MAX_VALUE;
        for (Place p : places) {
            int d = distance(lat, lon, p.lat, p.lon);
            if (d < best) {
                nearest = p;
                best = d;
            }
        }
        log.append(" reverse ").append(lat).append(',').append(lon).append(" -> ").append(nearest.street)
                .append(", ").append(nearest.city);
        TxNode node = reply(123, OK);
        ((TxNode) node.getChild(0)).addChild(address(nearest));
        return node;
    }

    /**
     * 60: business search. Strings [query, locationText, start, limit, sort]; an address node
     * (tag 28) when the user picked a place. Places whose name or category contains the query,
     * nearest first (sort 1) or best rated first (sort 2), at most 9 from index start.
     */
    private TxNode businessSearch(String[] args, TxNode payload, StringBuffer log) {
        String query = arg(args, 0).trim().toLowerCase();
        String where = arg(args, 1).trim();
        int start = Math.max(0, parse(arg(args, 2), 0));
        int limit = parse(arg(args, 3), PAGE);
        int sort = parse(arg(args, 4), 1);
        log.append(" business search '").append(query).append("' near '").append(where).append("' start ")
                .append(start).append(" sort ").append(sort);

        TxNode near = child(payload, 28);
        TxNode resolved = null;
        int lat, lon;
        if (near != null && (near.readLong(1) != 0 || near.readLong(2) != 0)) {
            lat = (int) near.readLong(1);
            lon = (int) near.readLong(2);
        } else if (where.length() > 0) {
            List<TxNode> found = resolve(where);
            if (found.isEmpty()) {
                log.append(", location not found");
                return reply(60, NONE);
            }
            if (found.size() > 1) {
                log.append(", ").append(found.size()).append(" candidate locations");
                TxNode node = reply(60, SEVERAL);
                for (TxNode address : found) {
                    ((TxNode) node.getChild(0)).addChild(address);
                }
                return node;
            }
            resolved = found.get(0);
            lat = (int) resolved.readLong(1);
            lon = (int) resolved.readLong(2);
        } else if (child(payload, 100) != null) {
            lat = (int) child(payload, 100).readLong(1);
            lon = (int) child(payload, 100).readLong(2);
        } else {
            // no location at all: the middle of the places file's area
            long sumLat = 0, sumLon = 0;
            for (Place p : places) {
                sumLat += p.lat;
                sumLon += p.lon;
            }
            lat = (int) (sumLat / places.size());
            lon = (int) (sumLon / places.size());
        }

        List<Place> matches = new ArrayList<Place>();
        final int[] distances = new int[places.size() + 1]; // by place id
        for (Place p : places) {
            if (p.name.length() > 0
                    && (p.name.toLowerCase().contains(query) || p.category.toLowerCase().contains(query))) {
                distances[p.id] = distance(lat, lon, p.lat, p.lon);
                matches.add(p);
            }
        }
        final boolean byRating = sort == 2;
        Collections.sort(matches, new Comparator<Place>() {
            public int compare(Place a, Place b) {
                if (byRating && a.rating != b.rating) {
                    return b.rating - a.rating;
                }
                return distances[a.id] - distances[b.id];
            }
        });
        int end = Math.min(matches.size(), start + Math.min(PAGE, limit > 0 ? limit : PAGE));
        TxNode root = reply(60, OK);
        TxNode node = (TxNode) root.getChild(0);
        node.writeLong(matches.size());
        for (int i = start; i < end; i++) {
            node.addChild(business(matches.get(i), distances[matches.get(i).id], i + 1));
        }
        if (resolved != null) {
            node.addChild(resolved);
        }
        log.append(", at ").append(lat).append(',').append(lon).append(": ").append(Math.max(0, end - start))
                .append(" of ").append(matches.size());
        return root;
    }

    /**
     * 34: an L-shaped route of one or two steps. Data: child 0 = destination, child 1 = origin (address nodes);
     * strings [travelMode] or [travelMode, avoidFlags]. Reply status 68 with the route set [15],
     * the geometry and names [18] and the total time [8].
     */
    private TxNode route(String[] args, TxNode payload, StringBuffer log) {
        TxNode to = payload.getChildCount() > 0 ? (TxNode) payload.getChild(0) : null;
        TxNode from = payload.getChildCount() > 1 ? (TxNode) payload.getChild(1) : null;
        if (to == null || from == null || to.readLong(0) != 28 || from.readLong(0) != 28) {
            log.append(" route without two addresses");
            return error(34, "Route needs an origin and a destination.");
        }
        int lat0 = (int) from.readLong(1), lon0 = (int) from.readLong(2);
        int lat1 = (int) to.readLong(1), lon1 = (int) to.readLong(2);
        int mode = parse(arg(args, 0), 1);
        double speed = mode == 7 ? 1.4 : 13.4; // m/s: pedestrian, else driving
        // An L-shaped route: north or south on the origin's street, then east or west on the
        // destination's street (one straight step when the points share a latitude or longitude).
        int[][] legs = lat0 == lat1 || lon0 == lon1 ? new int[][] { { lat0, lon0, lat1, lon1 } }
                : new int[][] { { lat0, lon0, lat1, lon0 }, { lat1, lon0, lat1, lon1 } };
        String[] streets = legs.length == 1 ? new String[] { streetName(to) } : new String[] { streetName(from), streetName(to) };
        int turn = (lat1 > lat0) == (lon1 > lon0) ? 2 : 6; // north then east, or south then west: right
        TxNode oneRoute = node(2, 1, 0, 0, 0);
        ByteArrayOutputStream lines = new ByteArrayOutputStream();
        ByteArrayOutputStream keys = new ByteArrayOutputStream();
        TxNode names = new TxNode();
        int length = 0, time = 0;
        for (int i = 0; i < legs.length; i++) {
            int[] l = legs[i];
            int stepLength = distance(l[0], l[1], l[2], l[3]); // 1e-5-degree units of arc, 1.113 m each
            int stepTime = (int) Math.round(stepLength * 1.113 / speed * 1000);
            TxNode step = node(3, i, i < legs.length - 1 ? turn : 0, 0, stepLength, stepTime, 0, 0);
            step.setBinary(le32(i)); // polyline key i, named by key i
            oneRoute.addChild(step);
            byte[] line = polyline(i, l[0], l[1], l[2], l[3]);
            lines.write(line, 0, line.length);
            keys.write(le32(i), 0, 4);
            names.writeString(streets[i]);
            length += stepLength;
            time += stepTime;
        }
        log.append(" route mode ").append(mode).append(" avoid ").append(arg(args, 1)).append(' ').append(lat0).append(',').append(lon0).append(" -> ")
                .append(lat1).append(',').append(lon1).append(", ").append(legs.length).append(" steps, ")
                .append(length).append(" units, ").append(time / 1000).append(" s");
        TxNode routes = node(15, 1);
        routes.addChild(oneRoute);

        TxNode polylines = new TxNode();
        polylines.setBinary(lines.toByteArray());
        names.setBinary(keys.toByteArray());
        TxNode geometry = node(18);
        geometry.addChild(polylines);
        geometry.addChild(names);

        TxNode root = reply(34, ROUTE_OK);
        TxNode node = (TxNode) root.getChild(0);
        node.addChild(routes);
        node.addChild(geometry);
        node.addChild(node(8, time));
        return root;
    }

    /**
     * 199: payload children [1250|1251, key, level] (after the device [82] and user [86] nodes).
     * Chunked reply, one chunk per tile: [tag, key, level] + the PNG as binary.
     */
    private void tiles(TxNode payload, OutputStream out, int id) throws IOException {
        List<byte[]> chunks = new ArrayList<byte[]>();
        StringBuffer keys = new StringBuffer();
        for (int i = 0; i < payload.getChildCount(); i++) {
            TxNode tile = (TxNode) payload.getChild(i);
            if (tile == null || (tile.readLong(0) != 1250 && tile.readLong(0) != 1251)) {
                continue;
            }
            long key = tile.readLong(1);
            TxNode answer = node(tile.readLong(0), key, tile.readLong(2));
            answer.setBinary(blankTile);
            chunks.add(answer.getBytes());
            keys.append(' ').append(tile.readLong(0) == 1251 ? "L" : "").append(key >> 48).append('/')
                    .append((key >> 24) & 0xFFFFFF).append('/').append(key & 0xFFFFFF);
        }
        int size = 4;
        for (byte[] chunk : chunks) {
            size += 4 + chunk.length;
        }
        out.write(le32(size));
        out.write(le32(CHUNKED));
        for (byte[] chunk : chunks) {
            out.write(le32(chunk.length));
            out.write(chunk);
        }
        System.out.println("[" + id + "] kind 199 tiles, " + chunks.size() + " (level/row/col):" + keys);
    }

    // ---------------------------------------------------------------- places and text matching

    /**
     * Addresses for a text. If every word is found in the city, state or zip of some places, the
     * text names a city: one address per city matched. Otherwise the places (name, street, city,
     * state, zip) holding every word.
     */
    private List<TxNode> resolve(String text) {
        List<String> query = words(text);
        List<TxNode> result = new ArrayList<TxNode>();
        if (query.isEmpty()) {
            return result;
        }
        Map<String, List<Place>> cities = new LinkedHashMap<String, List<Place>>();
        for (Place p : places) {
            if (matches(query, p.cityWords)) {
                String city = p.city + ", " + p.state;
                if (!cities.containsKey(city)) {
                    cities.put(city, new ArrayList<Place>());
                }
                cities.get(city).add(p);
            }
        }
        if (!cities.isEmpty()) {
            for (List<Place> inCity : cities.values()) {
                long lat = 0, lon = 0;
                String zip = inCity.get(0).zip;
                for (Place p : inCity) {
                    lat += p.lat;
                    lon += p.lon;
                    if (!p.zip.equals(zip)) {
                        zip = "";
                    }
                }
                Place first = inCity.get(0);
                result.add(address((int) (lat / inCity.size()), (int) (lon / inCity.size()), "", "", first.city,
                        first.state, zip));
            }
            return result;
        }
        for (Place p : places) {
            if (matches(query, p.words)) {
                result.add(address(p));
            }
        }
        return result;
    }

    /**
     * Crossings for a street text "A at B" and the words of the city, state or zip: for each pair
     * of a street matching A and one matching B in the same city, the point halfway between their
     * two nearest places.
     */
    private List<TxNode> crossings(String streets, String where) {
        int at = streets.toLowerCase().indexOf(" at ");
        List<String> a = words(streets.substring(0, at)), b = words(streets.substring(at + 4)), in = words(where);
        Map<String, Place[]> nearest = new LinkedHashMap<String, Place[]>();
        for (Place p : places) {
            for (Place q : places) {
                String pStreet = p.street.replaceFirst("^\\d+\\s+", ""), qStreet = q.street.replaceFirst("^\\d+\\s+", "");
                if (a.isEmpty() || b.isEmpty() || !matches(a, words(pStreet)) || !matches(b, words(qStreet))
                        || pStreet.equals(qStreet) || !p.city.equals(q.city) || !matches(in, p.cityWords)) {
                    continue;
                }
                String key = pStreet + " at " + qStreet + "|" + p.city;
                Place[] pair = nearest.get(key);
                if (pair == null || distance(p.lat, p.lon, q.lat, q.lon) < distance(pair[0].lat, pair[0].lon, pair[1].lat, pair[1].lon)) {
                    nearest.put(key, new Place[] { p, q });
                }
            }
        }
        List<TxNode> result = new ArrayList<TxNode>();
        for (Map.Entry<String, Place[]> e : nearest.entrySet()) {
            Place p = e.getValue()[0], q = e.getValue()[1];
            result.add(address((p.lat + q.lat) / 2, (p.lon + q.lon) / 2, "", e.getKey().substring(0, e.getKey().indexOf('|')),
                    p.city, p.state, p.zip.equals(q.zip) ? p.zip : ""));
        }
        return result;
    }

    /** Every query word is a word of the place (numbers exactly, other words as a prefix). */
    private static boolean matches(List<String> query, List<String> placeWords) {
        for (String q : query) {
            boolean found = false;
            for (String w : placeWords) {
                if (Character.isDigit(q.charAt(0)) ? w.equals(q) : w.startsWith(q)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static final String[][] ABBREVIATIONS = { { "avenue", "ave" }, { "street", "st" }, { "road", "rd" },
            { "boulevard", "blvd" }, { "drive", "dr" }, { "north", "n" }, { "south", "s" }, { "east", "e" },
            { "west", "w" }, { "california", "ca" } };

    /** Lower-case words of a text, common street words abbreviated. */
    static List<String> words(String text) {
        List<String> list = new ArrayList<String>();
        for (String w : text.toLowerCase().split("[^\\p{L}\\p{Nd}]+")) {
            if (w.length() == 0) {
                continue;
            }
            for (String[] a : ABBREVIATIONS) {
                if (w.equals(a[0])) {
                    w = a[1];
                }
            }
            list.add(w);
        }
        return list;
    }

    /** Distance in 1e-5-degree units of arc: the flat-earth hypot with the longitude scaled by cos(lat). */
    static int distance(int lat0, int lon0, int lat1, int lon1) {
        double dLon = (lon1 - lon0) * Math.cos(Math.toRadians((lat0 + lat1) / 2e5));
        return (int) Math.round(Math.hypot(lat1 - lat0, dLon));
    }

    /** The street of an address node without its house number, for the route step's name. */
    private static String streetName(TxNode address) {
        String street = join(address, 1).trim();
        String rest = street.replaceFirst("^\\d+\\s+", "");
        if (rest.length() > 0) {
            return rest;
        }
        return join(address, 2).trim().length() > 0 ? join(address, 2).trim() : "the destination";
    }

    // ---------------------------------------------------------------- nodes

    /** Address node: [28, lat, lon, kind, mode, marked, 0, pinned], strings [name, street, city, state, time, zip, extra]. */
    private static TxNode address(int lat, int lon, String name, String street, String city, String state, String zip) {
        TxNode a = node(28, lat, lon, 0, 0, 0, 0, 0);
        a.writeString(name);
        a.writeString(street);
        a.writeString(city);
        a.writeString(state);
        a.writeString("");
        a.writeString(zip);
        a.writeString("");
        return a;
    }

    private static TxNode address(Place p) {
        return address(p.lat, p.lon, p.name, p.street, p.city, p.state, p.zip);
    }

    /**
     * Business node: [196, rating 0..100, visible, enabled, time, flags]; child 0 the details
     * [30, level, distance, selected, rank] with strings [name, title, phone, url, icon, category,
     * extra] and the address as its child; child 1 the properties [252]: [3] string pairs poiId,
     * and openHours and generalInfo when the place has them.
     */
    private static TxNode business(Place p, int distance, int rank) {
        TxNode details = node(30, 0, distance, 0, rank);
        details.writeString(p.name);
        details.writeString(p.name);
        details.writeString(p.phone.replaceAll("[^0-9]", "")); // digits only: the client formats and dials them
        details.writeString("");
        details.writeString("");
        details.writeString(p.category);
        details.writeString("");
        details.addChild(address(p));
        TxNode poiId = node(3);
        poiId.writeString("poiId");
        poiId.writeString(String.valueOf(p.id));
        TxNode properties = node(252);
        properties.addChild(poiId);
        String[][] texts = {{"openHours", p.hours}, {"generalInfo", p.description}};
        for (String[] text : texts) {
            if (text[1].length() > 0) {
                TxNode property = node(3);
                property.writeString(text[0]);
                property.writeString(text[1]);
                properties.addChild(property);
            }
        }
        TxNode b = node(196, p.rating, 1, 1, 0, 0);
        b.addChild(details);
        b.addChild(properties);
        return b;
    }

    static synchronized void offerUpdate(String version, String build) {
        updateVersion = version;
        updateBuild = build;
    }

    /** Footer [113]: child 0 strings ["1" update available, "", version, download URL, "", build]. */
    private TxNode footer() {
        TxNode info = new TxNode();
        info.writeString("1");
        info.writeString("");
        info.writeString(updateVersion);
        info.writeString("http://127.0.0.1/ypc-" + updateVersion + ".jad");
        info.writeString("");
        info.writeString(updateBuild);
        TxNode footer = node(113);
        footer.addChild(info);
        return footer;
    }

    /** Reply root with the one reply node [0, kind, status]. */
    private static TxNode reply(int kind, int status) {
        TxNode root = new TxNode();
        root.addChild(node(0, kind, status));
        return root;
    }

    /** Error reply: root string 0 = the text shown, reply node status 1. */
    private static TxNode error(int kind, String text) {
        TxNode root = reply(kind, ERROR);
        root.writeString(text);
        return root;
    }

    private static TxNode node(long... values) {
        TxNode n = new TxNode();
        for (long v : values) {
            n.writeLong(v);
        }
        return n;
    }

    /** The first child of a node whose value 0 is the tag, or null. */
    private static TxNode child(TxNode parent, int tag) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            TxNode c = (TxNode) parent.getChild(i);
            if (c != null && c.getValueCount() > 0 && c.readLong(0) == tag) {
                return c;
            }
        }
        return null;
    }

    private static String[] strings(TxNode node) {
        String[] s = new String[node.getStringCount()];
        for (int i = 0; i < s.length; i++) {
            s[i] = node.readString(i) == null ? "" : node.readString(i);
        }
        return s;
    }

    private static String join(TxNode node, int index) {
        String s = node.readString(index);
        return s == null ? "" : s;
    }

    private static String join(String[] args) {
        StringBuffer b = new StringBuffer("[");
        for (int i = 0; i < args.length; i++) {
            b.append(i > 0 ? ", " : "").append('\'').append(args[i]).append('\'');
        }
        return b.append(']').toString();
    }

    private static String arg(String[] args, int i) {
        return i < args.length ? args[i] : "";
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * One polyline record (the client's RouteRequest.decodePolyline layout): header 0xC3 (4-byte key,
     * 1-byte ignored fields, 4-byte count), key, 0, 0, skipped byte, flags, count n, lat0, lon0 as
     * int32 LE, then n (dlat, dlon) pairs of 3-byte deltas ((v << 2) | 3, LE). A long line is
     * split so each delta stays within +-2^21.
     */
    private static byte[] polyline(int key, int lat0, int lon0, int lat1, int lon1) {
        long dLat = (long) lat1 - lat0, dLon = (long) lon1 - lon0;
        int n = (int) Math.max(1, (Math.max(Math.abs(dLat), Math.abs(dLon)) + 2097150) / 2097151);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0xC3);
        b.write(le32(key), 0, 4);
        b.write(0);
        b.write(0);
        b.write(0);
        b.write(0);
        b.write(le32(n), 0, 4);
        b.write(le32(lat0), 0, 4);
        b.write(le32(lon0), 0, 4);
        long prevLat = lat0, prevLon = lon0;
        for (int i = 1; i <= n; i++) {
            long lat = lat0 + dLat * i / n, lon = lon0 + dLon * i / n;
            delta(b, (int) (lat - prevLat));
            delta(b, (int) (lon - prevLon));
            prevLat = lat;
            prevLon = lon;
        }
        return b.toByteArray();
    }

    private static void delta(ByteArrayOutputStream b, int v) {
        int coded = (v << 2) | 3;
        b.write(coded);
        b.write(coded >> 8);
        b.write(coded >> 16);
    }
}
