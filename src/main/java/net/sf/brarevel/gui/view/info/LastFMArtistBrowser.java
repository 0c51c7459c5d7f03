/*
 * Supplies last.fm artist information as the HTML a DefaultBrowserPanel displays.
 */
package net.sf.brarevel.gui.view.info;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.http.LastFMClient;

public class LastFMArtistBrowser extends DefaultBrowserPanel {

   @Override
   public String fetch(Media media) {
      return LastFMClient.artistInfo(media.getArtist());
   }

}
