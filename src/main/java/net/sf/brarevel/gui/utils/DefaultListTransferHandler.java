/*
 * Drag-and-drop handler that lets a JList reorder its own rows. A drag exports only the selected
 * index as an Integer in a JVM-local flavor. On drop, importData reads that index back, asks the
 * list model to move the row to the drop position, and selects the moved row. The model must
 * implement Reorderable.
 */
package net.sf.brarevel.gui.utils;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class DefaultListTransferHandler extends TransferHandler {
    
    private static final Logger LOG = EmmiLogManager.getLogger(DefaultTableTransferHandler.class);

    /**
     * The JVM-local MIME type keeps the Integer index inside this JVM, so canImport rejects drops
     * from other applications.
     */
    private final DataFlavor localObjectFlavor = new ActivationDataFlavor(Integer.class, DataFlavor.javaJVMLocalObjectMimeType, "Integer Index");

    @Override
    protected Transferable createTransferable(final JComponent c) {
        
        final JList list = (JList) c;
        // Only the lowest selected index is exported; with no selection it is -1, which importData
        // ignores.
        return new DataHandler(new Integer(list.getSelectedIndex()), localObjectFlavor.getMimeType());
    }

    @Override
    public boolean canImport(final TransferHandler.TransferSupport info) {
        
        final JList list = (JList) info.getComponent();
        // Only real drops are accepted, not clipboard pastes.
        final boolean b = info.isDrop() && info.isDataFlavorSupported(localObjectFlavor);
        return b;
    }

    @Override
    public int getSourceActions(final JComponent c) {
        
        return COPY_OR_MOVE;
    }

    @Override
    public boolean importData(final TransferHandler.TransferSupport info) {

        final JList list = (JList) info.getComponent();
        final JList.DropLocation dl = (JList.DropLocation) info.getDropLocation();
        
        int index = dl.getIndex();
        final int max = list.getModel().getSize();
        // A drop with no valid index, for example -1, is treated as a drop at the end; an index
        // equal to max means after the last row.
        if (index < 0 || index > max) {
        
            index = max;
        }
        list.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        try {
            
            final Integer rowFrom = (Integer) info.getTransferable().getTransferData(localObjectFlavor);
            // Nothing moves when no row was dragged or the row is dropped on its own position, and
            // the method then returns false.
            if (rowFrom != -1 && rowFrom != index) {

                ((Reorderable) list.getModel()).reorder(rowFrom, index);
                // Rows after the source shift up by one once it is removed. For example, row 2
                // dropped at 5 ends up at 4, which is the index that gets selected.
                if (index > rowFrom) {
                    
                    index--;
                }
                // addSelectionInterval adds to any existing selection rather than replacing it.
                list.getSelectionModel().addSelectionInterval(index, index);
                return true;
            }
        } catch (final Exception e) {
            
            // Failures, including a ClassCastException from a model that is not Reorderable, are
            // logged, and the drop reports false.
            LOG.error(e);
        }
        return false;
    }

    @Override
    protected void exportDone(final JComponent c, final Transferable t, final int act) {

        final JList list = (JList) c;
        // The cursor is reset only after a move; a copy leaves the cursor as it is.
        if (act == MOVE) {
            list.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
