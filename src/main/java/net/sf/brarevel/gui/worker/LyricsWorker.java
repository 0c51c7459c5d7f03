/*
 * Searches lyrics for a list of media one at a time and saves those that pass a quality check.
 * Each media goes to findFor, whose boolean result decides whether the batch continues. A fetch
 * error is only logged, while a save error counts an error, shows a dialog and ends the run.
 * doInBackground returns errorCount, which only findFor raises here.
 */
package net.sf.brarevel.gui.worker;

import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.lyric.LyricFetchingException;
import net.sf.brarevel.core.lyric.Lyrics;
import net.sf.brarevel.core.lyric.LyricsManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.DefaultWorker;

import org.apache.log4j.Logger;

public class LyricsWorker extends DefaultWorker {
   
   private static Logger LOG = Logger.getLogger(FindArtworkWorker.class);
   private final List<Media> mediaList;

   public LyricsWorker(List<Media> mediaList) {
      super("Batch-Finding missing lyrics");
      this.mediaList = mediaList;
      
      setMaxValue(mediaList.size());
   }


   @Override
   protected Integer doInBackground() throws Exception {
      
      LOG.info("Starting Batch-Finding missing lyrics");
      
      for(int i=0; i<mediaList.size() && !isCancelled() && !isDone(); i++) {

         Media media = mediaList.get(i);

         if(!findFor(media)) {
            // A failed save stops the whole batch, and media after index i are not processed.
            return errorCount;
         }
         
         setValue(i+1);
      }

      LOG.info("Finished Batch-Finding missing lyrics");
      
      return errorCount;
   }

   
   /**
    * Returns false only when saving an accepted lyric fails. A fetch error, a rejected lyric or a
    * successful save all return true.
    */
   private boolean findFor(Media media) {
      
      Lyrics lyric = null;
      
      try {
         lyric = LyricsManager.findLyrics(media.getMediaID(), LyricsManager.Strategy.FORCE_PLUGINS);
         
      } catch(LyricFetchingException lvException) {
         LOG.error("Error by processing '" + media.getTitle() + "' from '" + media.getArtist() + 
               "'", lvException);
         
         // A fetch failure is logged but not counted, and the batch moves on.
         return true;
      }
      
      
      // Accepts only text of at least 500 characters that contains no '<'. For example, 499
      // characters, or any text with a markup tag, is rejected and only logged.
      if(lyric != null && lyric.getText() != null && lyric.getText().length() >= 500 &&
            !lyric.getText().contains("<")) {
         // saveLyric takes no argument, so the lyric has to be made active first.
         LyricsManager.setActiveLyric(lyric);
         
         try {
            LyricsManager.saveLyric();
            LOG.info("Successfully processed lyrics for '" + media.getTitle() + "' from '" + media.getArtist() + "'");
            return true;
            
         } catch(Exception e) {
            
            this.errorCount++;
            
            LOG.error("Can't save lyrics for '" + media.getTitle() + "' from '" + media.getArtist() + "'", e);
            GUI.showErrorMessage(e.getMessage());
            return false;
         }
      } else {
         LOG.info("No suitable lyrics found for '" + media.getTitle() + "' from '" + media.getArtist() + "'");
      }
      
      return true;
   }

}
