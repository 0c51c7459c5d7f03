/*
 * Keeps a Swing TableColumnModel in step with a playlist column layout, with each TableColumn
 * using its ColumnType as its identifier. The constructor and setLayout build columns from an
 * XMLPlaylistLayout, and getLayout turns the current columns back into one. The add, remove and
 * contains methods look up columns by type. createTableColumn picks a renderer by type, plus the
 * editor for ratings, and can place the new column right after another one while renumbering model
 * indexes.
 */
package net.sf.brarevel.gui.view.collection.table.model;

import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.sf.brarevel.core.enumtypes.ColumnType;
import net.sf.brarevel.gui.view.collection.table.editor.RatingCellEditor;
import net.sf.brarevel.gui.view.collection.table.renderer.RatingCellRenderer;
import net.sf.brarevel.gui.view.collection.table.renderer.StringCellRenderer;
import net.sf.brarevel.gui.view.collection.table.renderer.TrackCellRenderer;
import net.sf.brarevel.io.config.XMLPlaylistColumn;
import net.sf.brarevel.io.config.XMLPlaylistLayout;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public final class ColumnDiscriptor {
	private final static Logger LOG = EmmiLogManager.getLogger(ColumnDiscriptor.class);

	private final TableColumnModel columnModel;
	
	/**
	 * The given model is used as it is; columns from the layout are appended after any columns it
	 * already holds.
	 */
	public ColumnDiscriptor(TableColumnModel columnModel, XMLPlaylistLayout layout) {
		this.columnModel = columnModel;
		for (XMLPlaylistColumn xmlColumn : layout.getColumnList()) {
			createTableColumn(xmlColumn.createColumnType(), xmlColumn.getWidth(), null);
		}
	}
	
	public TableColumnModel getColumnModel() {
		return columnModel;
	}
	
	public boolean contains(ColumnType colType) {
		if (colType != null) {
			TableColumn column = getColumnByType(colType);
			return column != null;
		}
		return false;
	}
	
	/**
	 * Adding a type that is already present does nothing and leaves its width unchanged, so each
	 * type appears at most once.
	 */
	public void add(ColumnType colType, int width, ColumnType after) {
		if (colType != null) {
			TableColumn column = getColumnByType(colType);
			if (column == null) {
				createTableColumn(colType, width, after);
			}
		}
	}
	
	public void add(ColumnType colType, int width) {
		add(colType, width, null);
	}

	public void add(ColumnType colType) {
		// Uses the type's own default width.
		add(colType, colType.getWidth());
	}
	
	public void remove(ColumnType colType) {
		if (colType != null) {
			TableColumn column = getColumnByType(colType);
			if (column != null) {
				columnModel.removeColumn(column);
			}
		}
	}
	
	public int getWidth(ColumnType colType) {
		if (colType != null) {
			if (contains(colType)) {
				return getColumnByType(colType).getWidth();
			}
		}
		// 0 for a null or absent type, which cannot be told apart from a zero-width column.
		return 0;
	}

	public int getWidth() {
		return columnModel.getTotalColumnWidth();
	}
	
	/**
	 * Any exception from the model lookup, such as for an absent identifier, becomes -1.
	 */
	public int getIndexOf(ColumnType colType) {
		try {
			return columnModel.getColumnIndex(colType);
		}
		catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Matches on model index, not view position, so after columns are moved the result can differ
	 * from the column shown at that index; null if nothing matches.
	 */
	public ColumnType getColumnType(int index) {
		ColumnType result = null;
		Enumeration<TableColumn> columns = columnModel.getColumns();
		while (columns.hasMoreElements()) {
			TableColumn tableColumn = columns.nextElement();
			if (tableColumn.getModelIndex() == index) {
				result = (ColumnType) tableColumn.getIdentifier();
				break;
			}
		}
		return result;
	}
	
	public ColumnType getColumnTypeByCoordinate(int x) {
		ColumnType result = null;
		
        // A result of -1 means x lies outside every column, which gives null.
        int columnIndex = columnModel.getColumnIndexAtX(x);
        if (columnIndex > -1) {
        	TableColumn tableColumn = columnModel.getColumn(columnIndex);
        	result = (ColumnType) tableColumn.getIdentifier();
        }
        return result;
	}

	/**
	 * The array follows view order.
	 */
	public ColumnType[] getColumnTypes() {
		ColumnType[] array = new ColumnType[getColumnCount()];
		for (int i=0; i<getColumnCount(); i++) {
	       	TableColumn tableColumn = columnModel.getColumn(i);
	       	ColumnType type = (ColumnType)tableColumn.getIdentifier();
	       	array[i] = type;
		}
		return array;
	}

	public int getColumnCount() {
		return columnModel.getColumnCount();
	}

	/**
	 * Returns true as soon as either side holds a type the other lacks; the same types in another
	 * order or with other widths count as equal.
	 */
	public boolean hasDifferentColumns(ColumnDiscriptor discriptor) {
		TableColumnModel otherModel = discriptor.getColumnModel();
		
		Enumeration<TableColumn> columns = otherModel.getColumns();
		while (columns.hasMoreElements()) {
			TableColumn tableColumn = columns.nextElement();
			
			if (!contains((ColumnType) tableColumn.getIdentifier())) {
				return true;
			}
		}
		
		columns = columnModel.getColumns();
		while (columns.hasMoreElements()) {
			TableColumn tableColumn = columns.nextElement();
			if (!discriptor.contains((ColumnType) tableColumn.getIdentifier())) {
				return true;
			}
		}
		return false;
	}

    @Override
	public String toString() {
		// Joins the column IDs with commas in view order, for example "id1,id2,id3" for three
		// columns.
		StringBuilder buffer = new StringBuilder();
		Enumeration<TableColumn> columns = columnModel.getColumns();
		while (columns.hasMoreElements()) {
			TableColumn tableColumn = columns.nextElement();
			if (tableColumn != null) {
				if (buffer.length() > 0) {
					buffer.append( ",");
				}
				
				ColumnType colType = (ColumnType) tableColumn.getIdentifier();
				buffer.append( colType.getID());
			}
		}
		return buffer.toString();
	}
    
    /**
     * Returns null instead of propagating the model's exception for an unknown type.
     */
    private TableColumn getColumnByType(ColumnType colType) {
    	try {
    		int columnIndex = columnModel.getColumnIndex(colType);
    		return columnModel.getColumn( columnIndex);
    	}
    	catch (Exception e) {
    		return null;
    	}
    }
    
    public XMLPlaylistLayout getLayout() {
		XMLPlaylistLayout layout = new XMLPlaylistLayout();
		List<XMLPlaylistColumn> list = layout.getColumnList();
		
		Enumeration<TableColumn> columns = columnModel.getColumns();
		while (columns.hasMoreElements()) {
			TableColumn col = columns.nextElement();
			// Widths are read from the live columns, so any resizing done in the table is
			// captured.
			list.add( new XMLPlaylistColumn((ColumnType) col.getIdentifier(), col.getWidth()));
		}
		return layout;
    }
    
    public void setLayout(XMLPlaylistLayout layout) {
		// Index 0 is removed each time because removal shifts the remaining columns down; the loop
		// ends when the model is empty.
		while (columnModel.getColumnCount() > 0) {
			TableColumn col = columnModel.getColumn(0);
			columnModel.removeColumn(col);
		}
		
		for (XMLPlaylistColumn xmlColumn : layout.getColumnList()) {
			createTableColumn(xmlColumn.createColumnType(), xmlColumn.getWidth(), null);
		}
    }

	protected void createTableColumn(ColumnType columnType, int width, ColumnType selectedColumn) {
		// The model index starts as the current count, so the new column is appended last in both
		// model and view order.
		TableColumn tc = new TableColumn(columnModel.getColumnCount(), width);
		if (columnType == ColumnType.PL_TRACK) {
        	tc.setCellRenderer( TrackCellRenderer.getInstance());
        }
		else if (columnType == ColumnType.RATING) {
        	tc.setCellRenderer( RatingCellRenderer.getInstance());
        	tc.setCellEditor( RatingCellEditor.getInstance());
        }
        else {
        	tc.setCellRenderer( StringCellRenderer.getInstance());
        }
        tc.setResizable(true);
        tc.setHeaderValue(columnType.getTitle());
        tc.setIdentifier(columnType);
        columnModel.addColumn(tc);
        
		// When the lookup of selectedColumn fails, the -1 result leaves the new column last.
		int columnIndex = getIndexOf(selectedColumn);
		// Counts include the new column. With 5 columns (new one at 4) and the selected column at
		// 1, 1 < 3 holds, so the new column gets model index 2. Views 2 and 3 get model indexes 3
		// and 4, and the new column moves from view 4 to view 2. A selected column at 3, the last
		// old one, fails the test, and the new column already sits right behind it.
		if ((columnIndex > -1) && (columnIndex < getColumnCount() -2)) {
			tc.setModelIndex(columnIndex + 1);
			for (int i=columnIndex+1; i<getColumnCount()-1; i++) {
				columnModel.getColumn(i).setModelIndex(i + 1);
			}
			
			// move the new column directly behind the selected one
			columnModel.moveColumn( getColumnCount() -1, columnIndex + 1);
		}
	}

}
