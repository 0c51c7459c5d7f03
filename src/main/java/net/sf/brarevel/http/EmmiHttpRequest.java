package net.sf.brarevel.http;

import java.io.IOException;

/**
 * The HTTP access handed to the lyric plugins, used to fetch the htmls.
 */
public interface EmmiHttpRequest {

    /**
     * @return the body of a GET request as text
     * @throws IOException when the server cannot be reached or answers with an error status
     */
    public String get(String url) throws IOException;

}
