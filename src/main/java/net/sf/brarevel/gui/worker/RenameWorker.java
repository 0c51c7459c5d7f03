/*
 * Renames media files after a MessageFormat pattern and writes each new path to the database. The
 * constructor first checks that every media has the metadata the pattern uses, then builds all new
 * names. Missing data or a duplicate name throws MediaWriterException, so no file is renamed when
 * the batch is inconsistent. doInBackground stops playback and renames media i to name i in list
 * order, keeping the folder and extension; each failure adds one to the returned error count.
 * createHelpMessage lists the five placeholders.
 */
package net.sf.brarevel.gui.worker;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.utils.DefaultWorker;
import net.sf.brarevel.io.MediaWriterException;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.io.util.FileIO;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;
import net.sf.brarevel.util.EmmiFormatter;

import org.apache.log4j.Logger;

public class RenameWorker extends DefaultWorker {
   
   private static Logger LOG = Logger.getLogger(RenameWorker.class);
   
   private final List<Media> mediaList;
   /**
    * Parallel to mediaList: entry i is the new base name of media i, without folder or extension.
    */
   private final List<String> filenameList;
   private final String pattern;
   private final boolean replaceWhitespace;

   public RenameWorker(List<Media> mediaList, String pattern, 
         boolean replaceWhitespace) throws MediaWriterException {
      
      super("Ranaming files with patten " + pattern);
      
      this.mediaList = mediaList;
      this.pattern = pattern;
      this.replaceWhitespace = replaceWhitespace;
      
      // The check runs before createFileList, so missing metadata is reported by field and file
      // name instead of being formatted into a name.
      checkParameter();
      filenameList = createFileList();
      
      setMaxValue(mediaList.size());
   }


   @Override
   protected Integer doInBackground() throws Exception {
      
      LOG.info("Start Renmaing " + mediaList.size() + " files with pattern '" + pattern + "'!");
      
      try {
         PlayerControl.open().stop();
      } catch(PlayerException e) {}
      
      errorCount = 0;

      for(int i=0; i<mediaList.size() && !isCancelled() && !isDone(); i++) {

         Media media = mediaList.get(i);

         try {
            media = MediaManager.readDetails(media.getMediaID());
            
            // The index pairs the freshly read media with the name built in the constructor from
            // the caller's copy.
            if(! rename(media, filenameList.get(i))) {
               errorCount++;
            }
         } catch(Exception e) {
            LOG.error(e);
            errorCount++;
         }
         
         setValue(i+1);
      }
      
      LOG.info("Finished renaming with " + errorCount + " errors!");
      
      return errorCount;
   }


   /**
    * Returns true if the file already has the target name, or if it was renamed and its new path
    * stored. Returns false if the target is another existing file, renameTo fails or the database
    * update fails.
    */
   private boolean rename(Media media, String newFileName) {
      
      String oldAbsolutePath = media.getFileName();
      // The extension keeps its dot, e.g. /music/a.mp3 gives ".mp3". A path without a dot makes
      // substring throw, and the caller counts that as an error.
      String extension = oldAbsolutePath.substring( oldAbsolutePath.lastIndexOf(".")); 
      
      File oldFile = new File(oldAbsolutePath);
      File newFile = new File(oldFile.getParent() + File.separator + newFileName + extension);
      
      // An unchanged name needs no work and counts as success.
      if(oldFile.getName().equals(newFile.getName())) {
         return true;
         
      } else {
         LOG.info("Renaming file '" + oldFile.getName() + "' to '" + newFileName + "'");

         // The existence check runs first, so renameTo is never tried onto a different file that
         // already exists.
         if(isOtherExistingFile(oldFile, newFile) || ! oldFile.renameTo(newFile)) {
            LOG.error(ResourceBundle.get("0206", oldFile.getAbsolutePath(), newFile.getAbsolutePath()));
            
            return false;
         }
       
         try {
            // The database is changed only after the file has moved; if this fails, the file keeps
            // its new name and false is returned.
            MediaDBUpdater.updateMediaPath(media.getMediaID(), newFile.getAbsolutePath());
            MediaDBHelper.commit();
         } catch (MediaDBException e) {
            LOG.error(e);
            return false;
         }
         
         // The in-memory Media gets the new path before MEDIA_CHANGED is fired, so listeners see
         // the new name.
         media.setFileName(newFile.getAbsolutePath());
         
         EventManager.fire(
               new MediaEvent(EventType.MEDIA_CHANGED, this, media));
         
         return true;
      }
   }

   
   /**
    * True only when newFile exists and is not the same file as oldFile. Canonical files are
    * compared, so a target that differs only by a relative path or link counts as the same file.
    * If canonical paths cannot be resolved, the target is treated as another file.
    */
   private boolean isOtherExistingFile(File oldFile, File newFile) {
      
      if(! newFile.exists()) {
         return false;
      }
      
      try {
         return ! newFile.getCanonicalFile().equals(oldFile.getCanonicalFile());
      } catch(IOException e) {
         return true;
      }
   }

   
   /**
    * Formats one name per media, with {0} as disc, {1} as track padded via fillLeft, {2} album,
    * {3} artist and {4} title. The name is then cleaned, and spaces become underscores if
    * requested. E.g. pattern "{3} - {4}" with artist Foo and title Bar gives "Foo - Bar" before
    * cleaning.
    */
   private List<String> createFileList() throws MediaWriterException {
      
      List<String> filenameList = new ArrayList<String>();
      
      MessageFormat messageFormat = new MessageFormat(pattern);
      
      for(Media media: mediaList) {
         
         String filename = messageFormat.format(
               new Object[]{media.getDisc(), 
                     EmmiFormatter.fillLeft(media.getTrack(), 2, '0'), 
                     media.getAlbum(), media.getArtist(), media.getTitle()});
         
         filename = FileIO.cleanFilename(filename);
         
         if(replaceWhitespace) {
            filename = filename.replace(" ", "_");
         }
         
         // Duplicates are compared after cleaning and space replacement, and the first duplicate
         // aborts the whole list.
         if(filenameList.contains(filename)) {
            
            String msg = ResourceBundle.get("0207", filename);
            LOG.error(msg);
            
            throw new MediaWriterException(msg);
         }
         
         filenameList.add(filename); 
      }
      
      return filenameList;
   }
   
   
   /**
    * For each placeholder found in the pattern, every media must have the matching value: disc and
    * track at least 1, and album, artist and title neither null nor empty. The search is for the
    * literal text, e.g. "{1}", so a placeholder written with a format such as {1,number} is not
    * checked.
    */
   private void checkParameter() throws MediaWriterException {
      
      if(pattern.indexOf("{0}") > -1) {
         for(Media media: mediaList) {
            if(media.getDisc() < 1) {
               throwRequiredMetadataException("0017", media.getFileName());
            }
         }
      }
            
      if(pattern.indexOf("{1}") > -1) {
         for(Media media: mediaList) {
            if(media.getTrack() < 1) {
               throwRequiredMetadataException("0016", media.getFileName());
            }
         }
      }
            
      if(pattern.indexOf("{2}") > -1) {
         for(Media media: mediaList) {
            if(media.getAlbum() == null || "".equals(media.getAlbum())) {
               throwRequiredMetadataException("0011", media.getFileName());
            }
         }
      }
            
      if(pattern.indexOf("{3}") > -1) {
         for(Media media: mediaList) {
            if(media.getArtist() == null || "".equals(media.getArtist())) {

               throwRequiredMetadataException("0010", media.getFileName());
            }
         }
      }
            
      if(pattern.indexOf("{4}") > -1) {
         for(Media media: mediaList) {
            if(media.getTitle() == null || "".equals(media.getTitle())) {
               throwRequiredMetadataException("0009", media.getFileName());
            }
         }
      }
   }
   
   
   /**
    * Always throws; the message combines the field name looked up by key with the file name.
    */
   private void throwRequiredMetadataException(String key, String filename) 
         throws MediaWriterException {
      
      throw new MediaWriterException(ResourceBundle.get("0208", ResourceBundle.get(key), filename));
   }
   
   
   /**
    * Builds a one-line legend of the five placeholders, each followed by the field name under the
    * same resource key that checkParameter uses for it.
    */
   public static String createHelpMessage() {
      
      StringBuilder buffer = new StringBuilder();
      
      buffer.append("{0} ");
      buffer.append(ResourceBundle.get("0017"));
      buffer.append("  {1} ");
      buffer.append(ResourceBundle.get("0016"));
      buffer.append("  {2} ");
      buffer.append(ResourceBundle.get("0011"));
      buffer.append("  {3} ");
      buffer.append(ResourceBundle.get("0010"));
      buffer.append("  {4} ");
      buffer.append(ResourceBundle.get("0009"));
         
      return buffer.toString();
   }
}
