/*
 * Builds the right-click menu for media table rows, binding each item to a shared MenuAction and
 * adding a submenu that lists static user playlists. Before each display a popup listener sets
 * every action item's enabled state from its action. The same listener enables the submenu only
 * when media are selected, and then rebuilds the submenu's entries from the playlists stored at
 * that moment. Choosing a playlist entry adds the media to that playlist and shows how many were
 * added.
 */
package net.sf.brarevel.gui.view.collection.table.popup;

import com.sun.jna.Platform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.menu.media.AbstractMediaSelectionMenuAction;
import net.sf.brarevel.gui.menu.media.CreatePlaylistFromSelectionMenuAction;
import net.sf.brarevel.gui.menu.media.DeleteMediaMenuAction;
import net.sf.brarevel.gui.menu.media.OpenMediaFileMenuAction;
import net.sf.brarevel.gui.menu.media.RenameMediaMenuAction;
import net.sf.brarevel.gui.menu.media.ShowMediaFileMenuAction;
import net.sf.brarevel.gui.menu.playlist.CopyPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.RemovePlaylistTracksMenuAction;
import net.sf.brarevel.gui.menu.playlist.SelectAllPlaylistMenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;

public class MediaTablePopupMenu extends JPopupMenu
{
  /**
   * Items whose enabled state is refreshed from their MenuAction before each display; the playlist
   * submenu is not in this list.
   */
  private final List<JMenuItem> menuItemList = new ArrayList<JMenuItem>();
  private final JMenu addToMenu;

  public MediaTablePopupMenu()
  {
    // The show-file item exists only on Windows; on other platforms the menu starts with the open
    // item.
    if ( Platform.isWindows() ) createMenuItem(ResourceBundle.get("0181"), ShowMediaFileMenuAction.instance());
    createMenuItem(ResourceBundle.get("0185"), OpenMediaFileMenuAction.instance());
    addSeparator();
    createMenuItem(ResourceBundle.get("0182"), SelectAllPlaylistMenuAction.instance());
    addToMenu = new JMenu(ResourceBundle.get("0202"));
    // The submenu is filled once here and again each time the menu opens while media are selected.
    createPlaylistItems(addToMenu);
    add(addToMenu);
    createMenuItem(ResourceBundle.get("0195"), CreatePlaylistFromSelectionMenuAction.instance());
    createMenuItem(ResourceBundle.get("0183"), CopyPlaylistMenuAction.instance());
    createMenuItem(ResourceBundle.get("0184"), RemovePlaylistTracksMenuAction.instance());
    createMenuItem(ResourceBundle.get("0194"), DeleteMediaMenuAction.instance());
    createMenuItem(ResourceBundle.get("0204"), RenameMediaMenuAction.instance());
    addPopupMenuListener(new InternPopupListener());
  }


  /**
   * Rebuilds the submenu from scratch: removeAll runs first so repeated calls don't duplicate
   * entries, and only static playlists get an entry.
   */
  private void createPlaylistItems(JMenu menu)
  {
    menu.removeAll();
    try {
      List<Playlist> plList = PlaylistManager.findAllUserPlaylists();
      Iterator<Playlist> iterator = plList.iterator();
      while ( iterator.hasNext() ) {
        Playlist pl = iterator.next();
        if ( pl.isStaticPlaylist() ) {
          JMenuItem item = new JMenuItem(pl.getName());
          item.addActionListener(new AddToPlaylistAction(pl));
          menu.add(item);
        }
      }
    }
    catch ( MediaDBException e ) {
      // On a database error the submenu stays empty, since it was cleared before the query, and
      // the message is shown to the user.
      GUI.showErrorMessage(e.getMessage());
    }
  }


  /**
   * Registers the action as both action and item listener; because it is the first action listener
   * added, checkEnabled finds it at index 0.
   */
  private JMenuItem createMenuItem(String label, MenuAction action)
  {
    JMenuItem item = new JMenuItem(label);
    item.addActionListener(action);
    item.addItemListener(action);
    add(item);
    menuItemList.add(item);
    return item;
  }


  /**
   * Items without an action listener are left as they are; others take the enabled state of their
   * MenuAction and are made visible.
   */
  private void checkEnabled(JMenuItem item)
  {
    if ( item.getActionListeners().length > 0 ) {
      MenuAction action = (MenuAction)item.getActionListeners()[0];
      item.setEnabled(action.isEnabled());
      item.setVisible(true);
    }
  }


  private class AddToPlaylistAction extends AbstractMediaSelectionMenuAction
  {
    private final Playlist playlist;


    public AddToPlaylistAction(Playlist playlist)
    {
      this.playlist = playlist;
    }


    @Override
    public void actionPerformed(List<Media> mediaList)
    {
      try {
        // Adds the media by playlist ID, and the returned count goes into the confirmation text
        // together with the playlist name.
        int count = PlaylistManager.addMedia(playlist.getPlayListID(), mediaList);
        GUI.showMessagePopup(ResourceBundle.get("0274", count, playlist.getName()));
      }
      catch ( Exception e ) {
        // Any failure is shown as an error message instead of reaching the caller.
        GUI.showErrorMessage(e.getMessage());
      }
    }
  }


  private class InternPopupListener implements PopupMenuListener
  {
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
      // Runs just before the menu appears, so item states reflect each action's state at that
      // moment.
      for ( JMenuItem menueItem: menuItemList ) checkEnabled(menueItem);
      // With no media selected the submenu is disabled and is not rebuilt.
      if ( MediaManager.getSelectedMedia().size() > 0 ) {
        addToMenu.setEnabled(true);
        createPlaylistItems(addToMenu);
      }
      else addToMenu.setEnabled(false);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {}
  }
}
