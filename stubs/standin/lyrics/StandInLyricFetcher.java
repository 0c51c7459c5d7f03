/*
 * Stand-in for a lyric plug-in (the real plug-ins are separate products that read lyrics web
 * sites): it asks the web service stand-in (standin.WebServiceStandIn) for the lyrics of a title,
 * through the HTTP access the program hands in. The server's address comes from the system
 * property emmi.lyrics.url (default http://127.0.0.1:8089). The pom builds it into
 * target/emmi-lyric-standin.jar, which settings.xml can name as a lyric plug-in.
 */
package standin.lyrics;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.sf.brarevel.core.lyric.LyricFetcher;
import net.sf.brarevel.http.EmmiHttpRequest;

public class StandInLyricFetcher implements LyricFetcher {

    @Override
    public String fetch(EmmiHttpRequest httpRequest, String artist, String title) {
        try {
            return httpRequest.get(getWebsite() + "/lyrics/?artist=" + URLEncoder.encode(artist, StandardCharsets.UTF_8)
                    + "&title=" + URLEncoder.encode(title, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // not found or not reachable: no lyrics from this plug-in
            return null;
        }
    }

    @Override
    public String getWebsite() {
        return System.getProperty("emmi.lyrics.url", "http://127.0.0.1:8089");
    }

    @Override
    public String getName() {
        return "Lyrics stand-in";
    }
}
