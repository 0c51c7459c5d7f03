/*
 * Holds the radio station list behind the table, giving each row a name, a genre label and a
 * comment, and loads it from RadioStreamManager on construction and on every refresh. reorder
 * moves one station within a copy of the list, then writes each station's index back as its
 * position and saves it. Row indices outside the list yield null instead of throwing.
 */
package net.sf.brarevel.gui.view.collection.radio.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.core.RadioStreamManager;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.Reorderable;
import net.sf.brarevel.gui.view.Refreshable;

import org.apache.log4j.Logger;

public class RadioTableModel extends AbstractTableModel implements Refreshable, Reorderable {


    private static Logger LOG = Logger.getLogger(RadioTableModel.class);
    /**
     * Replaced as a whole by refresh and reorder; starting empty keeps the row count at 0 if the
     * first load fails.
     */
    private List<Radio> rowList = new ArrayList<Radio>();


    public RadioTableModel() {
        super();
        refresh();
    }


    public Radio getRowData(int rowIndex) {
        // Returns null for -1, which callers pass when nothing is selected, and for indices past
        // the end.
        if ((rowIndex > -1) && (rowIndex < rowList.size())) {
            return rowList.get(rowIndex);
        }
        return null;
    }


    @Override
    public int getRowCount() {
        return rowList.size();
    }


    @Override
    public int getColumnCount() {
        return 3;
    }


    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        Object value = null;

        if ((rowIndex > -1) && (rowIndex < rowList.size())) {

            Radio row = rowList.get(rowIndex);

            switch (columnIndex) {
                case 0:
                    value = row.getName();
                    break;
                case 1:
                    // A station without a genre shows the first label of GenreType.UNKNOWN instead
                    // of a blank cell.
                    if (row.getGenre() != null) {
                        value = row.getGenre().getFirstLabel();
                    } else {
                        value = GenreType.UNKNOWN.getFirstLabel();
                    }
                    break;
                case 2:
                    value = row.getComment();
                    break;
            }
        }
        return value;
    }


    @Override
    public void refresh() {

        try {
            // On an exception the previous list stays in place and the error is logged and shown
            // to the user.
            rowList = RadioStreamManager.find();
            fireTableDataChanged();
        } catch (Exception e) {
            String msg = "Error by Refreshing Radio Stations List: " + e.getMessage();
            LOG.error(msg, e);
            GUI.showErrorMessage(msg);
        }
    }


    @Override
    public void reorder(int fromIndex, int toIndex) {

        List<Radio> list = new ArrayList<Radio>(rowList);
        Radio toRow;
        Radio fromRow = list.get(fromIndex);
        // A target at or past the end appends the station; the transfer handler passes the row
        // count for a drop after the last row.
        if (toIndex >= list.size()) {
            toRow = list.get(list.size() - 1);
            list.remove(fromRow);;
            list.add(fromRow);
        } else {
            toRow = list.get(toIndex);
            list.remove(fromRow);
            // The insert index is looked up after removal, so the station lands just before the
            // original target: [a,b,c,d] moving 0 to 2 gives [b,a,c,d].
            list.add(list.indexOf(toRow), fromRow);
        }

        rowList = list;

        // update all changed Radio positions
        for (int i = 0; i < rowList.size(); i++) {
            try {
                rowList.get(i).setPosition(i);
                RadioStreamManager.saveRadio(rowList.get(i));
            } catch (Exception e) {
                LOG.error("Cannot update RadioStream Position: " + rowList.get(i), e);
            }
        }
        fireTableRowsUpdated(0, rowList.size() - 1);
    }
}
