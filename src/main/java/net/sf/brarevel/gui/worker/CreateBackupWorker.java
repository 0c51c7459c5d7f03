/*
 * Backs up a chosen set of media entries and playlists into one ZIP archive, running as a
 * background worker. doInBackground works in three phases. First, each media ID is read with its
 * details and lyric and written as a numbered XML file under tmpDir/media. Then each playlist is
 * exported as XML under tmpDir/playlist. Last, the whole of tmpDir is zipped to backupName.zip in
 * backupDir. Each phase resets the progress display through setTask and setMaxValue. A read, save
 * or export failure shows an error dialog and returns 1 at once, and a normal finish returns 0.
 */
package net.sf.brarevel.gui.worker;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.core.lyric.Lyrics;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.DefaultWorker;
import net.sf.brarevel.io.export.EmmiExportException;
import net.sf.brarevel.io.export.playlist.PlaylistExportManager;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylistExport;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.io.util.FileIO;
import net.sf.brarevel.util.EmmiFormatter;

import org.apache.log4j.Logger;

public class CreateBackupWorker extends DefaultWorker {
   
   private static Logger LOG = Logger.getLogger(CreateBackupWorker.class);
   
   private final String backupName;
   private final File backupDir;
   /**
    * Staging directory for the media and playlist files; everything in it goes into the archive
    * and it is deleted at the end of a run that reaches that step.
    */
   private final File tmpDir;
   /**
    * The list index of each ID, not the ID itself, decides the name of its XML file.
    */
   private final List<Long> mediaIdList;
   private final List<Playlist> plList;
   
   
   public CreateBackupWorker(String backupName, File backupDir, File tmpDir, 
         List<Long> mediaIdList, List<Playlist> plList) {
      
      super("Creating Database Backup!");
      
      this.backupName = backupName;
      this.backupDir = backupDir;
      this.tmpDir = tmpDir;
      
      this.mediaIdList = mediaIdList;
      this.plList = plList;
   }

   @Override
   protected Integer doInBackground() throws Exception {
      
      // backup media db entries
      setTask("Creating media backup files");
      setMaxValue(mediaIdList.size());
      
      // Both loops also stop once the worker is cancelled or done, and the ZIP step below checks
      // the same two flags.
      for (int i=0; i<mediaIdList.size() && !isCancelled() && !isDone(); i++) {
         

         File file = createMediaFile(i, tmpDir);
         long mediaID = mediaIdList.get(i); 
         Media media;
         
         try {
            
            media = MediaManager.readDetails(mediaID);
            
            // The lyric is read apart from the media details and copied into the Media before
            // marshalling; a null lyric leaves the lyrics field as readDetails returned it.
            Lyrics lyric = MediaDBFinder.readLyric(media.getMediaID());
            if(lyric != null) {
               media.setLyrics(lyric.getText());
            }
            
         } catch(MediaDBException e) {
            
            GUI.showErrorMessage(e.getMessage());
            // The first failing read ends the whole backup with result 1, and later phases are not
            // run.
            return 1;
         }
         
         boolean result = save(file, media);
         
         if(!result) {
            
            GUI.showErrorMessage(
                  ResourceBundle.get("0254", file.getName()));
            
            return 1;
         }
         
         // Progress counts finished items, so after item i it reads i+1 of mediaIdList.size().
         setValue(i+1);
      }
      
      // backup playlists
      XMLPlaylistExport exporter = new XMLPlaylistExport();
      // Playlists get their own playlist subfolder of tmpDir, beside the media folder.
      File plDir = new File(tmpDir.getAbsolutePath() + File.separator + "playlist");
      setTask("Creating playlist backup files");
      setMaxValue(plList.size());
      
      for(int i=0; i<plList.size() && !isCancelled() && !isDone(); i++) {
         
         Playlist pl = plList.get(i);
         
         try {
            // The playlist is read again by its ID and that fresh copy is exported, not the pl
            // object from the list.
            PlaylistExportManager.exportPlaylists(
                  PlaylistManager.read(pl.getPlayListID(), false), plDir, exporter);
            
         } catch(EmmiExportException e) {
            
            GUI.showErrorMessage(e.getMessage());
            return 1;
            
         } catch (MediaDBException e) {
            
            GUI.showErrorMessage(e.getMessage());
            return 1;
         }
         
         setValue(i+1);
      }
      
      // zip backup
      if(!isCancelled() && !isDone()) {
         setTask("Creating ZIP-File");
         FileIO.zipDir(tmpDir, new File(backupDir, backupName + ".zip"));
      }
      
      // delete tmp directory
      setTask("Deleting temp directory");
      FileIO.deleteDirectory(tmpDir);
      
      return 0;
   }

   
   
   /**
    * Builds <dir>/media/<index>.xml, with the index passed to EmmiFormatter.fillLeft with width 5
    * and '0'. The parameter receives tmpDir despite its name, and the media folder is not created
    * here.
    */
   private File createMediaFile(int i, File backupDir) {
      return new File(
               backupDir.getAbsolutePath() + File.separator + "media" + File.separator + 
               EmmiFormatter.fillLeft(i,5,'0') + ".xml");
   }
   
   
   /**
    * Marshals the Media to the file as indented XML with a new JAXB context on each call. Any
    * exception is logged with the media file name and becomes false, so the caller shows its own
    * message.
    */
   private boolean save(File file, Media media) {
      
      try {
         JAXBContext context = JAXBContext.newInstance(Media.class);
         Marshaller marshaller = context.createMarshaller();
         marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
         marshaller.marshal(media, file);
         
      } catch(Exception e) {
         
         String msg = "Cannot backup database entry '" + media.getFileName() + "'";
         LOG.error(msg, e);
         return false;
      }
      
      return true;
   }
}
