/*
 * Edits a table's rating cell through a single RatingField, with one shared instance available
 * through getInstance. getTableCellEditorComponent loads the cell value into the field and
 * remembers the playlist media for that row. When the field fires an action, a changed
 * non-negative rating is written to that media and saved through MediaManager, and editing then
 * stops.
 */
package net.sf.brarevel.gui.view.collection.table.editor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.gui.view.RatingField;
import net.sf.brarevel.gui.view.collection.table.model.MediaTableModel;

public class RatingCellEditor extends AbstractCellEditor
implements TableCellEditor, ActionListener {
	private final RatingField ratingField;
	/**
	 * Set by each getTableCellEditorComponent call; actionPerformed relies on that call having
	 * happened first.
	 */
	private Media media = null;
	
	private static final RatingCellEditor instance = new RatingCellEditor();
	
	public RatingCellEditor() {
		ratingField = new RatingField();
		ratingField.addActionListener(this);
	}
	
	public Object getCellEditorValue() {
		return ratingField.getRating();
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		ratingField.setRating((Integer) value);
		
		MediaTableModel model = (MediaTableModel) table.getModel();
		// Playlist positions are taken as 1-based here: table row 0 reads position 1.
		media = model.getPlaylist().getMediaByPosition( row + 1);
		
		return ratingField;
	}
	
	public static RatingCellEditor getInstance() {
		return instance;
	}

	public void actionPerformed(ActionEvent e) {
		int value = ratingField.getRating();
		// A rating below 0 leaves the media untouched, but editing still stops.
		if (value > -1) {			
			if (value != media.getRating()) {
				media.setRating(value);
				MediaManager.updateRating(media);
			}
		}
		fireEditingStopped();
	}
}
