/*
 * Rewrites media files from the database. For each media ID in list order, it reads the media's
 * details, writes them into the file through MediaWriter and adds the history's error events to
 * errorCount, then fires MEDIA_CHANGED and advances the progress. Playback is stopped before the
 * first file is touched. The loop ends early once the worker is cancelled or done.
 */
package net.sf.brarevel.gui.worker;

import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.utils.DefaultWorker;
import net.sf.brarevel.io.MediaWriter;
import net.sf.brarevel.io.MediaWriterException;
import net.sf.brarevel.io.UpdateHistory;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Writes the database metadata of every listed media into its file. Returns the total number of
 * errors.
 */
public class SynchronizeWorker extends DefaultWorker {

   private static Logger LOG = Logger.getLogger(SynchronizeWorker.class);

   private final List<Long> mediaIDList;

   public SynchronizeWorker(List<Long> mediaIDList) {
      super(ResourceBundle.get("0193"));
      this.mediaIDList = mediaIDList;
      // The progress maximum is the list size, so setValue(i+1) reaches it after the last ID; an
      // empty list gives a maximum of 0 and the loop does not run.
      setMaxValue(mediaIDList.size());
   }

   @Override
   protected Integer doInBackground() throws Exception {
      LOG.info(ResourceBundle.get("0193"));

      try {
         // Stops playback before files are rewritten; a PlayerException here is ignored so the
         // batch still runs.
         PlayerControl.open().stop();
      } catch(PlayerException e) {}

      // Reset here so that the returned count covers only this run.
      errorCount = 0;

      for(int i=0; i<mediaIDList.size() && !isCancelled() && !isDone(); i++) {
         try {
            Media media = MediaManager.readDetails(mediaIDList.get(i));
            UpdateHistory history = MediaWriter.updateMediaFile(media);
            errorCount += history.errorEventCount();
            EmmiLogManager.logXML(LOG, history.hasErrors() ? Level.ERROR : Level.DEBUG, history);
            EventManager.fire(new MediaEvent(EventType.MEDIA_CHANGED, this, media));
         } catch(MediaWriterException e) {
            LOG.error(e);
            errorCount++;
         }

         setValue(i+1);
      }

      LOG.info(ResourceBundle.get("0270", errorCount));

      return errorCount;
   }
}
