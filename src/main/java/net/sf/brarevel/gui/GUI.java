/*
 * Static hub for the Swing front end. creatingMediathek must run first: it loads divider positions
 * from the settings, builds the ApplicationWindow and captures the platform Desktop and the system
 * clipboard. After that, openMediathek shows the window. The remaining helpers depend on that
 * shared state: message boxes and dialogs are parented to the frame from getMainFrame, launch uses
 * the captured Desktop, and the clipboard helpers use the captured clipboard. The class also holds
 * shared colours, window sizes, the current filter text and the file last chosen in the open
 * dialog, plus helpers for key bindings, a timed popup and worker-driven progress dialogs.
 */
package net.sf.brarevel.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ActionMapUIResource;

import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.enumtypes.AlbumFilterMode;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.gui.dialog.ListSelectionDialog;
import net.sf.brarevel.gui.dialog.ProgressDialog;
import net.sf.brarevel.gui.dialog.TextInputDialog;
import net.sf.brarevel.gui.dialog.validator.AbstractValidator;
import net.sf.brarevel.gui.image.ArtworkRegistry;
import net.sf.brarevel.gui.utils.DefaultWorker;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.collection.table.dnd.FileSelection;
import net.sf.brarevel.io.DefaultFileFilter;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.persist.Log;

import org.apache.log4j.Logger;

/**
 * Gui Utils class.
 *
 */
public final class GUI {

    private static Logger LOG = Logger.getLogger(GUI.class);

    public static final int DEFAULT_WINDOW_POS = -1;
    public static final int DEFAULT_WINDOW_HEIGHT = 800;
    public static final int DEFAULT_WINDOW_WIDTH = 1200;

    public static final int MINIMUM_WINDOW_HEIGHT = 740;
    public static final int MINIMUM_WINDOW_WIDTH = 1200;

    public static final int W_LEFT_DIVIDER_LOCATION = 200;
    public static final int W_RIGHT_DIVIDER_LOCATION = 715;
    public static final int W_CENTER_DIVIDER_LOCATION = 485;

    public static final String DIFFERENT = "(*)";

    /**
     * Set by openFileDialog to the first file of an approved selection. It is used as the
     * preselection whenever no path is passed. It has package visibility, so other classes in this
     * package can read or reset it.
     */
    static File LAST_OPENED_FILE = null;

    public static boolean DND = false;

    // Common Colors -----------------------------------------------------------
    public static Color C_BUTTON_PANEL = new Color(240,240,240);
    public static Color C_SELECTION = new Color(51, 153, 255);

    public static final Color C_PROPERTY_TEXT = new Color(17, 34, 204);
    public static final Color C_PROPERTY = new Color(244, 244, 255);

    public static final Color C_G1 = new Color(217, 227, 243);
    public static final Color C_G2 = new Color(170, 199, 230);
    public static final Color C_G3 = new Color(98, 111, 166);
    public static final Color C_G4 = new Color(255, 255, 255);

    public static final Color C_NAV_MOUSEOVER_BORDER = new Color(184, 214, 251);
    public static final Color C_NAV_MOUSEOVER = new Color(237, 244, 253);
    public static final Color C_NAV_SELECTION = new Color(208, 229, 254);
    public static final Color C_NAV_SELECTION_BORDER = new Color(132, 172, 221);

    // ------------------------------------------------------------------------
    public static enum VIEW {
        ALBUM,
        FILTER,
        PLAYLIST,
        RADIO;

        /**
         * ALBUM, FILTER and RADIO get localised text from the resource bundle, while PLAYLIST
         * returns a fixed string.
         */
        public String getLabel() {
            switch (this){
                case ALBUM: return ResourceBundle.get("0082");
                case FILTER: return ResourceBundle.get("0081");
                case PLAYLIST: return "Playlist";
                case RADIO: return ResourceBundle.get("0282");
            }

            // Unreachable for the four constants, but needed because the compiler does not treat a
            // switch statement over an enum as exhaustive.
            return "";
        }
    }

    // ------------------------------------------------------------------------
    // Divider locations, overridden from the settings
    public static int leftDividerLocation = W_LEFT_DIVIDER_LOCATION;
    public static int rightDividerLocation = W_RIGHT_DIVIDER_LOCATION;
    public static int centerDividerLocation = W_CENTER_DIVIDER_LOCATION;
    public static boolean playerMode = true;

    // ------------------------------------------------------------------------
    private static ApplicationWindow applicationWindow;
    /**
     * Stays null when the platform lacks Desktop support or before creatingMediathek; both launch
     * methods then return false.
     */
    private static Desktop desktop;
    /**
     * Assigned only in creatingMediathek, and the clipboard methods use it without a check, so
     * that call has to come first.
     */
    private static Clipboard clipboard;
    /**
     * Held trimmed. Because setFilterText ignores null, the text cannot return to null once set;
     * it can only become an empty string.
     */
    private static String filterText;

    // ------------------------------------------------------------------------
    public static final String WINDOW_TITLE_EMMI = "Emmi Music Organizer";

    // ------------------------------------------------------------------------
    private GUI() {}

    /**
     * Returns null until creatingMediathek has built the window. Dialogs parented to it are then
     * centred on the screen instead of the frame.
     */
    public static JFrame getMainFrame() {
        if(applicationWindow != null) {
            return applicationWindow.getFrame();
        }

        return null;
    }

    public static void showErrorMessage(String message) {
        JFrame mainFrame = getMainFrame();
        JOptionPane.showMessageDialog(mainFrame, message, WINDOW_TITLE_EMMI, JOptionPane.ERROR_MESSAGE);
    }

    public static void showErrorMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, WINDOW_TITLE_EMMI, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The detail text goes into a read-only text area so that multi-line content keeps its line
     * breaks. The message argument becomes the dialog title, not the body.
     */
    public static void showMultilineErrorMessage(String message, String text) {
        JTextArea ta = new JTextArea(text);
        ta.setEditable(false);
        JOptionPane.showMessageDialog(GUI.getMainFrame(), ta, message, JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, WINDOW_TITLE_EMMI, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarnMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, WINDOW_TITLE_EMMI, JOptionPane.WARNING_MESSAGE);
    }

    public static boolean showConfirmDialog(Component parent, String question) {
        // True only for Yes; choosing No or closing the dialog gives false.
        return JOptionPane.showConfirmDialog(parent, question, WINDOW_TITLE_EMMI, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public static void creatingMediathek() {
        // The divider fields are filled from the settings before ApplicationWindow is constructed,
        // so they already hold the configured values while the window is built.
        initShellSash();

        applicationWindow = new ApplicationWindow();

        if(Desktop.isDesktopSupported()) {
            desktop = Desktop.getDesktop();
        }

        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    /**
     * Asks ArtworkRegistry for the table-sized artwork of every music album and discards each
     * result, so only what the registry does with the request matters. A database failure is
     * logged and ends the walk.
     */
    public static void preloadAlbumArtwork() {
        try {
            List<Album> albumList = MediaManager.findAlbums(null, AlbumFilterMode.ALBUM_MODE, MediaKind.MUSIC);
            for(Album album : albumList) {
                ArtworkRegistry.get(album.getMediaRepresentation(), applicationWindow, ArtworkType.TABLE);
            }
        } catch(MediaDBException e) {
            LOG.error(e);
        }
    }

    public static void openMediathek() {
        // applicationWindow is null until creatingMediathek has run, so calling this first fails.
        applicationWindow.open();
    }

    // ------------------------------------------------------------------------
    private static void initShellSash() {
        // Only positive configured values replace the built-in ones. For example, a stored 0 or -1
        // keeps the left divider at 200.
        if(EmmiSettings.getConfig().getWindow().getLeftDividerLocation() > 0) {
            leftDividerLocation = EmmiSettings.getConfig().getWindow().getLeftDividerLocation();
        }

        if(EmmiSettings.getConfig().getWindow().getRightDividerLocation() > 0) {
            rightDividerLocation = EmmiSettings.getConfig().getWindow().getRightDividerLocation();
        }

        if(EmmiSettings.getConfig().getWindow().getCenterDividerLocation() > 0) {
            centerDividerLocation = EmmiSettings.getConfig().getWindow().getCenterDividerLocation();
        }
    }

    // ------------------------------------------------------------------------
    public static void openDialog(JDialog dialog) {
        // Centres the dialog on the main frame, or on the screen when there is no frame yet. For a
        // modal dialog, setVisible blocks until the dialog is closed.
        dialog.setLocationRelativeTo(getMainFrame());
        dialog.setVisible(true);
    }

    // ------------------------------------------------------------------------
    public static File openDirectoryDialog() {
        // Returns the chosen directory, or null when the user cancels or closes the chooser.
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);

        int returnVal = fc.showOpenDialog(GUI.getMainFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile();
        }

        return null;
    }

    // ------------------------------------------------------------------------
    public static List<File> openFileDialog(String path, String description, String... extensions) {
        // This filter is selected initially, while the accept-all filter stays available in the
        // chooser's filter list.
        DefaultFileFilter fileFilter = new DefaultFileFilter(true, description, extensions);

        JFileChooser fc = new JFileChooser();
        // An explicit path takes precedence over the file remembered from the previous approved
        // selection.
        if(path != null) {
            fc.setSelectedFile(new File(path));
        } else if (LAST_OPENED_FILE != null) {
            fc.setSelectedFile(LAST_OPENED_FILE);
        }

        fc.setAcceptAllFileFilterUsed(true);
        fc.setMultiSelectionEnabled(true);
        fc.setFileFilter(fileFilter);

        int returnVal = fc.showOpenDialog(GUI.getMainFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            final File[] files = fc.getSelectedFiles();
            // An approval with nothing selected returns null rather than an empty list, so null
            // covers both cancel and empty.
            if(files == null || files.length == 0) {
                return null;
            }

            // Only the first file is remembered. For example, choosing a.mp3 and b.mp3 preselects
            // a.mp3 the next time no path is given.
            LAST_OPENED_FILE = files[0];

            // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
            // or remove entries.
            return Arrays.asList(files);
        }

        return null;
    }

    // ------------------------------------------------------------------------
    public static File saveFileDialog(String path, String description, String... extensions) {
        // Unlike openFileDialog, this allows a single file only and neither reads nor updates
        // LAST_OPENED_FILE. Null means the user cancelled, and no extension from the filter is
        // added to the returned file.
        DefaultFileFilter fileFilter = new DefaultFileFilter(true, description, extensions);

        JFileChooser fc = new JFileChooser();
        if(path != null) {
            fc.setSelectedFile(new File(path));
        }

        fc.setAcceptAllFileFilterUsed(true);
        fc.setFileFilter(fileFilter);

        int returnVal = fc.showSaveDialog(GUI.getMainFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile();
        }

        return null;
    }

    // ------------------------------------------------------------------------
    public static void showProgressDialog(DefaultWorker worker) {
        // The worker must not have been executed yet, because a SwingWorker runs only once and
        // execute is called below, after the listener is attached.
        final ProgressDialog progressDialog = new ProgressDialog(GUI.getMainFrame());
        progressDialog.setTitle(worker.getMessage());
        progressDialog.setProgress(0);

        // Every property change from the worker refreshes the note and the bar. The dialog closes
        // when the worker reaches DONE or when the user has cancelled.
        worker.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                progressDialog.setNote(worker.getNote());
                progressDialog.setProgress(worker.getProgress());

                // Cancellation is only noticed when some property change arrives, so a cancel
                // takes effect on the worker's next progress or state event.
                if(progressDialog.isCanceled() || SwingWorker.StateValue.DONE.equals(event.getNewValue())) {
                    if(progressDialog.isCanceled()) {
                        worker.cancel(true);
                        GUI.showWarnMessage(GUI.getMainFrame(), ResourceBundle.get("0271"));
                    } else if(worker.isDone() && worker.getErrorCount() > 0) {
                        GUI.showInfoMessage(GUI.getMainFrame(), ResourceBundle.get("0270", worker.getErrorCount()));
                    }

                    progressDialog.close();
                }
            }
        });

        // The work starts before the dialog opens, because a modal dialog would block this method
        // until it is closed.
        worker.execute();

        openDialog(progressDialog);
    }

    // ------------------------------------------------------------------------
    public static boolean launch(File file) {
        // Without Desktop support nothing can be opened, and the caller gets false instead of an
        // exception.
        if (desktop == null) {
            return false;
        }
        try {
            // Opens the file with the platform's default application for its type. Any exception,
            // such as a missing file or no associated application, is logged and turned into
            // false.
            desktop.open(file);
            return true;
        } catch (Exception e) {
            Log.error("Can't open File: " + file, e);
        }

        return false;
    }

    // ------------------------------------------------------------------------
    public static boolean launch(URI uri) {
        if (desktop == null) {
            return false;
        }
        try {
            // Hands the URI to the default browser. Failures are logged and return false, just as
            // in the File variant.
            desktop.browse(uri);
            return true;
        } catch (Exception e) {
            Log.error("Can't open URI: " + uri, e);
        }

        return false;
    }

    // ------------------------------------------------------------------------
    public static String getFilterText() {
        return filterText;
    }

    // ------------------------------------------------------------------------
    public static void setFilterText(String text) {
        // Null is ignored and the previous text is kept. Other values are trimmed, so "  rock "
        // becomes "rock" and an all-blank string becomes empty.
        if(text != null) {
            filterText = text.trim();
        }
    }

    // ---- Clipboard methods -------------------------------------------------
    public static void transferToClipboard(String text) {
        StringSelection data = new StringSelection(text);
        // The StringSelection is also passed as the owner; its lost-ownership callback does
        // nothing.
        clipboard.setContents(data, data);
    }

    public static void transferToClipboard(List<Media> mediaList) {
        // Each media's file name becomes a File, in list order, and FileSelection offers them to
        // the clipboard while also acting as the owner.
        List<File> fileList = new ArrayList<File>(mediaList.size());
        for(Media media : mediaList) {
            fileList.add(new File(media.getFileName()));
        }

        FileSelection data = new FileSelection(fileList);
        clipboard.setContents(data, data);
    }

    public static BufferedImage transferImageFromClipboard() {
        Transferable transferData = clipboard.getContents(null);

        // Stays null when no offered flavour has the Java image MIME type. When several flavours
        // match, the last one that converts wins, and a failed conversion keeps the earlier
        // result.
        BufferedImage image = null;
        for(DataFlavor dataFlavor : transferData.getTransferDataFlavors()) {
            // Flavors are matched by MIME type. If several match, the last one that converts
            // wins; on failure the result stays null or keeps the earlier image.
            if(dataFlavor.isMimeTypeEqual("image/x-java-image")) {
                try {
                    image = (BufferedImage)transferData.getTransferData(dataFlavor);
                } catch(Exception e) {
                    LOG.error("Can't transfer Image from Clipborard: ", e);
                }
            }
        }

        return image;
    }

    public static List<File> transferFilesFromClipboard() {
        Transferable transferData = clipboard.getContents(null);

        // Starts as an empty list, so callers get an empty list rather than null when nothing
        // matches or the conversion fails.
        List<File> fileList = new ArrayList<File>();
        for(DataFlavor dataFlavor : transferData.getTransferDataFlavors()) {
            if("application/x-java-file-list".equals(dataFlavor.getHumanPresentableName())) {
                try {
                    fileList = (List<File>)transferData.getTransferData(dataFlavor);
                } catch(Exception e) {
                    LOG.error("Can't transfer Filelist from Clipborard: ", e);
                }
            }
        }

        return fileList;
    }

    // ------------------------------------------------------------------------
    public static void createKeyBinding(KeyStroke keyStroke, String name, JComponent component, Action action) {
        // Builds fresh maps that hold only this binding. ComponentInputMap is required because
        // WHEN_IN_FOCUSED_WINDOW maps must be tied to their component. The action then fires
        // whenever the component's window has focus.
        InputMap keyMap = new ComponentInputMap(component);
        keyMap.put(keyStroke, name);

        ActionMap actionMap = new ActionMapUIResource();
        actionMap.put(name, action);

        // Replaces the UI-level maps at the bottom of each parent chain, so earlier UI actions and
        // keys are discarded, while entries in the component's own maps still take precedence.
        SwingUtilities.replaceUIActionMap(component, actionMap);
        SwingUtilities.replaceUIInputMap(component, JComponent.WHEN_IN_FOCUSED_WINDOW, keyMap);
    }

    public static void removeKeyBinding(KeyStroke keyStroke, JComponent component, int condition) {
        InputMap inputMap = component.getInputMap(condition);
        // Mapping the key to "none" shadows any binding for it in parent maps under this
        // condition, because no action is registered under that name.
        inputMap.put(keyStroke, "none");
    }

    public static void replaceActionBinding(KeyStroke keyStroke, JComponent component, Action action) {
        InputMap inputMap = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Reuses the action name the key already has under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and
        // rebinds that name. Every key sharing the name then runs the new action.
        component.getActionMap().put(inputMap.get(keyStroke), action);
    }

    // ------------------------------------------------------------------------
    public static void showMessagePopup(String message) {
        // Does nothing until creatingMediathek has built the window.
        if(applicationWindow == null) {
            return;
        }

        final JDialog popup = new JDialog(applicationWindow.getFrame());
        popup.getContentPane().setLayout(new FlowLayout());
        // Undecorated and drawn with only a black line border, so just the icon and message show.
        popup.setUndecorated(true);
        popup.getContentPane().setBackground(COLORS.CONTENT_PANEL.createAWTColor());
        ((JPanel)popup.getContentPane()).setBorder(new LineBorder(new Color(0, 0, 0)));

        popup.getContentPane().add(SwingFactory.createLabel(UIManager.getIcon("OptionPane.informationIcon")));

        JLabel messageLabel = SwingFactory.createLabel(message);
        messageLabel.setFont(new Font(messageLabel.getFont().getFamily(), Font.PLAIN, 14));
        messageLabel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 10));

        popup.getContentPane().add(messageLabel);
        // Not focusable, so showing the popup does not take keyboard focus from the main window.
        popup.setFocusableWindowState(false);
        // pack then sizes the popup to fit the icon and the label.
        popup.setSize(0, 0);
        popup.pack();

        // A JDialog built this way is modeless, so openDialog returns immediately and the timer
        // thread below can start.
        openDialog(popup);

        // A separate thread waits about two seconds and then hides and disposes the popup; an
        // interrupt only ends the wait early.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{ Thread.sleep(2000); } catch(InterruptedException e) {}
                popup.setVisible(false);
                popup.dispose();
            }
        }).start();
    }

    public static <T> List<T> showSelectionDialog(String message, T defaultOption, List<T> optionList, boolean multi) {
        // ListSelectionDialog takes the option list before the default option, which is the
        // reverse of this method's parameter order.
        return ListSelectionDialog.showDialog(message, optionList, defaultOption, multi);
    }

    public static String showTextInputDialog(String message, String info, String defaultValue, AbstractValidator validator) {
        return TextInputDialog.showDialog(message, info, defaultValue, validator);
    }
}
