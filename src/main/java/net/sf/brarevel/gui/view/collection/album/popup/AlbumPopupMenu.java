/*
 * Context menu for the album view. The constructor builds one item per album action, all sharing
 * the same selection list, plus a submenu that lists the user's static playlists. Each time the
 * menu is about to appear, its listener refreshes each plain item's enabled state from that item's
 * action. It also rebuilds the playlist submenu, so playlists created after construction show up.
 * The item that reveals a file in Explorer is only added on Windows.
 */
package net.sf.brarevel.gui.view.collection.album.popup;

import com.sun.jna.Platform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.menu.playlist.SelectAllPlaylistMenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;

public class AlbumPopupMenu extends JPopupMenu {

	/**
	 * Holds only the items made by createMenuItem; the playlist submenu and its entries are not in
	 * this list, so checkEnabled never touches them.
	 */
	private final List<JMenuItem> menuItemList = new ArrayList<JMenuItem>();
	private final List<Album> cellSelectionList;
	private final JMenu addToMenu;

	public AlbumPopupMenu(List<Album> cellSelectionList) {

		this.cellSelectionList = cellSelectionList;

		// The show-file action runs explorer.exe, so its item is only offered where that command
		// exists.
		if (Platform.isWindows())
			createMenuItem(ResourceBundle.get("0181"), //$NON-NLS-1$
					new ShowAlbumFileMenuAction(cellSelectionList));

		createMenuItem(ResourceBundle.get("0185"), //$NON-NLS-1$
				new OpenAlbumFileMenuAction(cellSelectionList));
		addSeparator();
		createMenuItem(ResourceBundle.get("0182"), //$NON-NLS-1$
				SelectAllPlaylistMenuAction.instance());
		createMenuItem(ResourceBundle.get("0195"), //$NON-NLS-1$
				new CreatePlaylistFromAlbumMenuAction(cellSelectionList));
		// The submenu is kept in a field so the popup listener can rebuild its entries on every
		// showing.
		addToMenu = new JMenu(ResourceBundle.get("0202")); //$NON-NLS-1$
		createPlaylistItems(addToMenu);
		add(addToMenu);
		createMenuItem(ResourceBundle.get("0183"), new CopyAlbumMenuAction( //$NON-NLS-1$
				cellSelectionList));
		createMenuItem(ResourceBundle.get("0194"), new DeleteAlbumMenuAction( //$NON-NLS-1$
				cellSelectionList));

		addPopupMenuListener(new InternPopupListener());
	}

	private void createPlaylistItems(JMenu menu) {
		// Clearing first keeps repeated rebuilds from adding the same playlists twice.
		menu.removeAll();

		try {
			List<Playlist> plList = PlaylistManager.findAllUserPlaylists();
			for (Iterator<Playlist> iterator = plList.iterator(); iterator.hasNext();) {
				Playlist pl = iterator.next();
				// Only static playlists are offered; any other user playlist is skipped.
				if (pl.isStaticPlaylist()) {
					JMenuItem item = new JMenuItem(pl.getName());
					item.addActionListener(new AddAlbumToPlaylistAction(
							cellSelectionList, pl));
					menu.add(item);
				}
			}
		} catch (MediaDBException e) {
			// After a database error the submenu stays empty, because its old entries were already
			// removed.
			GUI.showErrorMessage(e.getMessage());
		}
	}

	private JMenuItem createMenuItem(String label, MenuAction action) {
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(action);
		// The action is also attached as an item listener, since MenuAction handles both event
		// kinds.
		item.addItemListener(action);
		add(item);
		menuItemList.add(item);
		return item;
	}

	private void checkEnabled(JMenuItem item) {
		// Uses the first action listener and assumes it is the MenuAction added by createMenuItem;
		// a different listener in that position would make the cast fail.
		if (item.getActionListeners().length > 0) {
			MenuAction action = (MenuAction) item.getActionListeners()[0];
			item.setEnabled(action.isEnabled());
			item.setVisible(true);
		}
	}

	private class InternPopupListener implements PopupMenuListener {

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			for (JMenuItem menueItem : menuItemList) {
				checkEnabled(menueItem);
			}

			createPlaylistItems(addToMenu);
		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			// not needed
		}

		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {
			// not needed
		}

	}

}
