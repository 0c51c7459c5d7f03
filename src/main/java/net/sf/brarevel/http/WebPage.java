package net.sf.brarevel.http;

import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.sf.brarevel.db.DatabaseCache;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * What the web clients share: the page cache, reading the XML answers and HTML text.
 */
final class WebPage {

    private static final Logger LOG = Logger.getLogger(WebPage.class);

    private WebPage() {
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
                // A page is stored only after a build without an exception, so a failed page is
                // built again on the next call.
                DatabaseCache.put(key, html);
            } catch (Exception e) {
                LOG.warn("web service request failed for " + key + ": " + e);
                // Only a ServiceException's text reaches the page; network or parse failures show
                // a fixed text, and their details stay in the log.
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
        // Null encodes as an empty value; a space becomes '+'.
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    static String escape(String text) {
        // Null escapes to an empty string.
        return StringEscapeUtils.escapeHtml4(text == null ? "" : text);
    }
}
