package net.sf.brarevel.gui.view.info;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.http.FlickrClient;

/**
 * Shows the Flickr photo gallery of the active artist
 */
public class FlickrFotoBrowser extends DefaultBrowserPanel {

   @Override
   public String fetch(Media media) {
      // Looks up the gallery by the artist of the given media.
      return FlickrClient.artistGallery(media.getArtist());
   }
}
