/*
 * Renders view-list rows with the same view icon, whatever the row value. getInstance hands out
 * one eagerly built, shared instance.
 */
package net.sf.brarevel.gui.view.navigator.renderer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;
import net.sf.brarevel.gui.utils.NavigatorListCellRenderer;

public class ViewListCellRenderer extends NavigatorListCellRenderer {

	private static final ViewListCellRenderer instance = new ViewListCellRenderer();
	
	/**
	 * Private constructor.
	 */
	private ViewListCellRenderer() {
	}
	
	/**
	 * Singleton method to get the one and only instance of this class.
	 * @return instance
	 */
	public static ViewListCellRenderer getInstance() {
		return instance;
	}
	
	@Override
	public void onRendering(JList list, Object value, int index, boolean isSelected, JLabel renderer) {
		// value is never read, so any row type renders and only the icon is set here.
		renderer.setIcon(new ImageIcon(IconProvider.get(IconResource.VIEW)));
	}
	
}
