/*
 * Applies one image as artwork to every media in a list, updating the database, the audio file and
 * the artwork cache of each. The constructor derives a MIME type from the given extension.
 * doInBackground stops playback, rereads each media's details and hands it to sync. sync runs the
 * updates inside a database transaction and returns an UpdateHistory, whose error count is added
 * to the total. The worker returns that total, and a failed read adds one error.
 */
package net.sf.brarevel.gui.worker;

import java.io.ByteArrayInputStream;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.image.ArtworkRegistry;
import net.sf.brarevel.gui.utils.DefaultWorker;
import net.sf.brarevel.io.ArtworkResizer;
import net.sf.brarevel.io.ArtworkWriter;
import net.sf.brarevel.io.UpdateHistory;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.io.util.FileIO;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FindArtworkWorker extends DefaultWorker {

   private static Logger LOG = Logger.getLogger(FindArtworkWorker.class);
   
   private final List<Media> mediaList;
   /**
    * Derived once in the constructor and used for every media in the list.
    */
   private final String mimeType;
   /**
    * The same bytes are written to every media; sync wraps them in a fresh stream for each call.
    */
   private final byte[] imageData;

   
   
   /**
    * @param mediaList
    * @param imageData 
    * @param extension image file extension, with or without a leading dot
    */
   public FindArtworkWorker(List<Media> mediaList, byte[] imageData, String extension) {
      super(ResourceBundle.get("0142"));
      this.mediaList = mediaList;
      this.imageData = imageData;
      
      // Strips one leading dot, so ".png" and "png" give the same result.
      if(extension.startsWith(".")) {
         extension = extension.substring(1);
      }
      
      // "jpg" in any case maps to image/jpeg; any other extension is lower-cased, e.g. PNG gives
      // image/png.
      if("jpg".equalsIgnoreCase(extension)) {
         this.mimeType = "image/jpeg";
      } else {
         this.mimeType = "image/" + extension.toLowerCase();
      }
      
      setMaxValue(mediaList.size());
   }

   
   @Override
   protected Integer doInBackground() throws Exception {
      LOG.info(ResourceBundle.get("0193") + "  (only artwork)");

      try {
         // Playback is stopped before any file is rewritten; a PlayerException here is ignored and
         // the run goes on.
         PlayerControl.open().stop();
      } catch(PlayerException e) {}
      
      errorCount = 0;

      for(int i=0; i<mediaList.size() && !isCancelled() && !isDone(); i++) {

         Media media = mediaList.get(i);

         try {
            // The list entry is replaced by a fresh database read, so sync works on current
            // details rather than the caller's copy.
            media = MediaManager.readDetails(media.getMediaID());
            UpdateHistory history = sync(media);

            if(history == null) {
               errorCount++;
            } else {
               errorCount += history.errorEventCount();
            }
         } catch(Exception e) {
            LOG.error(e);
            errorCount++;
         }


         setValue(i+1);
      }
      
      LOG.info(ResourceBundle.get("0270", errorCount));
      
      return errorCount;
   }

   
   /**
    * Runs with auto-commit off. It stores the MD5 key of the image when the key differs, writes
    * the image into the audio file, refreshes the cache and deletes the cached files of the old
    * key. Then it commits and fires MEDIA_CHANGED. Any exception is added to the history and
    * triggers a rollback. The history is logged as XML at ERROR level when it has errors, else at
    * DEBUG.
    */
   private UpdateHistory sync(Media media) {
      
      UpdateHistory history = new UpdateHistory(media.getFileName(), media.getMediaID());
      
      // Update Database and Audiofile
      ByteArrayInputStream bis = new ByteArrayInputStream(imageData);
      
      // The artwork key is read before any change so it can name the old artwork files to delete.
      String oldChecksum = media.getArtwork();
      
      try {
         MediaDBHelper.setAutoCommit(false);
         
         // The MD5 hex of the image bytes is the artwork key, so an unchanged image skips the
         // database update below. This reads bis to its end.
         String checksum = DigestUtils.md5Hex(bis);
         if(! checksum.equals(media.getArtwork())) {
            media.setArtwork(checksum);
            
            MediaManager.updateArtwork(media, false);
         }
         
         
         // The image is written into the audio file even when the key did not change.
         ArtworkWriter.updateArtwork(media.getFileName(), imageData, mimeType);
         history.addChange("ARTWORK", "*", "*");
         
         ArtworkRegistry.refresh(media);
         
         // delete old artwork files
         if(oldChecksum != null && oldChecksum.length() > 0) {
            // For every ArtworkType, the cached file named by the key from before the update is
            // deleted; a null or empty old key skips this.
            for(ArtworkType artworkType: ArtworkType.values()) {
               ArtworkResizer.createFile(oldChecksum, artworkType).delete();
            }
         }
         
         
      
         // The commit is reached only if every step above succeeded; an exception in any of them
         // leads to the rollback in the catch block instead.
         MediaDBHelper.commit();
         EventManager.fire( new MediaEvent(EventType.MEDIA_CHANGED, this, media));
         
      } catch(Exception e) {
         history.addError(e.getClass().getSimpleName(), "-", "-", 
               e.getMessage());
         
         try {
            // A failed rollback is recorded as a second error in the same history.
            MediaDBHelper.rollback();
            
         }  catch (MediaDBException e2) {
            history.addError(e2.getClass().getSimpleName(), "-", "-", 
                  e2.getMessage());
         }
      } finally {
         FileIO.close(bis);
      }
      
      if(history.hasErrors()) {
         EmmiLogManager.logXML(LOG, Level.ERROR, history);
      } else {
         EmmiLogManager.logXML(LOG, Level.DEBUG, history);
      }
      
         return history;
   }


}
