package net.sf.brarevel.agent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaAgentEvent;
import net.sf.brarevel.io.AudioMediaFileFilter;
import net.sf.brarevel.io.MediaReader;
import net.sf.brarevel.io.MediaReaderException;
import net.sf.brarevel.io.util.FileIO;

import org.apache.log4j.Logger;

/**
 * <code>FileHunter</code> is an class with single thread methods to update the
 * mediadb. The update process can run in background.
 *
 */
public final class FileHunter
    implements Runnable
{
    private static Logger LOG = Logger.getLogger(FileHunter.class);

    // counter for new found media files
    private int  newMediaCount;
    // counter for found moved media files
    private int  movedMediaCount;
    // counter for found deleted media files
    private int  deletedMediaCount;
    // counter for found error files
    private int  errorCount;
    // status if the thread should stop searching
    private boolean stopSearching;
    // status if the thread is running
    private boolean status;
    // contains the root directories where the searching begins
    private List<File> dirList;
    // file filter which accept all supported media files
    private final   AudioMediaFileFilter fileFilter;
    // buffer for the error messages
    private StringBuilder errorMsgBuffer = new StringBuilder(0);

    // constructor
    public FileHunter()
    {
        stopSearching = false;

        // setup the file filter
        fileFilter = new AudioMediaFileFilter(true);

        // initialize the counter
        movedMediaCount   = 0;
        deletedMediaCount = 0;
        newMediaCount     = 0;
        errorCount        = 0;
    }

    /**
     * The start point of the hunter.
     * The method will scan all music directories for new or moved media files
     * and update the mediadb. Afterwards it will check if some media
     * files are deleted.
     * It is a run methode of this class and must be called from an java
     * <code>Thread</code> object.
     */
    public void run()
    {
        LOG.info("start hunting new media files");
        fireStartedEvent();
        // The directory list is rebuilt from the settings on each run, so changes to the music
        // directories take effect on the next run.
        dirList = FileIO.createFileList( EmmiSettings.getConfig().getMusicDirList() );

        // disable auto commit
        try {
            // With auto commit off, each new media insert and its lyrics are committed together or
            // rolled back together.
            MediaDBHelper.setAutoCommit(false);
        } catch (MediaDBException e) {
            LOG.error("run fails, can not set the db auto commit property " +
                    "(see mediadb.log for details)");
            // If auto commit cannot be switched off, run returns before status is set and no
            // finished event is fired.
            return;
        }

        status          = true;
        stopSearching   = false;
        // reset the counters for the search level
        newMediaCount     = 0;
        movedMediaCount   = 0;
        deletedMediaCount = 0;
        errorCount        = 0;
        // The counters and the error text are reset on each run, so the getters report only the
        // latest run.
        errorMsgBuffer    = new StringBuilder(0);


        for(File dir : dirList) {
            if (!stopSearching) {
                // start hunting for new files
                huntFolder(dir);
            }
        }

        // check file systen if some files are removed
        findDeletedFiles();

        status = false;

        if (stopSearching) {
            LOG.info("stopping now, hunter found " + newMediaCount +
                    " new media files, "
                    + movedMediaCount + " moved files, "
                    + deletedMediaCount + " deleted files and catched "
                    + errorCount + " errors");
        } else {
            LOG.info("finished, hunter found " + newMediaCount +
                    " new media files, "
                    + movedMediaCount + " moved files, " +
                    deletedMediaCount + " deleted files and catched "
                    + errorCount + " errors");
        }
        fireFinishedEvent();
    }

    /**
     * Will stop the search thread.
     */
    public void stop()
    {
        LOG.info("receiving stop signal");
        stopSearching = true;
    }

    /**
     * Will check if the thread is running or not.
     * The status is only changed while the run methode is called.
     * 
     * @return the actual running status of the class
     */
    public boolean isRunning()
    {
        return status;
    }

    /**
     * The <CODE>huntFolder</CODE> checks all files and folders for new
     * media files.
     * huntFolder() is a recursiv function, which scans every sub directory
     * as soon as it is found.
     *
     * @param <CODE>dir</CODE> the directory which should be scanned.
     */
    private void huntFolder(File dir)
    {
        // if dir is null or not a directory, nothing to do
        if (dir == null) return;
        // Folders that are missing, are not directories or cannot be read are skipped without
        // counting an error.
        if (!dir.isDirectory()) return;
        if (!dir.canRead()) return;

        // create a list for all media files and sub directories
        File[] fileArray = dir.listFiles(fileFilter);
        if (fileArray == null) return;

        for(File nextFile : fileArray) {
            if (stopSearching) return;

            // The filter returns subdirectories as well as media files, so each subdirectory is
            // scanned, depth first, as soon as it is met.
            if ( nextFile.isDirectory() ) {
                huntFolder(nextFile);
            } else if (isNewMedia(nextFile)) {
                addMediaFile(nextFile);
            }
        }
    }

    /**
     * A media file is new if his path is not inside the media database.
     * @param <CODE>file</CODE> contains a supporeted media file path.
     * @return <CODE>true</CODE> if this file is new for the mediadb or
     *         <CODE>false</CODE> if already in the mediadb.
     */
    private boolean isNewMedia(File file)
    {
        LOG.debug("start checking file " + file.getAbsolutePath());

        // On a database error the file is counted as an error and treated as not new, so it is
        // skipped.
        boolean newFile = false;

        try {
            newFile = !MediaDBFinder.contains(file);
        } catch (MediaDBException e) {
            errorCount++;
            fireErrorEvent(file, e.getMessage());
            LOG.error("db error (see mediadb.log for details), skipping file " + file.getAbsolutePath());
        }

        if (newFile) {
            LOG.info("found new file " + file.getAbsolutePath());
        }

        return newFile;
    }

    /**
     * Will insert the new file into the media database.
     * @param <CODE>file</CODE> contains a supporeted media file path.
     */
    private void addMediaFile(File file)
    {
        LOG.debug("start creating new mediadb entry of " + file.getAbsolutePath());

        Media media = null;

        try {
            // load the audio informations form file
            media = MediaReader.read( file.getAbsolutePath() );

        } catch (MediaReaderException e) {
            LOG.error("io error (see mediareader.log for details), " +
                    "skipping file " + file.getAbsolutePath());
            errorCount++;
            fireErrorEvent(file, e.getMessage());
            return;
        }

        // A file is inserted only when it is not a moved copy of an entry whose file is missing; a
        // moved match only updates the old path.
        if ( !detectMovedFile(media) ) {
            try {
                MediaDBHelper.insert(media);
                // The new id is read back by file path after the insert and before the commit.
                long id = MediaDBFinder.readMediaID(file);
                LOG.info("the created media id is (" + id + ") file: " + file.getAbsolutePath());
                // create a lyrics entry if we have some for this media
                if ((media.getLyrics() != null) && (media.getLyrics().length() > 0)) {
                    MediaDBUpdater.insertLyrics(id, media.getLyrics());
                }

                MediaDBHelper.commit();
                fireNewMediaEvent(id, file);

            } catch (MediaDBException e) {
                LOG.error("db error (see mediadb.log for details), " +
                        "skipping file " + file.getAbsolutePath(), e);
                errorCount++;
                fireErrorEvent(file, e.getMessage());

                try {
                    MediaDBHelper.rollback();
                } catch (MediaDBException e2) {
                    LOG.error("rollback failed for file " + file.getAbsolutePath(), e2);
                }

                return;
            }

            // Only reached after a successful commit; any failure returns early.
            newMediaCount++;

            LOG.info("successfully created new mediadb entry of " + file.getAbsolutePath());
        }
    }

    /**
     * A previously added media file still exists but is now located at a different place/path.
     * This method searches for media entries with the same checksum value whose files
     * no longer exist, so they must have moved.
     * Those tracks are then marked with the "MOVED_MEDIA" status and the original path is replaced
     * with the current one.
     *
     * @param newMedia a new media file which currently wasn't loaded yet
     * @return found moved file
     */
    private boolean detectMovedFile(Media newMedia) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("check for missing files with file: " + newMedia.getFileName());
        }

        try {
            // find all media entries with the same checksum
            List<Media> missingMediaList = new ArrayList<Media>();
            List<Media> matchingMediaList = MediaDBFinder.findMediaByChecksum(newMedia.getChecksum());

            // check if a file does not exists
            for (Media matchingMedia : matchingMediaList) {
                if (!new File(matchingMedia.getFileName()).exists()) {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("found missing media file: " + matchingMedia.getFileName());
                    }
                    missingMediaList.add(matchingMedia);
                }
            }
            if (missingMediaList.isEmpty()) {
                return false;
            }

            // ask the media manager if we have a candidate
            Media missingMedia = MediaManager.findSimilarMedia(newMedia, missingMediaList);

            if (missingMedia == null) {
                // nothing found
                return false;
            }

            // now update the entry - replace the old file path with the new one
            if (LOG.isInfoEnabled()) {
                LOG.info("update path from missing media file: " + "'"+missingMedia.getFileName()+"'" +
                         " to the new found file: " + newMedia.getFileName());
            }
            MediaDBUpdater.updateMediaPath(missingMedia.getMediaID(), newMedia.getFileName());
            // The path update is committed before the monitoring entry, so a failure to add that
            // entry does not undo the move.
            MediaDBHelper.commit();
            movedMediaCount++;

            // The moved event fires only when no MOVED_MEDIA entry exists yet for this media id.
            if (!MediaDBFinder.containsMonitoringEntry(MonitoringType.MOVED_MEDIA, missingMedia.getMediaID())) {

                try {
                    // add the file which was moved
                    MediaDBUpdater.insertMonitoringEntry(missingMedia.getMediaID(), MonitoringType.MOVED_MEDIA);
                    MediaDBHelper.commit();
                }catch (MediaDBException e) {
                    LOG.error("can't add media-id " + missingMedia.getMediaID() + " to MISSING MEDIA", e);
                }
                MediaDBHelper.commit();
                fireMovedMediaEvent(missingMedia.getMediaID(), missingMedia.getFileName(), newMedia.getFileName());
            }

            // the moved file is successfully updated
            return true;

        } catch (MediaDBException e) {
            LOG.error("check for missing files fails", e);
            try {
                MediaDBHelper.rollback();
            } catch (MediaDBException e2) {
                LOG.error("rollback failed", e2);
            }
            return false;
        }
    }

    /**
     * Find all files which are deleted. This is the case if a file does not exist
     * but there is still something in our media database.
     */
    private void findDeletedFiles()
    {
        LOG.debug("start check for deleted files");

        List<String> filePathList;
        try {
            filePathList = MediaDBFinder.findAllFiles();
        } catch (MediaDBException e) {
            LOG.error("db error on findAllFiles", e);
            return;
        }

        for(String path : filePathList) {
            if (!stopSearching) {
                // check if the file still exists
                File file = new File(path);
                if (!file.exists()) {
                    LOG.info("found deleted file: " + path);
                    // Counted before any database work, so a file is counted as deleted even if
                    // recording it fails; a missing file is counted on every run.
                    deletedMediaCount++;

                    try {
                        // add the file which was deleted ...

                        long mediaID = MediaDBFinder.readMediaID(file);

                        // The missing event and the MISSING_MEDIA entry are made only once for
                        // each media id.
                        if (!MediaDBFinder.containsMonitoringEntry(MonitoringType.MISSING_MEDIA, mediaID)) {

                            fireMissingMediaEvent(mediaID, file);

                            try {
                                MediaDBUpdater.insertMonitoringEntry(mediaID, MonitoringType.MISSING_MEDIA);
                                MediaDBHelper.commit();
                            } catch (MediaDBException e) {
                                LOG.error("can't add media-id " + mediaID + " to MISSING MEDIA", e);
                            }
                            MediaDBHelper.commit();
                        }
                    } catch (MediaDBException e) {
                        LOG.error("adding deleted media '" + path + "' to MISSING MEDIA PL fails", e);
                    }
                }
            }
        }
        LOG.debug("finished check for deleted files");
    }

    /**
     * Get the new media count while hunting the new files.
     *
     * @return how much files are found.
     */
    public int getNewMediaCount()
    {
        return newMediaCount;
    }

    /**
     * Get the error count, which was collected while the hunter lives.
     */
    public int getErrorCount()
    {
        return errorCount;
    }

    /**
     * Get the error messages.
     */
    public String getErrors() {
        return errorMsgBuffer.toString();
    }

    /**
     * Get the count of moved media files.
     */
    public int getMovedMediaCount()
    {
        return movedMediaCount;
    }

    /**
     * Get the count of deleted media files.
     */
    public int getDeletedMediaCount()
    {
        return deletedMediaCount;
    }

    /**
     * Get a list of all directories which will be searched by the media agant.
     */
    public List<String> getDirectoryList()
    {
        // Uses the list from the latest run.
        ArrayList<String> list = new ArrayList<String>();

        for(File file : dirList) {
            list.add(file.getAbsolutePath());
        }
        return list;
    }

    // -- event iterator -------------------------------------------------------

    /**
     * Will create the event object for a new found media file,
     * and will fire a new event to all registered listeners.
     */
    private void fireNewMediaEvent(long mediaID, File file)
    {
        MediaAgentEvent event = new MediaAgentEvent(EventType.AGENT_NEW_FILE, this);
        event.file = file;
        event.mediaID = mediaID;
        event.newCount = newMediaCount;
        event.deletedCount = deletedMediaCount;
        event.movedCount = movedMediaCount;
        event.errorCount = errorCount;

        EventManager.fire(event);
    }

    /**
     * Will create a missing media event object, which will fired.
     */
    private void fireMissingMediaEvent(long mediaID, File file)
    {
        MediaAgentEvent event = new MediaAgentEvent(EventType.AGENT_MISSING_FILE, this);
        event.file = file;
        event.mediaID = mediaID;
        event.newCount = newMediaCount;
        event.deletedCount = deletedMediaCount;
        event.movedCount = movedMediaCount;
        event.errorCount = errorCount;

        EventManager.fire(event);
    }

    /**
     * Will create a moveded media event object, which will fired.
     */
    private void fireMovedMediaEvent(long mediaID, String oldFile, String newFile)
    {
        MediaAgentEvent event = new MediaAgentEvent(EventType.AGENT_MOVED_FILE, this);
        event.mediaID = mediaID;
        event.file  = new File(newFile);
        event.oldFile = new File(oldFile);
        event.newCount = newMediaCount;
        event.deletedCount = deletedMediaCount;
        event.movedCount = movedMediaCount;
        event.errorCount = errorCount;

        EventManager.fire(event);
    }

    /**
     * Will create an error event object which will fired.
     */
    private void fireErrorEvent(File file, String message)
    {
        errorMsgBuffer.append(file.getAbsolutePath());
        errorMsgBuffer.append("\n");
        errorMsgBuffer.append(message);
        errorMsgBuffer.append("\n");

        MediaAgentEvent event = new MediaAgentEvent(EventType.AGENT_ERROR, this);
        event.file = file;
        event.message = message;
        event.newCount = newMediaCount;
        event.deletedCount = deletedMediaCount;
        event.movedCount = movedMediaCount;
        event.errorCount = errorCount;
        EventManager.fire(event);
    }

    /**
     * Will create the finished event object and fires it.
     */
    private void fireFinishedEvent()
    {
        MediaAgentEvent event = new MediaAgentEvent(EventType.AGENT_FINISHED, this);
        event.newCount = newMediaCount;
        event.deletedCount = deletedMediaCount;
        event.movedCount = movedMediaCount;
        event.errorCount = errorCount;
        EventManager.fire(event);
    }

    /**
     * Will create the started event object and fires it.
     */
    private void fireStartedEvent()
    {
        EventManager.fire(new MediaAgentEvent(EventType.AGENT_STARTED, this));
    }
}
