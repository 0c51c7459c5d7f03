/*
 * Fills a two-column table, identifier and content, with the metadata entries read from one media
 * file. updateModel swaps in a whole new list and then tells the table that all data changed.
 */
package net.sf.brarevel.gui.view.info.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.gui.utils.Reorderable;
import net.sf.brarevel.io.MediaReaderException;
import net.sf.brarevel.io.Metadata;
import net.sf.brarevel.io.MetadataHelper;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class TagTableModel extends AbstractTableModel implements Reorderable {

	private static final Logger LOG = EmmiLogManager.getLogger(TagTableModel.class);

	/**
	 * Not final because updateModel replaces the whole list rather than editing it.
	 */
	private List<Metadata> metadataList = new ArrayList<Metadata>();

	@Override
	public int getRowCount() {
		return metadataList.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Metadata metadata = metadataList.get(rowIndex);
		if (columnIndex == 0) return metadata.getIdentifier();
		else return metadata.getContent();
	}

	/**
	 * Media that is null or has an ID below 0 clears the table. A read failure is logged and also
	 * leaves the table empty.
	 */
	public void updateModel(Media media) {
		List<Metadata> list = new ArrayList<Metadata>();
		if (media != null && media.getMediaID() > -1) {
			try {
				list = MetadataHelper.readMetadata(media.getFileName());
			} catch (MediaReaderException e) {
				LOG.error("cannot read metadata from media file: " + media.getFileName(), e);
			}
		}
		metadataList = list;
		fireTableDataChanged();
	}

	/**
	 * Rows stay in the order they were read, and a reorder request changes nothing.
	 */
	@Override
	public void reorder(int fromIndex, int toIndex) {
		
	}
}
