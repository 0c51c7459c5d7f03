/*
 * Shows a context menu for a playlist list. The constructor adds the items in menu order and wires
 * each to a MenuAction singleton. Before every popup, InternPopupListener checks the list
 * selection. With no selection it hides the open, edit, save, clear and delete items. Otherwise it
 * shows them and enables each one from its action's isEnabled. The new, export and import items
 * are never hidden or disabled by that listener.
 */
package net.sf.brarevel.gui.view.navigator.popup;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.menu.media.OpenMediaFileMenuAction;
import net.sf.brarevel.gui.menu.playlist.ClearPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.DeletePlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.EditPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.ExportPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.ImportPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.NewPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.SavePlaylistMenuAction;
import net.sf.brarevel.gui.view.navigator.model.PlaylistListModel;
import net.sf.brarevel.io.resource.ResourceBundle;

public class NavigatorPlaylistPopupMenu extends JPopupMenu {
	
	private final JList list;
	private final PlaylistListModel listModel;
	
	// Menu items
	private final JMenuItem openMediaFileMenuItem;
	private final JMenuItem newPlaylistMenuItem;
	private final JMenuItem editPlaylistMenuItem;
	private final JMenuItem savePlaylistMenuItem;
	private final JMenuItem clearPlaylistMenuItem;
	private final JMenuItem deletePlaylistMenuItem;
	private final JMenuItem exportPlaylistMenuItem;
	private final JMenuItem importPlaylistMenuItem;
	
	public NavigatorPlaylistPopupMenu(final JList list) {
		this.list = list;
		// The cast throws ClassCastException unless the list's model is a PlaylistListModel.
		this.listModel = (PlaylistListModel) list.getModel();
		// Visibility and enabled state are set here on each opening, not once, so they follow the
		// selection at the moment the menu appears.
		this.addPopupMenuListener(new InternPopupListener());
	
		openMediaFileMenuItem = createMenuItem(ResourceBundle.get("0185"), OpenMediaFileMenuAction.instance());
		// Separators and items land in the order they are added, so reordering these calls
		// reorders the menu.
		addSeparator();
		newPlaylistMenuItem = createMenuItem(ResourceBundle.get("0186"), NewPlaylistMenuAction.instance());
		editPlaylistMenuItem = createMenuItem(ResourceBundle.get("0187"), EditPlaylistMenuAction.instance());
		savePlaylistMenuItem = createMenuItem(ResourceBundle.get("0188"), SavePlaylistMenuAction.instance());
		clearPlaylistMenuItem = createMenuItem(ResourceBundle.get("0189"), ClearPlaylistMenuAction.instance());
		deletePlaylistMenuItem = createMenuItem(ResourceBundle.get("0190"), DeletePlaylistMenuAction.instance());
		addSeparator();
		exportPlaylistMenuItem = createMenuItem("Export...", ExportPlaylistMenuAction.instance());
		importPlaylistMenuItem = createMenuItem("Import...", ImportPlaylistMenuAction.instance());
	}
	
	/**
	 * Adding to the menu is a side effect of this method. The same MenuAction is registered as
	 * both action listener and item listener, and no other action listener is added here, which
	 * checkEnabled relies on.
	 */
	private JMenuItem createMenuItem(String label, MenuAction action) {
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(action);
		item.addItemListener(action);
		add(item);
		return item;
	}
	
	private void checkEnabled(JMenuItem item) {
		// Takes the first action listener to be the MenuAction added by createMenuItem; the cast
		// fails if another listener is registered ahead of it.
		MenuAction action = (MenuAction) item.getActionListeners()[0];
		item.setEnabled(action.isEnabled());
		// Making the item visible undoes the hiding done when an earlier popup opened with nothing
		// selected.
		item.setVisible(true);
	}
	
	private class InternPopupListener implements PopupMenuListener {
		
		public void popupMenuCanceled(PopupMenuEvent e) { }
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }
		
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			// If no list item is selected hide the playlist specific menu items.
			if (list.getSelectedIndex() == -1) {
				openMediaFileMenuItem.setVisible(false);
				editPlaylistMenuItem.setVisible(false);
				savePlaylistMenuItem.setVisible(false);
				clearPlaylistMenuItem.setVisible(false);
				deletePlaylistMenuItem.setVisible(false);
			}
			else {
				// The new, export and import items are not passed here, so their enabled state is
				// never recalculated.
				checkEnabled(openMediaFileMenuItem);
				checkEnabled(editPlaylistMenuItem);
				checkEnabled(savePlaylistMenuItem);
				checkEnabled(clearPlaylistMenuItem);
				checkEnabled(deletePlaylistMenuItem);
			}
		}
	}
}
