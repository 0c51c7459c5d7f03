package net.sf.brarevel.gui.worker;

import java.io.File;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaAgentEvent;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.DefaultWorker;
import net.sf.brarevel.io.imp.playlist.PlaylistImportManager;
import net.sf.brarevel.io.imp.playlist.XMLPlaylistImport;
import net.sf.brarevel.io.util.FileIO;

import org.apache.log4j.Logger;

/**
 * Background job that restores a backup of {@link CreateBackupWorker}: unzips it into tmpDir,
 * writes each media entry with its lyrics back into the database (updating an entry of the same
 * file, inserting the others), imports each playlist in place of the one of its name and deletes
 * tmpDir. Returns 0 on success and 1 on the first failure.
 */
public class RestoreBackupWorker extends DefaultWorker {

   private static Logger LOG = Logger.getLogger(RestoreBackupWorker.class);

   private final File zip;
   private final File tmpDir;

   public RestoreBackupWorker(File zip, File tmpDir) {
      super("Restoring Database Backup!");
      this.zip = zip;
      this.tmpDir = tmpDir;
   }

   @Override
   protected Integer doInBackground() throws Exception {
      try {
         setTask("Extracting ZIP-File");
         FileIO.unzip(zip, tmpDir);

         // restore media db entries
         File[] mediaFiles = listXML(new File(tmpDir, "media"));
         setTask("Restoring media entries");
         setMaxValue(mediaFiles.length);
         Unmarshaller unmarshaller = JAXBContext.newInstance(Media.class).createUnmarshaller();
         // Auto-commit is off so each media entry is committed on its own and a failure can roll
         // back the entry in progress. The finally block turns it back on.
         MediaDBHelper.setAutoCommit(false);
         // A cancel stops between entries; the entries restored so far stay committed.
         for (int i = 0; i < mediaFiles.length && !isCancelled() && !isDone(); i++) {
            restore((Media) unmarshaller.unmarshal(mediaFiles[i]));
            setValue(i + 1);
         }

         // restore playlists
         File[] plFiles = listXML(new File(tmpDir, "playlist"));
         setTask("Restoring playlists");
         setMaxValue(plFiles.length);
         for (int i = 0; i < plFiles.length && !isCancelled() && !isDone(); i++) {
            // a backed-up playlist replaces the one of its name
            Playlist known = MediaDBFinder.readPlaylistByName(new XMLPlaylistImport().importPlaylist(plFiles[i]).getTitle());
            if (known != null) {
               MediaDBUpdater.deletePlaylist(known.getPlayListID());
               EventManager.fire(new PlaylistEvent(EventType.PL_DELETED, this, known));
            }
            // The file is read a second time here; the first read only gave its title.
            PlaylistImportManager.importPlaylist(plFiles[i], new XMLPlaylistImport(), true);
            setValue(i + 1);
         }
      } catch (Exception e) {
         LOG.error("cannot restore backup " + zip, e);
         // A failing rollback is ignored, so the error that is logged and shown is the first one.
         try { MediaDBHelper.rollback(); } catch (Exception e2) {}
         GUI.showErrorMessage(e.getMessage());
         return 1;
      } finally {
         // Runs on success, failure and cancel, so tmpDir is always deleted and auto-commit turned
         // back on.
         setTask("Deleting temp directory");
         FileIO.deleteDirectory(tmpDir);
         MediaDBHelper.setAutoCommit(true);
      }

      // Only reached without an exception; a failed restore returns 1 without this event.
      EventManager.fire(new MediaAgentEvent(EventType.AGENT_FINISHED, this));
      return 0;
   }

   /**
    * Matches an entry by file name. A known entry takes the backed-up data under its own id;
    * otherwise a new row is inserted.
    */
   private void restore(Media media) throws Exception {
      Media known = MediaDBFinder.readMedia(media.getFileName());
      long id;
      if (known != null) {
         id = known.getMediaID();
         media.setMediaID(id);
         MediaDBHelper.update(media);
      } else {
         MediaDBHelper.insert(media);
         // The new id is read back by file name so the lyrics below can be tied to it.
         id = MediaDBFinder.readMediaID(new File(media.getFileName()));
      }
      // Null or empty lyrics leave any lyrics already stored for the entry as they are.
      if (media.getLyrics() != null && media.getLyrics().length() > 0) {
         if (MediaDBFinder.containsLyric(id)) {
            MediaDBUpdater.updateLyrics(id, media.getLyrics());
         } else {
            MediaDBUpdater.insertLyrics(id, media.getLyrics());
         }
      }
      // Commits each entry on its own, so a later failure rolls back only the entry in progress.
      MediaDBHelper.commit();
   }

   /**
    * The XML files of a folder in name order, which is the order of the backup.
    */
   private static File[] listXML(File dir) {
      // The extension is matched in any case. A missing folder gives null from listFiles; an empty
      // array is returned instead, so that step restores nothing.
      File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".xml"));
      if (files == null) {
         return new File[0];
      }
      Arrays.sort(files);
      return files;
   }
}
