/*
 * Shared hyperlink listener, reached through getInstance, that passes each activated link to
 * GUI.launch as a URI. Other hyperlink events are ignored, and launch failures are logged, not
 * thrown.
 */
package net.sf.brarevel.gui.utils;

import java.net.URI;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class InternHyperlinkListener implements HyperlinkListener {
    
    private static final Logger LOG = EmmiLogManager.getLogger(InternHyperlinkListener.class);
    
    private static final InternHyperlinkListener instance = new InternHyperlinkListener();

    private InternHyperlinkListener() {
    }

    @Override
    public void hyperlinkUpdate(final HyperlinkEvent event) {

        // Only activation counts; ENTERED and EXITED events do nothing.
        if(event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

            final URL url = event.getURL();
            try {
                // Going through toString means a malformed link fails here with URISyntaxException
                // and a null URL with NullPointerException; both are caught and logged.
                GUI.launch(new URI(url.toString()));
            } catch (final Exception exception) {

                LOG.error("Can't open URL: " + url, exception);
            }
        }
    }
    
    public static InternHyperlinkListener getInstance() {
        return instance;
    }
}
