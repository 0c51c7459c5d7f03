/*
 * Right-click menu for the properties table. An "add" submenu holds three groups of property
 * types, and two more items copy a row's value or remove a row. Every action works on the table's
 * selected row. show first selects the row under the pointer, so the actions hit the clicked row.
 * The table's model must be a PropertiesTableModel, because the constructor casts it.
 */
package net.sf.brarevel.gui.view.info.popup;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import net.sf.brarevel.core.enumtypes.PropertiesType;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.PopupListener;
import net.sf.brarevel.gui.view.info.model.PropertiesTableModel;
import net.sf.brarevel.io.resource.ResourceBundle;

public class PropertiesPopupMenu extends JPopupMenu {

	/**
	 * Tells the shared listener class which of the three actions a menu item performs.
	 */
	private enum Operation {
		ADD,
		COPY,
		REMOVE
	}
	
	private final JMenu addMenuItem;
	private final JMenu audioFileMenu, metadataMenu, emmiMenu;
	private final JMenuItem copyMenuItem, removeMenuItem;
	private final JTable table;
	private final PropertiesTableModel tableModel;
	
	public PropertiesPopupMenu(JTable table) {
		this.table = table;
		// Throws ClassCastException if the table uses any other model type.
		this.tableModel = (PropertiesTableModel) table.getModel();
		// The popup is opened through this mouse listener on the table, not set as the table's
		// component popup.
		this.table.addMouseListener(new PopupListener(this));
		
		addMenuItem = new JMenu(ResourceBundle.get("0249"));
		add(addMenuItem);

		audioFileMenu = new JMenu(ResourceBundle.get("0268"));
		addMenuItem.add(audioFileMenu);
		// Only types not already shown get a visible item, checked each time the submenu opens.
		addType(audioFileMenu, PropertiesType.FILENAME);
		addType(audioFileMenu, PropertiesType.SIZE);
		addType(audioFileMenu, PropertiesType.FORMAT);
		addType(audioFileMenu, PropertiesType.CODEC);
		addType(audioFileMenu, PropertiesType.CHANNELS);
		addType(audioFileMenu, PropertiesType.ID3);
		addType(audioFileMenu, PropertiesType.ENCODER);
		addType(audioFileMenu, PropertiesType.BITRATE);
		addType(audioFileMenu, PropertiesType.SAMPLINGRATE);
		addType(audioFileMenu, PropertiesType.TIME);
		addType(audioFileMenu, PropertiesType.ADDED);
		addType(audioFileMenu, PropertiesType.LASTMODIFIED);

		metadataMenu = new JMenu(ResourceBundle.get("0267"));
		addMenuItem.add(metadataMenu);
		addType(metadataMenu, PropertiesType.TITLE);
		addType(metadataMenu, PropertiesType.ARTIST);
		addType(metadataMenu, PropertiesType.ALBUM);
		addType(metadataMenu, PropertiesType.ALBUMARTIST);
		addType(metadataMenu, PropertiesType.COMPOSER);
		addType(metadataMenu, PropertiesType.YEAR);
		addType(metadataMenu, PropertiesType.RELEASEDATE);
		addType(metadataMenu, PropertiesType.GENRE);
		addType(metadataMenu, PropertiesType.TRACK);
		addType(metadataMenu, PropertiesType.DISC);
		addType(metadataMenu, PropertiesType.COMMENT);
		addType(metadataMenu, PropertiesType.RATING);
		addType(metadataMenu, PropertiesType.LANGUAGE);
		addType(metadataMenu, PropertiesType.COMPILATION);
		
		emmiMenu = new JMenu(ResourceBundle.get("0266"));
		addMenuItem.add(emmiMenu);
		addType(emmiMenu, PropertiesType.MEDIAID);
		addType(emmiMenu, PropertiesType.MEDIAKIND);
		addType(emmiMenu, PropertiesType.LASTPLAYED);
		addType(emmiMenu, PropertiesType.PLAYCOUNT);
		addType(emmiMenu, PropertiesType.SAVETIMEPOSITION);
		addType(emmiMenu, PropertiesType.TIMEPOSITION);
		addType(emmiMenu, PropertiesType.STARTTIMEPOSITION);
		addType(emmiMenu, PropertiesType.STOPTIMEPOSITION);
		addType(emmiMenu, PropertiesType.VOLUMEMODIFICATION);
		addType(emmiMenu, PropertiesType.RANDOMSKIP);
		addType(emmiMenu, PropertiesType.UNINTERRUPTIBLEALBUM);
		addType(emmiMenu, PropertiesType.GAPS);
		addType(emmiMenu, PropertiesType.LASTSYNC);

		copyMenuItem = new JMenuItem(ResourceBundle.get("0183"));
		// Copy and remove do not need a property type, so null is passed.
		copyMenuItem.addActionListener(new ItemListener(null, Operation.COPY));
		add(copyMenuItem);
		
		removeMenuItem = new JMenuItem(ResourceBundle.get("0184"));
		removeMenuItem.addActionListener(new ItemListener(null, Operation.REMOVE));
		add(removeMenuItem);
	}
	
	/**
	 * A point that misses every row leaves the current selection as it was, so the actions then
	 * use whatever row was selected before.
	 */
	@Override
	public void show(Component invoker, int x, int y) {
		super.show(invoker, x, y);
		
		int rowIndex = table.rowAtPoint(new Point(x,y));
		if (rowIndex != -1) table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
	}
	
	/**
	 * Each call registers its own listener on the submenu. Opening a submenu therefore rechecks
	 * each of its items, and types added or removed since then appear or disappear.
	 */
	private void addType(JMenu menu, final PropertiesType type) {
		final JMenuItem item = new JMenuItem(type.getLabel());
		item.addActionListener(new ItemListener(type, Operation.ADD));
		item.setVisible(!tableModel.contains(type));
		menu.add(item);
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				item.setVisible(!tableModel.contains(type));
			}
			public void menuDeselected(MenuEvent e) {}
			public void menuCanceled(MenuEvent e) {}
		});
	}
	
	/**
	 * Reads the selected row at click time rather than when the menu is built.
	 */
	private class ItemListener implements ActionListener {
		
		private final PropertiesType type;
		private final Operation operation;
		
		public ItemListener(PropertiesType type, Operation operation) {
			this.type = type;
			this.operation = operation;
		}
		
		public void actionPerformed(ActionEvent e) {
			int index = table.getSelectedRow();
			switch (operation) {
			case ADD:
				// When no row is selected, the index is -1 and the model appends the type at the
				// end.
				tableModel.add(type, index);
				break;
			case COPY:
				if (index != -1) {
					// Column 1 holds the value for the active media, so the value is copied, not
					// the label.
					Object value = tableModel.getValueAt(index, 1);
					if (value != null) GUI.transferToClipboard(value.toString());
				}
				break;
			case REMOVE:
				if (index != -1) tableModel.remove(index);
				break;
			}
		}
	}
}
