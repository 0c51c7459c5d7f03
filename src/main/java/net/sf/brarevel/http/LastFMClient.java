package net.sf.brarevel.http;

import java.util.List;

import org.jdom.Element;

/**
 * Asks the Last.fm web service (XML answers) for an artist's info and pictures and turns the
 * answers into HTML pages for the info tabs. The service address and key come from the system
 * properties emmi.lastfm.url and emmi.lastfm.key. Pages are cached in the database.
 */
public final class LastFMClient {

    private LastFMClient() {
    }

    /**
     * A page with the artist's name, picture, bio summary and a link to the artist's page.
     */
    public static String artistInfo(String artist) {
        // The key uses the artist name as given, so each spelling gets its own cache entry.
        return WebPage.cached("lastfm.info." + artist, () -> {
            Element xml = request("artist.getinfo", artist);
            Element info = xml.getChild("artist");
            StringBuilder html = new StringBuilder("<html><body>");
            html.append("<h2>").append(WebPage.escape(info.getChildText("name"))).append("</h2>");
            String picture = largestImage(info.getChildren("image"));
            if (picture != null) {
                html.append("<p><img src=\"").append(WebPage.escape(picture)).append("\"></p>");
            }
            Element bio = info.getChild("bio");
            // The paragraph is left out when there is no bio or no summary.
            if (bio != null && bio.getChildText("summary") != null) {
                html.append("<p>").append(bio.getChildTextTrim("summary")).append("</p>");
            }
            html.append("<p><a href=\"").append(WebPage.escape(info.getChildTextTrim("url"))).append("\">")
                    .append(WebPage.escape(info.getChildTextTrim("url"))).append("</a></p>");
            return html.append("</body></html>").toString();
        });
    }

    /**
     * A page with the artist's pictures, each linked to its page.
     */
    public static String artistGallery(String artist) {
        return WebPage.cached("lastfm.gallery." + artist, () -> {
            Element xml = request("artist.getimages", artist);
            StringBuilder html = new StringBuilder("<html><body>");
            html.append("<h2>").append(WebPage.escape(artist)).append("</h2><p>");
            Element images = xml.getChild("images");
            for (Object o : images.getChildren("image")) {
                Element image = (Element) o;
                Element sizes = image.getChild("sizes");
                // An image with no sizes, or only empty ones, is skipped.
                String src = sizes == null ? null : largestImage(sizes.getChildren("size"));
                if (src != null) {
                    html.append("<a href=\"").append(WebPage.escape(image.getChildTextTrim("url"))).append("\">");
                    html.append("<img src=\"").append(WebPage.escape(src)).append("\" border=\"0\"></a> ");
                }
            }
            return html.append("</p></body></html>").toString();
        });
    }

    private static Element request(String method, String artist) throws Exception {
        // The method is a fixed name and goes in as it is; the artist and key are URL-encoded, so
        // "AC/DC" becomes "AC%2FDC".
        String url = System.getProperty("emmi.lastfm.url", "http://ws.audioscrobbler.com/2.0/")
                + "?method=" + method + "&artist=" + WebPage.encode(artist)
                + "&api_key=" + WebPage.encode(System.getProperty("emmi.lastfm.key", ""));
        Element xml = WebPage.parse(EmmiHttpClient.instance().get(url));
        // Any status but "ok" becomes a ServiceException that carries the service's error text.
        if (!"ok".equals(xml.getAttributeValue("status"))) {
            throw new WebPage.ServiceException(xml.getChildTextTrim("error"));
        }
        return xml;
    }

    /**
     * The last image of the list, the services list them from small to large.
     */
    private static String largestImage(List<?> images) {
        // Empty entries are skipped, so the result is the last non-empty one. It is null for an
        // empty list or when all entries are empty.
        String result = null;
        for (Object o : images) {
            String text = ((Element) o).getTextTrim();
            if (text.length() > 0) {
                result = text;
            }
        }
        return result;
    }
}
