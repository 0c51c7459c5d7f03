/*
 * Stand-in for the Last.fm and Flickr web services and for a lyrics web site (none of them can
 * be used here): a small HTTP server on 127.0.0.1 answering the calls of the program's web
 * clients (net.sf.brarevel.http) and of the lyric plug-in stand-in, in the services' XML
 * formats, from a data folder with one folder per artist:
 *   <data>/<artist>/bio.txt      the artist's bio summary
 *   <data>/<artist>/*.jpg|*.png  the artist's pictures; a Flickr search with further tags finds
 *                                the pictures whose file names contain every such tag
 *   <data>/<artist>/<title>.txt  the lyrics of a title
 * Start: java -cp target/classes standin.WebServiceStandIn <port> <data folder>
 * An empty api_key gets the services' invalid key answer, an unknown artist their error answer.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebServiceStandIn {

    private final File dataDir;
    private final HttpServer server;

    public WebServiceStandIn(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/lastfm/", this::lastfm);
        server.createContext("/flickr/", this::flickr);
        server.createContext("/lyrics/", this::lyrics);
        server.createContext("/images/", this::image);
        server.createContext("/flickrimg/", this::flickrImage);
    }

    public static void main(String[] args) throws IOException {
        WebServiceStandIn standIn = new WebServiceStandIn(Integer.parseInt(args[0]), new File(args[1]));
        standIn.start();
        System.out.println("web service stand-in on " + standIn.getBaseURL());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseURL() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void lastfm(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String artist = query.getOrDefault("artist", "");
        File dir = artistDir(artist);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        // Only an empty api_key is refused here; Last.fm itself answers error 10 to any key it did
        // not issue.
        if (query.getOrDefault("api_key", "").isEmpty()) {
            xml.append("<lfm status=\"failed\"><error code=\"10\">Invalid API key - You must be granted a valid key by last.fm</error></lfm>");
        } else if (dir == null) {
            xml.append("<lfm status=\"failed\"><error code=\"6\">The artist you supplied could not be found</error></lfm>");
        } else if ("artist.getinfo".equals(query.get("method"))) {
            xml.append("<lfm status=\"ok\"><artist><name>").append(escape(artist)).append("</name>");
            xml.append("<url>").append(getBaseURL()).append("/music/").append(encode(artist)).append("</url>");
            String[] pictures = pictures(dir, "");
            if (pictures.length > 0) {
                xml.append("<image size=\"large\">").append(imageURL(artist, pictures[0])).append("</image>");
            }
            File bio = new File(dir, "bio.txt");
            String summary = bio.exists() ? new String(Files.readAllBytes(bio.toPath()), StandardCharsets.UTF_8).trim() : "";
            xml.append("<bio><summary>").append(escape(summary)).append("</summary></bio></artist></lfm>");
        } else if ("artist.getimages".equals(query.get("method"))) {
            xml.append("<lfm status=\"ok\"><images artist=\"").append(escape(artist)).append("\">");
            for (String picture : pictures(dir, "")) {
                xml.append("<image><title>").append(escape(picture)).append("</title><url>")
                        .append(getBaseURL()).append("/music/").append(encode(artist)).append("/+images/").append(encode(picture))
                        .append("</url><sizes><size name=\"original\">").append(imageURL(artist, picture))
                        .append("</size></sizes></image>");
            }
            xml.append("</images></lfm>");
        } else {
            xml.append("<lfm status=\"failed\"><error code=\"3\">Invalid Method - No method with that name in this package</error></lfm>");
        }
        send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void flickr(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
        // The method parameter is never read, so every call is answered as a photo search, and
        // only an empty key is refused; Flickr itself dispatches on method.
        if (query.getOrDefault("api_key", "").isEmpty()) {
            xml.append("<rsp stat=\"fail\"><err code=\"100\" msg=\"Invalid API Key (Key has invalid format)\" /></rsp>");
        } else {
            // The first tag is taken as the artist, and each further tag must occur in the file
            // name whatever tag_mode says; Flickr's search matches any of the tags unless tag_mode
            // is all.
            String[] tags = query.getOrDefault("tags", "").split(",");
            File dir = artistDir(tags[0]);
            String[] pictures = dir == null ? new String[0]
                    : pictures(dir, String.join(",", Arrays.copyOfRange(tags, 1, tags.length)));
            // The paging figures are fixed and every match is listed at once, whereas Flickr
            // splits results into pages.
            xml.append("<rsp stat=\"ok\"><photos page=\"1\" pages=\"1\" perpage=\"30\" total=\"").append(pictures.length).append("\">");
            for (String picture : pictures) {
                xml.append("<photo id=\"").append(escape(picture.substring(0, picture.lastIndexOf('.'))))
                        .append("\" owner=\"standin\" secret=\"s\" server=\"").append(escape(encode(tags[0])))
                        .append("\" farm=\"1\" title=\"").append(escape(picture)).append("\" ispublic=\"1\" />");
            }
            xml.append("</photos></rsp>");
        }
        send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void lyrics(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        File dir = artistDir(query.getOrDefault("artist", ""));
        File file = dir == null ? null : new File(dir, query.getOrDefault("title", "") + ".txt");
        if (file == null || !file.isFile() || !file.getParentFile().equals(dir)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/plain; charset=utf-8", Files.readAllBytes(file.toPath()));
        }
    }

    /** /images/<artist>/<picture> */
    private void image(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        sendPicture(exchange, parts.length == 4 ? artistDir(parts[2]) : null, parts.length == 4 ? parts[3] : "");
    }

    /** /flickrimg/<server = artist>/<id>_<secret>_m.jpg */
    private void flickrImage(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File dir = parts.length == 4 ? artistDir(parts[2]) : null;
        // Only the _s_m.jpg ending is recognised, so the secret must be s and the size m; Flickr
        // also serves other size suffixes.
        String id = parts.length == 4 ? parts[3].replaceFirst("_s_m\\.jpg$", "") : "";
        for (String picture : dir == null ? new String[0] : pictures(dir, "")) {
            if (picture.substring(0, picture.lastIndexOf('.')).equals(id)) {
                sendPicture(exchange, dir, picture);
                return;
            }
        }
        sendPicture(exchange, null, "");
    }

    private void sendPicture(HttpExchange exchange, File dir, String name) throws IOException {
        File file = dir == null ? null : new File(dir, name);
        if (file == null || !file.isFile() || !file.getParentFile().equals(dir)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
        }
    }

    /** The folder of an artist, ignoring case; null when there is none. */
    private File artistDir(String artist) {
        File[] dirs = dataDir.listFiles(File::isDirectory);
        for (File dir : dirs == null ? new File[0] : dirs) {
            if (dir.getName().equalsIgnoreCase(artist)) {
                return dir;
            }
        }
        return null;
    }

    /** The pictures of a folder whose names contain every one of the comma separated tags. */
    private static String[] pictures(File dir, String tags) {
        String[] names = dir.list((d, name) -> {
            String lower = name.toLowerCase(Locale.ROOT);
            if (!lower.endsWith(".jpg") && !lower.endsWith(".png")) {
                return false;
            }
            for (String tag : tags.split(",")) {
                if (!lower.contains(tag.trim().toLowerCase(Locale.ROOT))) {
                    return false;
                }
            }
            return true;
        });
        Arrays.sort(names);
        return names;
    }

    private String imageURL(String artist, String picture) {
        return getBaseURL() + "/images/" + encode(artist) + "/" + encode(picture);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
