package net.sf.brarevel.gui.view.info;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.http.LastFMClient;

/**
 * Shows the last.fm photo gallery of the active artist
 */
public class LastFMFotoBrowser extends DefaultBrowserPanel {

   @Override
   public String fetch(Media media) {
      // Looks up the gallery by the artist of the given media.
      return LastFMClient.artistGallery(media.getArtist());
   }
   
}
