/*
 * Builds a right-click menu for a list whose model must be a MonitoringListModel. One checkbox
 * toggles smart monitoring in the shared config and refreshes the model. One checkbox per
 * MonitoringType adds that type to the model or removes it. show records the type of the row under
 * the click in selectedType, which the type checkboxes pass to listModel.add. So show has to run
 * before a type checkbox is ticked, or the add gets null or the type from an earlier popup.
 */
package net.sf.brarevel.gui.view.navigator.popup;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JList;
import javax.swing.JPopupMenu;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.gui.view.navigator.model.MonitoringListModel;
import net.sf.brarevel.gui.view.navigator.model.MonitoringRow;

public class MonitoringPopupMenu extends JPopupMenu {

	private final JList list;
	private final MonitoringListModel listModel;
	/**
	 * Written only by show and read by CheckboxListener; a click that misses every row leaves the
	 * previous value in place.
	 */
	private MonitoringType selectedType = null;
	
	public MonitoringPopupMenu(final JList list) {
		this.list = list;
		// The cast throws ClassCastException if the list was given any other model type.
		this.listModel = (MonitoringListModel) list.getModel();
		
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem("Smart Monitoring");
		// The selection is set before the listener is attached, so the initial state does not
		// write back to the config or refresh the model.
		menuItem.setSelected(EmmiSettings.getConfig().isSmartMonitoring());
		add(menuItem);
		menuItem.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) e.getItem();
				EmmiSettings.getConfig().setSmartMonitoring(menuItem.isSelected());
				listModel.refreshModel();
			}
		});
		
		addSeparator();
		
		final MonitoringType[] monitoringTypes = MonitoringType.values();
		for (MonitoringType type : monitoringTypes) {
			menuItem = new JCheckBoxMenuItem(type.getTitle());
			// The code treats a result of -1 as "not configured", so a type is pre-ticked only
			// when the config already holds it.
			menuItem.setSelected(EmmiSettings.getConfig().containsMonitoringType(type) != -1);
			// Attached after setSelected for the same reason as above: pre-ticking a type must not
			// call listModel.add.
			menuItem.addItemListener(new CheckboxListener(type));
			add(menuItem);
		}
	}
	
	public void show(Component invoker, int x, int y) {
		super.show(invoker, x, y);
		
		// x and y are read as list coordinates, so this is exact only when the invoker is the
		// list; JList returns -1 only for an empty list and otherwise returns the nearest row.
		int index = list.locationToIndex(new Point(x, y));
		if (index != -1) {
			MonitoringRow row = (MonitoringRow) listModel.getElementAt(index);
			if (row != null) 
				selectedType = row.getMonitoringType();
		}
	}
	
	private class CheckboxListener implements ItemListener {

		private final MonitoringType type;
		
		public CheckboxListener(MonitoringType type) {
			this.type = type;
		}
		
		/**
		 * Ticking adds the type next to the row recorded by show, and unticking removes it no
		 * matter which row was clicked.
		 */
		public void itemStateChanged(ItemEvent event) {
			JCheckBoxMenuItem checkBox = (JCheckBoxMenuItem) event.getSource();
			if (checkBox.isSelected()) 
				listModel.add(type, selectedType);
			else 
				listModel.remove(type);
		}
	}
}
