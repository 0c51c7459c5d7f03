/*
 * Builds an HTML gallery of Flickr photos for an artist. The tag list is the artist followed by
 * the configured Flickr tags, and the page is requested only when WebPage.cached holds no page for
 * that tag list. Each photo in the answer becomes a thumbnail linked to its Flickr page, up to 30
 * per page. A ServiceException or any other failure gives an uncached message page instead.
 */
package net.sf.brarevel.http;

import net.sf.brarevel.core.EmmiSettings;

import org.jdom.Element;

/**
 * Asks the Flickr REST service (XML answers) for photos tagged with an artist and the Flickr
 * tags of the settings, and turns them into an HTML page. The service address, key and picture
 * host come from the system properties emmi.flickr.url, emmi.flickr.key and emmi.flickr.images.
 */
public final class FlickrClient {

    private FlickrClient() {
    }

    public static String artistGallery(String artist) {
        // For example, artist "Queen" with settings tags "live" and "band" gives
        // "Queen,live,band". That string is both the cache key suffix and the tags parameter, and
        // tag_mode=all makes every one of those tags required.
        StringBuilder tags = new StringBuilder(artist);
        for (String tag : EmmiSettings.getConfig().getFlickrTagList()) {
            tags.append(',').append(tag);
        }
        return WebPage.cached("flickr.gallery." + tags, () -> {
            String url = System.getProperty("emmi.flickr.url", "https://api.flickr.com/services/rest/")
                    + "?method=flickr.photos.search&tag_mode=all&per_page=30&tags=" + WebPage.encode(tags.toString())
                    + "&api_key=" + WebPage.encode(System.getProperty("emmi.flickr.key", ""));
            Element xml = WebPage.parse(EmmiHttpClient.instance().get(url));
            // When stat is not "ok", the message of the err child is thrown as a ServiceException,
            // which WebPage.cached shows as the page text without caching it.
            if (!"ok".equals(xml.getAttributeValue("stat"))) {
                throw new WebPage.ServiceException(xml.getChild("err").getAttributeValue("msg"));
            }
            String images = System.getProperty("emmi.flickr.images", "https://live.staticflickr.com");
            StringBuilder html = new StringBuilder("<html><body>");
            html.append("<h2>").append(WebPage.escape(artist)).append("</h2><p>");
            for (Object o : xml.getChild("photos").getChildren("photo")) {
                Element photo = (Element) o;
                String id = photo.getAttributeValue("id");
                // For example, server "7", id "123" and secret "abc" give
                // <images>/7/123_abc_m.jpg.
                String src = images + "/" + photo.getAttributeValue("server") + "/" + id + "_"
                        + photo.getAttributeValue("secret") + "_m.jpg";
                // Every attribute value is escaped before it goes into href, src or alt, so quotes
                // in an owner, ID or title cannot end the attribute early.
                html.append("<a href=\"https://www.flickr.com/photos/").append(WebPage.escape(photo.getAttributeValue("owner")))
                        .append("/").append(WebPage.escape(id)).append("\">");
                html.append("<img src=\"").append(WebPage.escape(src)).append("\" border=\"0\" alt=\"")
                        .append(WebPage.escape(photo.getAttributeValue("title"))).append("\"></a> ");
            }
            return html.append("</p></body></html>").toString();
        });
    }
}
