/*
 * Walks a list of media IDs and, for each media found, fetches its TABLE artwork through
 * ArtworkRegistry and removes that entry again right away. A read or registry call that throws is
 * logged and adds one error. A null media is skipped without counting, and the worker returns the
 * error count.
 */
package net.sf.brarevel.gui.worker;

import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.gui.image.ArtworkRegistry;
import net.sf.brarevel.gui.utils.DefaultWorker;

import org.apache.log4j.Logger;

public class RecreateArtworkCacheLoader extends DefaultWorker {
   
   private static Logger LOG = Logger.getLogger(RecreateArtworkCacheLoader.class);
   
   private final List<Long> mediaIDList;
   
   
   public RecreateArtworkCacheLoader(List<Long> mediaIDList) {
      super("Creating Artwork Cache");
      
      this.mediaIDList = mediaIDList;
      setMaxValue(mediaIDList.size());
   }

   @Override
   protected Integer doInBackground() throws Exception {
      errorCount = 0;
      
      for(int i=0; i<mediaIDList.size() && !isCancelled() && !isDone(); i++) {
         long mediaID = mediaIDList.get(i);
         
         try {
            Media media = MediaManager.readDetails(mediaID);
            
            if(media != null) {
               // Both calls pass this worker and the TABLE type, and the get has to come before
               // the remove.
               ArtworkRegistry.get(media, this, ArtworkType.TABLE);
               ArtworkRegistry.remove(media, this, ArtworkType.TABLE);
            }
            
         } catch(Exception e) {
            LOG.error(e);
            errorCount++;
         }
         
         setValue(i+1);
      }
      
      return errorCount;
   }

}
