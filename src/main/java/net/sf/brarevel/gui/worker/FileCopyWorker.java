/*
 * Copies the files of a track list into one target directory under new numbered names and counts
 * the copies that fail. The constructor fixes the progress maximum at the list size.
 * doInBackground creates the directory if needed, then names each copy from its list index,
 * zero-padded to the digit count of the list size, plus "_track" and the source extension. It
 * returns the number of failed copies.
 */
package net.sf.brarevel.gui.worker;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.sf.brarevel.gui.utils.DefaultWorker;
import net.sf.brarevel.io.export.playlist.xml.XMLTrack;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.io.util.FileIO;

import org.apache.log4j.Logger;

public class FileCopyWorker extends DefaultWorker {
   
   private static Logger LOG = Logger.getLogger(FileCopyWorker.class);
   
   private final List<XMLTrack> trackList;
   private final File file;
   

   public FileCopyWorker(String title, List<XMLTrack> trackList, File file) {
      super(title);
      this.trackList = trackList;
      this.file = file;
      
      setMaxValue(trackList.size());
   }

   @Override
   protected Integer doInBackground() throws Exception {
      
      // Pad width is the digit count of the list size, e.g. 120 tracks give 3 digits, so names run
      // from 000_track to 119_track and sort in list order.
      int digits = ("" + trackList.size()).length();
      
      if(!file.exists() && !file.mkdirs()) {
         LOG.error("Can't create directory " + file);
         // If the directory cannot be created, every track is counted as failed.
         return trackList.size();
      }
      errorCount = 0;
      
      for(int i=0; i<trackList.size() && !isCancelled() && !isDone(); i++) {
         
         XMLTrack track = trackList.get(i);
         File fromFile  = new File(track.getFile());
         
         StringBuilder buffer = new StringBuilder();
         buffer.append(file.getPath());
         
         if(!file.getPath().endsWith(File.separator)) {
            buffer.append(File.separator);
         }
         
         buffer.append(this.createFilename(i, digits));
         // Keeps the source extension including the dot; a name with no dot gets no extension.
         buffer.append(FileIO.getFileExtension(fromFile));
         File toFile  = new File(buffer.toString());
         
         try {
            FileIO.copy(fromFile, toFile);
         } catch (IOException e) {
            String msg = ResourceBundle.get("0209", fromFile.getName(), toFile.getName());
            LOG.error(msg, e);
            // errorCount is inherited from DefaultWorker. A failed copy is logged and counted, and
            // the loop goes on with the next track.
            errorCount++;
         }
         
         setValue(i+1);
      }
      
      return errorCount;
   }
   
   /**
    * Left-pads counter with zeros up to digits characters, e.g. counter 7 with digits 3 gives
    * 007_track; a counter that is already long enough is left as is.
    */
   private String createFilename(int counter, int digits) {
      
      String result = ""+counter;
      
      while(result.length()<digits) {
         result = "0" + result;
      }
      
      return result + "_track";
   }
}
