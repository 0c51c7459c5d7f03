/*
 * Renders rows of a monitoring list. Every row gets the monitoring icon, and the label turns bold
 * when the row's getSize is above zero. getInstance hands out one shared instance.
 */
package net.sf.brarevel.gui.view.navigator.renderer;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;
import net.sf.brarevel.gui.utils.NavigatorListCellRenderer;
import net.sf.brarevel.gui.view.navigator.model.MonitoringRow;

public class MonitoringListCellRenderer extends NavigatorListCellRenderer {

	/**
	 * The instance is built eagerly at class load. It is shared by every list that uses it, so it
	 * keeps no per-row state.
	 */
	private static final MonitoringListCellRenderer instance = new MonitoringListCellRenderer();
	
	/**
	 * Private constructor.
	 */
	private MonitoringListCellRenderer() {
	}
	
	/**
	 * Singleton method to get the one and only instance of this class.
	 * @return instance
	 */
	public static MonitoringListCellRenderer getInstance() {
		return instance;
	}
	
	@Override
	public void onRendering(JList list, Object value, int index, boolean isSelected, JLabel renderer) {
		final MonitoringRow model = (MonitoringRow) value;
		renderer.setIcon(new ImageIcon(IconProvider.get(IconResource.MONITORING)));
		
		// With a size of 0 the font is left as it arrived; only the style changes, e.g. a 12-point
		// plain font becomes 12-point bold.
		if (model.getSize() > 0) {
			// Make customized Font out of default Font
			Font defaultfont = renderer.getFont();
			renderer.setFont(new Font(defaultfont.getName(), 
									  Font.BOLD, 
									  defaultfont.getSize()));
		}
	}
	
}
