/*
 * Drag-and-drop handler that lets a JTable reorder its own rows. A drag exports the selected row
 * index as an Integer in a JVM-local flavor. On drop, importData takes that index, has the table
 * model (which must be Reorderable) move the row to the drop row, and selects it at its new
 * position. Indexes are used as given for both the view and the model, with no conversion.
 */
package net.sf.brarevel.gui.utils;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class DefaultTableTransferHandler extends TransferHandler {
    
    private static final Logger LOG = EmmiLogManager.getLogger(DefaultTableTransferHandler.class);

    /**
     * With a JVM-local MIME type the index can only travel within this JVM, so foreign drops fail
     * canImport.
     */
    private final DataFlavor localObjectFlavor = new ActivationDataFlavor(Integer.class, DataFlavor.javaJVMLocalObjectMimeType, "Integer Row Index");

    @Override
    protected Transferable createTransferable(final JComponent c) {
        
        final JTable table = (JTable) c;
        // getSelectedRow gives the first selected row, or -1 when nothing is selected, and
        // importData ignores -1.
        return new DataHandler(new Integer(table.getSelectedRow()), localObjectFlavor.getMimeType());
    }

    @Override
    public boolean canImport(final TransferHandler.TransferSupport info) {
        
        final JTable table = (JTable) info.getComponent();
        // Accepts only drag-and-drop transfers in this handler's flavor; pastes are refused.
        final boolean b = info.isDrop() && info.isDataFlavorSupported(localObjectFlavor);
        return b;
    }

    @Override
    public int getSourceActions(final JComponent c) {
        
        return COPY_OR_MOVE;
    }

    @Override
    public boolean importData(final TransferHandler.TransferSupport info) {

        final JTable table = (JTable) info.getComponent();
        final JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
        
        int index = dl.getRow();
        final int max = table.getModel().getRowCount();
        // An invalid drop row is mapped to the end; max itself means after the last row.
        if (index < 0 || index > max) {
        
            index = max;
        }
        table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        try {
            
            final Integer rowFrom = (Integer) info.getTransferable().getTransferData(localObjectFlavor);
            // A missing source row or a drop onto the same row changes nothing and returns false.
            if (rowFrom != -1 && rowFrom != index) {

                ((Reorderable) table.getModel()).reorder(rowFrom, index);
                // Moving a row downward shifts the later rows up, so row 1 dropped at 4 sits at 3
                // afterwards.
                if (index > rowFrom) {
                    
                    index--;
                }
                // Adds the moved row to the current selection instead of replacing it.
                table.getSelectionModel().addSelectionInterval(index, index);
                return true;
            }
        } catch (final Exception e) {
            
            // Any failure, such as a model that is not Reorderable, is logged and reported as
            // false.
            LOG.error(e);
        }
        return false;
    }

    @Override
    protected void exportDone(final JComponent c, final Transferable t, final int act) {

        final JTable table = (JTable) c;
        // Only a completed move restores the default cursor.
        if (act == MOVE) {
            table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
