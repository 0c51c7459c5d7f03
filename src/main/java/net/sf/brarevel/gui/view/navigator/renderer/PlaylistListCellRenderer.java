/*
 * Renders rows of a playlist list. It picks the dynamic-playlist icon or the static-playlist icon
 * from each row's isDynamic flag. getInstance hands out one shared instance.
 */
package net.sf.brarevel.gui.view.navigator.renderer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;
import net.sf.brarevel.gui.utils.NavigatorListCellRenderer;
import net.sf.brarevel.gui.view.navigator.model.PlaylistRow;

public class PlaylistListCellRenderer extends NavigatorListCellRenderer {

	/**
	 * Created once at class load and shared by every list using it, so it holds no per-row state.
	 */
	private static final PlaylistListCellRenderer instance = new PlaylistListCellRenderer();
	
	/**
	 * Private constructor.
	 */
	private PlaylistListCellRenderer() {
	}
	
	/**
	 * Singleton method to get the one and only instance of this class.
	 * @return instance
	 */
	public static PlaylistListCellRenderer getInstance() {
		return instance;
	}
	
	@Override
	public void onRendering(JList list, Object value, int index, boolean isSelected, JLabel renderer) {
		final PlaylistRow model = (PlaylistRow) value;
		// The cast fails unless the row values are PlaylistRow objects; true selects DYNAMIC_PL
		// and false selects STATIC_PL.
		if (model.isDynamic())
			renderer.setIcon(new ImageIcon(IconProvider.get(IconResource.DYNAMIC_PL)));
		else
			renderer.setIcon(new ImageIcon(IconProvider.get(IconResource.STATIC_PL)));
	}
	
}
