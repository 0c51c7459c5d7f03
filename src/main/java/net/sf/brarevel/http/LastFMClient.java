package net.sf.brarevel.http;

import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.sf.brarevel.db.DatabaseCache;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Asks the Last.fm web service (XML answers) for an artist's info and pictures and turns the
 * answers into HTML pages for the info tabs. The service address and key come from the system
 * properties emmi.lastfm.url and emmi.lastfm.key. Pages are cached in the database.
 */
public final class LastFMClient {

    private static final Logger LOG = Logger.getLogger(LastFMClient.class);

    private LastFMClient() {
    }

    /**
     * A page with the artist's name, picture, bio summary and a link to the artist's page.
     */
    public static String artistInfo(String artist) {
        return cached("lastfm.info." + artist, () -> {
            Element xml = request("artist.getinfo", artist);
            Element info = xml.getChild("artist");
            StringBuilder html = new StringBuilder("<html><body>");
            html.append("<h2>").append(escape(info.getChildText("name"))).append("</h2>");
            String picture = largestImage(info.getChildren("image"));
            if (picture != null) {
                html.append("<p><img src=\"").append(escape(picture)).append("\"></p>");
            }
            Element bio = info.getChild("bio");
            if (bio != null && bio.getChildText("summary") != null) {
                html.append("<p>").append(bio.getChildTextTrim("summary")).append("</p>");
            }
            html.append("<p><a href=\"").append(escape(info.getChildTextTrim("url"))).append("\">")
                    .append(escape(info.getChildTextTrim("url"))).append("</a></p>");
            return html.append("</body></html>").toString();
        });
    }

    /**
     * A page with the artist's pictures, each linked to its page.
     */
    public static String artistGallery(String artist) {
        return cached("lastfm.gallery." + artist, () -> {
            Element xml = request("artist.getimages", artist);
            StringBuilder html = new StringBuilder("<html><body>");
            html.append("<h2>").append(escape(artist)).append("</h2><p>");
            Element images = xml.getChild("images");
            for (Object o : images.getChildren("image")) {
                Element image = (Element) o;
                Element sizes = image.getChild("sizes");
                String src = sizes == null ? null : largestImage(sizes.getChildren("size"));
                if (src != null) {
                    html.append("<a href=\"").append(escape(image.getChildTextTrim("url"))).append("\">");
                    html.append("<img src=\"").append(escape(src)).append("\" border=\"0\"></a> ");
                }
            }
            return html.append("</p></body></html>").toString();
        });
    }

    private static Element request(String method, String artist) throws Exception {
        String url = System.getProperty("emmi.lastfm.url", "http://ws.audioscrobbler.com/2.0/")
                + "?method=" + method + "&artist=" + encode(artist)
                + "&api_key=" + encode(System.getProperty("emmi.lastfm.key", ""));
        Element xml = parse(EmmiHttpClient.instance().get(url));
        if (!"ok".equals(xml.getAttributeValue("status"))) {
            throw new ServiceException(xml.getChildTextTrim("error"));
        }
        return xml;
    }

    /**
     * The last image of the list, the services list them from small to large.
     */
    private static String largestImage(List<?> images) {
        String result = null;
        for (Object o : images) {
            String text = ((Element) o).getTextTrim();
            if (text.length() > 0) {
                result = text;
            }
        }
        return result;
    }

    /** A page builder that may fail. */
    interface Page {
        String build() throws Exception;
    }

    /** An error answer of a web service. */
    static class ServiceException extends Exception {
        private static final long serialVersionUID = 1L;

        ServiceException(String message) {
            super(message);
        }
    }

    /**
     * The cached page of the key, else the built one, which is cached. A failure gives a short
     * message page, which is not cached.
     */
    static String cached(String key, Page page) {
        DatabaseCache.tidyUp();
        String html = DatabaseCache.get(key);
        if (html == null) {
            try {
                html = page.build();
                DatabaseCache.put(key, html);
            } catch (Exception e) {
                LOG.warn("web service request failed for " + key + ": " + e);
                String msg = e instanceof ServiceException ? e.getMessage() : "the service cannot be reached";
                html = "<html><body><p>" + escape(msg) + "</p></body></html>";
            }
        }
        return html;
    }

    static Element parse(String xml) throws Exception {
        return new SAXBuilder().build(new StringReader(xml)).getRootElement();
    }

    static String encode(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    static String escape(String text) {
        return StringEscapeUtils.escapeHtml4(text == null ? "" : text);
    }
}
