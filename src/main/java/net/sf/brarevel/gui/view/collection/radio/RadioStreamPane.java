/*
 * Shows the radio stations as a sortable three-column table whose rows can be reordered by drag
 * and drop, and plays the selected station's live stream on Enter or a left double-click. The
 * constructor builds the table over a RadioTableModel, wires key bindings, mouse listeners and a
 * selection listener, and registers the pane for RADIO_CHANGED events, which trigger a model
 * reload. closeView undoes the event registration and the three listeners. Each settled selection
 * pushes the selected Radio into the shared popup menu so its actions target that station.
 * getPlaylist and getSelectedMedia return an internal placeholder playlist and a new empty list.
 */
package net.sf.brarevel.gui.view.collection.radio;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.Radio;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.PopupListener;
import net.sf.brarevel.gui.view.collection.MediaCollectionViewer;
import net.sf.brarevel.gui.view.collection.radio.dnd.RadioTableTransferHandler;
import net.sf.brarevel.gui.view.collection.radio.model.RadioTableModel;
import net.sf.brarevel.gui.view.collection.radio.popup.RadioPopupMenu;
import net.sf.brarevel.gui.view.collection.radio.renderer.RadioCellRenderer;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;

public class RadioStreamPane extends JPanel implements MediaCollectionViewer, EventListener {


    /**
     * Created once in the constructor with Playlist.INTERNAL_ID; getPlaylist returns this same
     * instance every time.
     */
    private final Playlist dummyPlaylist;
    private final JScrollPane scrollPane;
    private final JTable radioTable;
    private final RadioTableModel radioTableModel;
    /**
     * Starts with a null radio; InternSelectionListener sets it only when a row with data is
     * selected, so emptying the selection leaves the last station in place.
     */
    private final RadioPopupMenu popupMenu = new RadioPopupMenu(null);
    private final PlayAction playAction = new PlayAction();
    private final InternMouseListener internMouseListener = new InternMouseListener();
    private final PopupListener popupListener = new PopupListener(popupMenu);
    private final InternSelectionListener selectionListener = new InternSelectionListener();


    public RadioStreamPane() {

        // Zero gaps around a single growing column and row let the scroll pane fill the panel edge
        // to edge.
        super(new MigLayout("", "0[grow]0", "0[grow]0"));

        dummyPlaylist = new Playlist("Dummy");
        dummyPlaylist.setPlayListID(Playlist.INTERNAL_ID);

        radioTableModel = new RadioTableModel();
        radioTable = new JTable(radioTableModel);
        // getSelectedRow returns the lowest selected index, so playing, the popup and dragging all
        // act on the top row of a multi-row selection.
        radioTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        radioTable.setGridColor(Color.LIGHT_GRAY);
        radioTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        radioTable.setFillsViewportHeight(true);
        // With sorting on, view row indices can differ from model indices, so selected rows are
        // converted before model lookups.
        radioTable.setAutoCreateRowSorter(true);
        radioTable.getTableHeader().setReorderingAllowed(false);
        radioTable.setDragEnabled(true);
        // In INSERT_ROWS mode the drop location is the gap between rows, which the transfer
        // handler turns into a model move.
        radioTable.setDropMode(DropMode.INSERT_ROWS);
        radioTable.setTransferHandler(new RadioTableTransferHandler());
        // Enter is bound to playAction, the same action a left double-click triggers.
        GUI.replaceActionBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), radioTable, playAction);
        GUI.removeKeyBinding(KeyStroke.getKeyStroke("control RIGHT"), radioTable, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        GUI.removeKeyBinding(KeyStroke.getKeyStroke("control LEFT"), radioTable, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        GUI.removeKeyBinding(KeyStroke.getKeyStroke("control SPACE"), radioTable, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        GUI.removeKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), radioTable, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        GUI.removeKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), radioTable, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        radioTable.addMouseListener(popupListener);
        radioTable.addMouseListener(internMouseListener);
        radioTable.getSelectionModel().addListSelectionListener(selectionListener);

        // One renderer instance serves all three columns, which match the model's name, genre and
        // comment columns in that order.
        RadioCellRenderer renderer = new RadioCellRenderer();
        radioTable.getColumnModel().getColumn(0).setHeaderValue(ResourceBundle.get("0283"));
        // Name is capped at 200 pixels and genre at 150; the uncapped comment column is last, so
        // AUTO_RESIZE_LAST_COLUMN gives it any change in width.
        radioTable.getColumnModel().getColumn(0).setMaxWidth(200);
        radioTable.getColumnModel().getColumn(0).setCellRenderer(renderer);

        radioTable.getColumnModel().getColumn(1).setHeaderValue(ResourceBundle.get("0015"));
        radioTable.getColumnModel().getColumn(1).setMaxWidth(150);
        radioTable.getColumnModel().getColumn(1).setCellRenderer(renderer);

        radioTable.getColumnModel().getColumn(2).setHeaderValue(ResourceBundle.get("0018"));
        radioTable.getColumnModel().getColumn(2).setCellRenderer(renderer);

        scrollPane = new JScrollPane(radioTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        // The RADIO_CHANGED registration that follows must be undone through closeView.
        add(scrollPane, "grow");

        // Events
        EventManager.register(EventType.RADIO_CHANGED, this);
    }


    @Override
    public void closeView() {
        // Reverses the constructor's wiring; without it the pane stays registered and keeps
        // refreshing on every radio change.
        EventManager.unregister(EventType.RADIO_CHANGED, this);
        radioTable.removeMouseListener(internMouseListener);
        radioTable.removeMouseListener(popupListener);
        radioTable.getSelectionModel().removeListSelectionListener(selectionListener);
    }


    @Override
    public void refresh() {
        // Reloads the whole list and fires a full data change, which drops the current table
        // selection.
        radioTableModel.refresh();
    }


    @Override
    public Playlist getPlaylist() {
        return dummyPlaylist;
    }


    @Override
    public List<Media> getSelectedMedia() {
        // A new empty list on each call; no station is reported as selected media.
        return new ArrayList<Media>();
    }


    @Override
    public GUI.VIEW getViewType() {
        return GUI.VIEW.RADIO;
    }


    @Override
    public void receive(EventObject event) {
        // A disabled or hidden pane skips the reload and shows stale rows until refresh is called
        // again.
        if (isEnabled() && isVisible() && event.eventType == EventType.RADIO_CHANGED) {
            refresh();
        }
    }


    /**
     * The radio of the selected row; with no selection the row is -1 and getRowData gives null.
     */
    private Radio getSelectedRadio() {
        int row = radioTable.getSelectedRow();
        // Example: if sorting by name puts model row 3 at the top, view row 0 converts to 3 and
        // that Radio is returned.
        return radioTableModel.getRowData(row < 0 ? row : radioTable.convertRowIndexToModel(row));
    }


    /**
     * Shared by the Enter binding and the double-click listener, so both paths read the station
     * from the current table selection.
     */
    private class PlayAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent event) {

            Radio radio = getSelectedRadio();
            if (radio != null) {
                try {
                    // Opens the stream by URL and display name; a PlayerException becomes an error
                    // dialog and no selection does nothing.
                    PlayerControl.open().openLiveStream(radio.getURL(), radio.getName());
                } catch (PlayerException e) {
                    GUI.showErrorMessage(e.getMessage());
                }
            }
        }
    }


    private class InternMouseListener extends MouseAdapter {


        @Override
        public void mouseClicked(MouseEvent event) {
            if (event.getButton() == MouseEvent.BUTTON1) {

                if (event.getClickCount() == 2) {
                    // The synthesized event only carries the source; PlayAction ignores it and
                    // uses the selection the first click already set.
                    playAction.actionPerformed(new ActionEvent(event.getSource(), event.getID(), "play"));
                }
            }
        }
    }


    private class InternSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent event) {

            // Skips intermediate events, such as those during a mouse drag, so the popup is
            // updated once per final selection.
            if (event.getValueIsAdjusting()) return;
            Radio radio = getSelectedRadio();
            if (radio != null) popupMenu.setRadio(radio);
        }
    }
}
