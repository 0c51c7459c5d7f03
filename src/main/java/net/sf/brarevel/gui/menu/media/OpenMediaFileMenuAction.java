/*
 * Opens media with the desktop's default handler. A single item is launched as its own file.
 * Several items are first exported as an M3U playlist into an "emmi" folder under the system temp
 * directory, and that playlist file is launched instead. The exported file is marked for deletion
 * when the JVM exits.
 */
package net.sf.brarevel.gui.menu.media;

import java.io.File;
import java.util.List;

import net.sf.brarevel.core.CoreException;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.export.playlist.M3UPlaylistExport;
import net.sf.brarevel.io.export.playlist.PlaylistExport;
import net.sf.brarevel.io.export.playlist.PlaylistExportManager;

import org.apache.log4j.Logger;

public class OpenMediaFileMenuAction extends AbstractMediaSelectionMenuAction
{

    private static Logger LOG = Logger.getLogger(OpenMediaFileMenuAction.class);
    private static final OpenMediaFileMenuAction action = new OpenMediaFileMenuAction();

    private OpenMediaFileMenuAction()
    {
    }

    public static OpenMediaFileMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(List<Media> mediaList)
    {
        // The base class passes at least one element, so get(0) in the else branch always finds an
        // item.
        if (mediaList.size() > 1)
        {
            openAsPlaylist(mediaList);
        }
        else
        {
            GUI.launch(new File(mediaList.get(0).getFileName()));
        }
    }

    public static void openAsPlaylist(List<Media> mediaList)
    {
        PlaylistExport plugin = new M3UPlaylistExport();
        Playlist pl = new Playlist();
        try
        {
            pl.addMedia(mediaList);
        }
        catch (CoreException e)
        {
            String msg = "Can't create playlist from selected media!";
            GUI.showErrorMessage(msg + "\n" + e.getMessage());
            LOG.error(msg, e);
            return;
        }

        // create tempdir
        String dir = System.getProperty("java.io.tmpdir");
        File tempdir = new File(dir + File.separator + "emmi");
        // mkdir creates only the last path segment, so the temp directory itself must already
        // exist.
        if (!tempdir.exists())
        {
            // create directory
            if (!tempdir.mkdir())
            {
                GUI.showErrorMessage("Cannot create temporary directory: '" + tempdir.getAbsolutePath() + "'");
                return;
            }
        }
        try
        {
            File m3uFile = PlaylistExportManager.exportPlaylists(pl, tempdir, plugin);
            // A null return means nothing was exported, and then nothing is launched.
            if (m3uFile != null)
            {
                // open the exported playlist
                GUI.launch(m3uFile);
                // Deletion is deferred to JVM exit, so the file is still there for the program
                // that was just launched.
                m3uFile.deleteOnExit();
            }
        }
        catch (Exception e)
        {
            GUI.showErrorMessage(e.getMessage());
        }
    }
}
