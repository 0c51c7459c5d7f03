/*
 * Plays a radio stream by writing it as an M3U playlist into a folder named emmi under the JVM
 * temp directory, then handing that file to GUI.launch. The folder is created on demand. Failure
 * to create it, or any exception while exporting or launching, ends in an error dialog instead of
 * propagating.
 */
package net.sf.brarevel.gui.view.collection.radio.popup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.export.playlist.PlaylistExportManager;
import net.sf.brarevel.io.export.radio.M3URadioStreamExport;
import net.sf.brarevel.io.export.radio.RadioStreamExport;

import org.apache.log4j.Logger;

class OpenRadioStreamMenuAction extends AbstractRadioMenuAction {
    private static Logger LOG = Logger.getLogger( OpenRadioStreamMenuAction.class );

    public OpenRadioStreamMenuAction(final Radio radio) {
        super( radio );
    }


    @Override
    public void actionPerformed(final Radio radio) {
        // write the files to the disk

        RadioStreamExport plugin = new M3URadioStreamExport();

        String dir = System.getProperty("java.io.tmpdir");
        // The folder is reused across clicks: mkdir runs only when it is missing, and only a
        // failed mkdir reports an error.
        File tempdir = new File(dir + File.separator + "emmi");
        if (!tempdir.exists() && !tempdir.mkdir()) {
            GUI.showErrorMessage( "Cannot create temporary directory: '" + tempdir.getAbsolutePath() + "'" );
        } else {
            try {
                List<Radio> list = new ArrayList<Radio>();
                list.add( radio );
                // The export takes a list, so the single radio is wrapped in a one-element list; a
                // null result skips launching.
                final File m3uFile = PlaylistExportManager.exportRadioStreams( list, tempdir, plugin );
                if ( m3uFile != null ) {
                    GUI.launch( m3uFile );
                    // Registered after launching, so the file is removed only when the JVM exits
                    // normally.
                    m3uFile.deleteOnExit();
                }
            } catch (Exception e) {
                GUI.showErrorMessage( e.getMessage() );
            }
        }
    }
}
