/*
 * Moves one radio row to a new position by dragging it within the table. createTransferable wraps
 * the dragged row's model index in a JVM-local Integer flavor, canImport accepts only drops
 * carrying that flavor, and importRowTransferData turns the drop gap into a model index, asks the
 * table's Reorderable model to reorder, then selects the moved row. GUI.DND is raised when a drag
 * starts and lowered after export finishes.
 */
package net.sf.brarevel.gui.view.collection.radio.dnd;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.Reorderable;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class RadioTableTransferHandler extends TransferHandler {


    private static final Logger LOG = EmmiLogManager.getLogger(RadioTableTransferHandler.class);
    private final DataFlavor localObjectFlavor;


    public RadioTableTransferHandler() {
        super();
        // The JVM-local MIME type means only an Integer created in this same JVM matches, so data
        // dropped from other applications is refused.
        localObjectFlavor = new ActivationDataFlavor(Integer.class, DataFlavor.javaJVMLocalObjectMimeType, "Integer Index");
    }


    @Override
    public int getSourceActions(JComponent c) {
        // Only MOVE is offered, so a drag can never copy a station.
        return MOVE;
    }


    @Override
    protected Transferable createTransferable(JComponent c) {

        JTable list = (JTable) c;
        // Raised here and cleared in exportDone once the drag ends.
        GUI.DND = true;
        // the model row of the selected view row, as the table may be sorted
        int row = list.getSelectedRow();
        // The -1 for no selection passes through unconverted; importRowTransferData rejects it.
        return new DataHandler(new Integer(row < 0 ? row : list.convertRowIndexToModel(row)), localObjectFlavor.getMimeType());
    }


    @Override
    public boolean canImport(TransferSupport info) {

        boolean result = false;

        // only row indices dragged within the table are accepted
        if (!info.isDrop()) {
            result = false;
        } else if (info.isDataFlavorSupported(localObjectFlavor)) {
            result = true;
        }

        return result;
    }


    @Override
    public boolean importData(TransferSupport info) {

        JTable table = (JTable) info.getComponent();
        JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();

        // For INSERT_ROWS this is the insertion gap, from 0 before the first row to the row count
        // after the last.
        int index = dl.getRow();

        if (info.isDataFlavorSupported(localObjectFlavor)) {
            return importRowTransferData(table, info, index);
        }

        return false;
    }


    @Override
    protected void exportDone(JComponent c, Transferable t, int act) {

        JTable table = (JTable) c;
        if (act == MOVE) {
            table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        // The reset is queued on the event thread, so code still handling the current event sees
        // GUI.DND as true.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                GUI.DND = false;
            }
        });
    }


    /**
     * Moves the dragged row to the drop position and selects it.
     *
     * @param table
     * @param info
     * @param targetRowIndex
     * @return true if the row was moved
     */
    protected boolean importRowTransferData(JTable table, TransferSupport info, int targetRowIndex) {

        int max = table.getRowCount();

        // Example with 5 rows: gap 5 (after the last row) and any out-of-range gap both become 5,
        // meaning append; gaps 0 to 4 name a view row and are converted.
        if (targetRowIndex < 0 || targetRowIndex > max) {
            targetRowIndex = max;
        } else if (targetRowIndex < max) {
            // the drop row is a view row; the model takes its own
            targetRowIndex = table.convertRowIndexToModel(targetRowIndex);
        }

        try {
            Integer rowFrom = (Integer) info.getTransferable().getTransferData(localObjectFlavor);

            // No selection or dropping onto the dragged row's own index changes nothing.
            if (rowFrom == -1 || rowFrom == targetRowIndex) {
                return false;
            }

            ((Reorderable) table.getModel()).reorder(rowFrom, targetRowIndex);

            // The model removes the row before inserting, so rows after it shift up: moving model
            // row 1 to gap 4 leaves the station at index 3.
            if (targetRowIndex > rowFrom) {
                targetRowIndex--;
            }
            // Converted back because the sorter may show the moved model row elsewhere.
            int viewRow = table.convertRowIndexToView(targetRowIndex);
            table.getSelectionModel().addSelectionInterval(viewRow, viewRow);
            return true;

        } catch (Exception e) {
            LOG.error(e);
        }
        return false;
    }
}
