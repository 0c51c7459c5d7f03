/*
 * Sends a GET request through HttpURLConnection and returns the body as text. Error statuses
 * become IOExceptions, and the body is decoded with the charset named in the Content-Type header.
 * The finally block disconnects the connection whether the request succeeds or fails.
 */
package net.sf.brarevel.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Plain HTTP GET client; it keeps no state between requests, so several threads may use the one
 * instance at the same time.
 */
public final class EmmiHttpClient implements EmmiHttpRequest {

    private static final Logger LOG = Logger.getLogger(EmmiHttpClient.class);

    /**
     * The timeouts are in milliseconds: 10 s to connect and 20 s to read. Going past either one
     * makes the connection throw an IOException.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;

    private static final EmmiHttpClient instance = new EmmiHttpClient();

    private EmmiHttpClient() {
    }

    public static EmmiHttpClient instance() {
        return instance;
    }

    @Override
    public String get(String url) throws IOException {
        LOG.debug("GET " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestProperty("User-Agent", "Emmi");
            int status = connection.getResponseCode();
            // A status of 400 or above becomes an IOException naming the status and URL, so
            // callers never receive an error page as if it were content. Codes below 400 go on to
            // be read as the body.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), charset(connection.getContentType()));
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The charset named in the content type, UTF-8 when none or an unknown one is named.
     */
    private static Charset charset(String contentType) {
        if (contentType != null) {
            // For example, "text/html; charset=\"ISO-8859-1\"" splits into
            // "charset=\"ISO-8859-1\"". substring(8) gives "\"ISO-8859-1\"", and removing the
            // quotes leaves ISO-8859-1.
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (Exception e) {
                        LOG.warn("unknown charset: " + part);
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
