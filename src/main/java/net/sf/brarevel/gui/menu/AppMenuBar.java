/*
 * Builds the application's menu bar of seven menus and wires every item to the MenuAction returned
 * by its action class's instance(), which serves as both its action listener and its item
 * listener. Items start enabled. Each time a menu that has the shared InternMenuListener is
 * opened, its items are re-enabled or disabled from MenuAction.isEnabled(). AppEventListener is
 * registered once, at the end of construction. It keeps the Play label, the player/library mode
 * radio pair and the three view checkboxes in line with player, mode and view events, so every
 * field it touches must be assigned before registerListener runs.
 */
package net.sf.brarevel.gui.menu;

import com.sun.jna.Platform;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.ViewEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.db.BackupMenuAction;
import net.sf.brarevel.gui.menu.db.RecreateArtworkCacheMenuAction;
import net.sf.brarevel.gui.menu.db.ResetMonitoringMenuAction;
import net.sf.brarevel.gui.menu.db.RestoreMenuAction;
import net.sf.brarevel.gui.menu.db.ShowMediaAgentErrorsMenuAction;
import net.sf.brarevel.gui.menu.db.StartMediaAgentMenuAction;
import net.sf.brarevel.gui.menu.help.AboutEmmiMenuAction;
import net.sf.brarevel.gui.menu.help.HomeDirMenuAction;
import net.sf.brarevel.gui.menu.help.ShowLogMenuAction;
import net.sf.brarevel.gui.menu.lyrics.BatchLyricsMenuAction;
import net.sf.brarevel.gui.menu.lyrics.FindLyricsMenuAction;
import net.sf.brarevel.gui.menu.lyrics.SaveLyricsMenuAction;
import net.sf.brarevel.gui.menu.media.AddToPlaylistMenuAction;
import net.sf.brarevel.gui.menu.media.ChangeSyncStatusMenuAction;
import net.sf.brarevel.gui.menu.media.CreatePlaylistFromSelectionMenuAction;
import net.sf.brarevel.gui.menu.media.DeleteMediaMenuAction;
import net.sf.brarevel.gui.menu.media.OpenMediaFileMenuAction;
import net.sf.brarevel.gui.menu.media.RenameMediaMenuAction;
import net.sf.brarevel.gui.menu.media.ShowMediaFileMenuAction;
import net.sf.brarevel.gui.menu.media.SyncMetadataMenuAction;
import net.sf.brarevel.gui.menu.player.EmbeddedPlayerMenuAction;
import net.sf.brarevel.gui.menu.player.NextTrackPlayerMenuAction;
import net.sf.brarevel.gui.menu.player.PlayPlayerMenuAction;
import net.sf.brarevel.gui.menu.player.PrevTrackPlayerMenuAction;
import net.sf.brarevel.gui.menu.player.StopPlayerMenuAction;
import net.sf.brarevel.gui.menu.player.SystemPlayerMenuAction;
import net.sf.brarevel.gui.menu.playlist.BurnPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.ClearPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.CopyPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.DeletePlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.EditPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.ExportPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.ImportPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.LibraryModeMenuAction;
import net.sf.brarevel.gui.menu.playlist.NewPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.OpenPlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.PlayerModeMenuAction;
import net.sf.brarevel.gui.menu.playlist.RemovePlaylistTracksMenuAction;
import net.sf.brarevel.gui.menu.playlist.SavePlaylistMenuAction;
import net.sf.brarevel.gui.menu.playlist.SelectAllPlaylistMenuAction;
import net.sf.brarevel.gui.menu.window.AlbumViewMenuAction;
import net.sf.brarevel.gui.menu.window.FilterViewMenuAction;
import net.sf.brarevel.gui.menu.window.RadioViewMenuAction;
import net.sf.brarevel.gui.menu.window.RefreshMenuAction;
import net.sf.brarevel.gui.menu.window.SettingsMenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.player.PlayerControl;

import org.apache.log4j.Logger;

public class AppMenuBar extends JMenuBar
{
	/**
	 * The debug level is read only during construction, where it decides whether the debug-only
	 * items in the Media and Lyrics menus are added at all.
	 */
	private static Logger LOG = Logger.getLogger( AppMenuBar.class );
	
	/**
	 * These items are kept as fields because AppEventListener changes their text or selection
	 * after construction; the other items are reachable only through their menus.
	 */
	private final JMenuItem albumViewMenuItem;
	private final JMenuItem filterViewMenuItem;
	private final JMenuItem radioViewMenuItem;
	private final JMenuItem playerModeMenuItem;
	private final JMenuItem libraryModeMenuItem;
	private final JMenuItem playMenuItem;
	/**
	 * One instance is shared by every menu except Help, because menuSelected finds the opened menu
	 * from the event source rather than holding state of its own.
	 */
	private final InternMenuListener menueListener = new InternMenuListener();

	
	
	public AppMenuBar()
	{
		//Free F10 from the default menu bar binding so it can select the system player
		GUI.removeKeyBinding( KeyStroke.getKeyStroke( KeyEvent.VK_F10, 0 ), this, WHEN_IN_FOCUSED_WINDOW );
		
		// The value is read once to choose which of the two player radio items starts selected;
		// nothing in this class reselects them afterwards.
		boolean embedded = PlayerControl.isEmbedded();
		
		//Player Menu
		JMenu menu = new JMenu( "Player" );
		menu.addMenuListener( menueListener );
		add( menu );
		
		// The reference is kept so that AppEventListener can switch this label between Play and
		// Pause as the player starts and stops.
		playMenuItem = createMenuItem( menu, "Play", createKey( KeyEvent.VK_SPACE, InputEvent.ALT_MASK ), PlayPlayerMenuAction.instance(), false );
		createMenuItem( menu, "Stop", createKey( KeyEvent.VK_SPACE, InputEvent.CTRL_MASK ), StopPlayerMenuAction.instance(), false );
		createMenuItem( menu, "Next Track", createKey( KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK ), NextTrackPlayerMenuAction.instance(), false );
		createMenuItem( menu, "Previous Track", createKey( KeyEvent.VK_LEFT, InputEvent.CTRL_MASK ), PrevTrackPlayerMenuAction.instance(), false );
		
		menu.addSeparator();
		
		// The ButtonGroup makes the two player radio items mutually exclusive, and passing
		// embedded and !embedded selects exactly one of them at start.
		ButtonGroup bg = new ButtonGroup();
		createRadioItem( menu, bg, "Embedded Media Player", createKey( KeyEvent.VK_F9 ), EmbeddedPlayerMenuAction.instance(), embedded );
		createRadioItem( menu, bg, "System Media Player", createKey( KeyEvent.VK_F10 ), SystemPlayerMenuAction.instance(), !embedded );
		
		//Database Menu
		menu = new JMenu( ResourceBundle.get( "0257" ) );
		menu.addMenuListener( menueListener );
		add( menu );

		createMenuItem( menu, "Start Media Agent", null, StartMediaAgentMenuAction.instance(), false );
		createMenuItem( menu, "Show Media Agent Errors", null, ShowMediaAgentErrorsMenuAction.instance(), false );

		menu.addSeparator();
		
		createMenuItem( menu, ResourceBundle.get( "0062" ), null, ResetMonitoringMenuAction.instance(), false );
		
		menu.addSeparator();
		
		createMenuItem( menu, ResourceBundle.get( "0253" ), null, BackupMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0259" ), null, RestoreMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0262" ), null, RecreateArtworkCacheMenuAction.instance(), false );
		
		//Media Menu
		menu = new JMenu( "Media" );
		menu.addMenuListener( menueListener );
		add( menu );
		
		// The JNA platform check means the Media menu holds one item fewer on non-Windows systems,
		// so its layout differs by OS.
		if( Platform.isWindows() )
		{
			createMenuItem( menu, ResourceBundle.get( "0181" ), createKey( KeyEvent.VK_E, InputEvent.ALT_MASK ), ShowMediaFileMenuAction.instance(), false );
		}
		createMenuItem( menu, ResourceBundle.get( "0185" ), createKey( KeyEvent.VK_O, InputEvent.ALT_MASK ), OpenMediaFileMenuAction.instance(), false );
		
		menu.addSeparator();
		
		createMenuItem( menu, ResourceBundle.get( "0193" ), createKey( KeyEvent.VK_Z, InputEvent.CTRL_MASK ), SyncMetadataMenuAction.instance(), false );
		// The check runs only while the bar is built, so raising the log level later does not add
		// this item.
		if( LOG.isDebugEnabled() )
		{
			createMenuItem( menu, "Set To Synchronized", null, ChangeSyncStatusMenuAction.instance(), false );
		}
		
		menu.addSeparator();
		
		createMenuItem( menu, ResourceBundle.get( "0194" ), createKey( KeyEvent.VK_D, InputEvent.ALT_MASK ), DeleteMediaMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0204" ), createKey( KeyEvent.VK_R, InputEvent.CTRL_MASK ), RenameMediaMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0195" ), createKey( KeyEvent.VK_N, InputEvent.ALT_MASK ), CreatePlaylistFromSelectionMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0202" ), createKey( KeyEvent.VK_A, InputEvent.ALT_MASK ), AddToPlaylistMenuAction.instance(), false );
		
		///Playlist Menu
		menu = new JMenu( "Playlist" );
		menu.addMenuListener( menueListener );
		add( menu );
		
		createMenuItem( menu, ResourceBundle.get( "0185" ), createKey( KeyEvent.VK_O, InputEvent.CTRL_MASK ), OpenPlaylistMenuAction.instance(), false );
		
		menu.addSeparator();
		
		createMenuItem( menu, ResourceBundle.get( "0186" ), createKey( KeyEvent.VK_N, InputEvent.CTRL_MASK ), NewPlaylistMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0187" ), createKey( KeyEvent.VK_E, InputEvent.CTRL_MASK ), EditPlaylistMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0188" ), createKey( KeyEvent.VK_S, InputEvent.CTRL_MASK ), SavePlaylistMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0189" ), createKey( KeyEvent.VK_L, InputEvent.CTRL_MASK ), ClearPlaylistMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0190" ), createKey( KeyEvent.VK_D, InputEvent.CTRL_MASK ), DeletePlaylistMenuAction.instance(), false );
		
		menu.addSeparator();
		
		// A fresh group keeps the mode radio pair independent of the player radio pair above;
		// reusing bg would let only one of the four be selected.
		bg = new ButtonGroup();
		// GUI.playerMode is read here for the initial selection, and after that MODE_CHANGED
		// events re-read it to move the selection.
		playerModeMenuItem = createRadioItem( menu, bg, ResourceBundle.get( "0105" ), createKey( KeyEvent.VK_F7 ), PlayerModeMenuAction.instance(), GUI.playerMode );
		libraryModeMenuItem = createRadioItem( menu, bg, ResourceBundle.get( "0106" ), createKey( KeyEvent.VK_F8 ), LibraryModeMenuAction.instance(), !GUI.playerMode );
		
		menu.addSeparator();
		
		createMenuItem( menu, ResourceBundle.get( "0182" ), createKey( KeyEvent.VK_A, InputEvent.CTRL_MASK ), SelectAllPlaylistMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0183" ), createKey( KeyEvent.VK_C, InputEvent.CTRL_MASK ), CopyPlaylistMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0184" ), createKey( KeyEvent.VK_DELETE ), RemovePlaylistTracksMenuAction.instance(), false );
		
		menu.addSeparator();
		
		createMenuItem( menu, ResourceBundle.get( "0145" ), null, BurnPlaylistMenuAction.instance(), false );
		createMenuItem( menu, "Export...", createKey( KeyEvent.VK_F11 ), ExportPlaylistMenuAction.instance(), false );
		createMenuItem( menu, "Import...", createKey( KeyEvent.VK_F12 ), ImportPlaylistMenuAction.instance(), false );
		
		//Lyrics Menu
		menu = new JMenu( ResourceBundle.get( "0104" ) );
		menu.addMenuListener( menueListener );
		add( menu );
		
		createMenuItem( menu, ResourceBundle.get( "0213" ), createKey( KeyEvent.VK_F2 ), FindLyricsMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0188" ), null, SaveLyricsMenuAction.instance(), false );
		
		menu.addSeparator();
		
		if( LOG.isDebugEnabled() )
		{
			createMenuItem( menu, ResourceBundle.get( "0248" ), null, BatchLyricsMenuAction.instance(), false );
		}
		
		//View Menu
		menu = new JMenu( ResourceBundle.get( "0210" ) );
		menu.addMenuListener( menueListener );
		add( menu );
		
		createMenuItem( menu, ResourceBundle.get( "0217" ), createKey( KeyEvent.VK_F5 ), RefreshMenuAction.instance(), false );
		menu.addSeparator();
		filterViewMenuItem = createCheckboxItem( menu, ResourceBundle.get( "0081" ), FilterViewMenuAction.instance(), EmmiSettings.getConfig().isFilterView() );
		albumViewMenuItem = createCheckboxItem( menu, ResourceBundle.get( "0082" ), AlbumViewMenuAction.instance(), EmmiSettings.getConfig().isAlbumView() );
		// Unlike the filter and album checkboxes, the radio view checkbox always starts unchecked
		// and does not take its state from the settings; it becomes checked only through a
		// VIEW_OPEN event.
		radioViewMenuItem = createCheckboxItem( menu, ResourceBundle.get( "0290" ), RadioViewMenuAction.instance(), false );
		menu.addSeparator();
		createMenuItem( menu, ResourceBundle.get( "0198" ), null, SettingsMenuAction.instance(), false );
		
		//Help Menu
		menu = new JMenu( ResourceBundle.get( "0196" ) );
		// Help gets no InternMenuListener, so isEnabled() is never consulted for its items, and
		// they keep the enabled state set in createMenuItem.
		add( menu );
		
		createMenuItem( menu, ResourceBundle.get( "0197" ), null, HomeDirMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0199" ), null, ShowLogMenuAction.instance(), false );
		createMenuItem( menu, ResourceBundle.get( "0200" ), createKey( KeyEvent.VK_F1 ), AboutEmmiMenuAction.instance(), false );
		
		// This call must stay last: the listener writes to playMenuItem, the mode items and the
		// view items, which are all assigned above.
		registerListener();
	}
	
	/**
	 * A single listener handles all five event types and tells them apart with the switch in
	 * receive.
	 */
	private void registerListener()
	{
		AppEventListener listener = new AppEventListener();
		EventManager.register( EventType.PLAYER_PLAYING, listener );
		EventManager.register( EventType.PLAYER_STOPPED, listener );
		EventManager.register( EventType.MODE_CHANGED, listener );
		EventManager.register( EventType.VIEW_OPEN, listener );
		EventManager.register( EventType.VIEW_CLOSE, listener );
	}
	
	/**
	 * Every call in this class passes false for checkEnabled, so items start enabled and get their
	 * real state only when menuSelected runs on opening the menu.
	 */
	private JMenuItem createMenuItem( JMenu menu, String label, KeyStroke accelerator, MenuAction action, boolean checkEnabled )
	{
		JMenuItem item = new JMenuItem( label );
		// The action must be added as the first action listener, because InternMenuListener reads
		// getActionListeners()[0] and casts it to MenuAction.
		item.addActionListener( action );
		item.addItemListener( action );
		// A null accelerator, as used for several items, leaves the item without a keyboard
		// shortcut.
		item.setAccelerator( accelerator );
		if( checkEnabled )
		{
			item.setEnabled( action.isEnabled() );
		}
		else
		{
			item.setEnabled( true );
		}
		menu.add( item );
		
		return item;
	}
	
	/**
	 * setSelected is called after the item listener is added, so an initial value of true reaches
	 * the action's itemStateChanged during construction, while false causes no event.
	 */
	private JRadioButtonMenuItem createRadioItem( JMenu menu, ButtonGroup group, String label, KeyStroke accelerator, MenuAction action, boolean selected )
	{
		JRadioButtonMenuItem item = new JRadioButtonMenuItem( label );
		item.addActionListener( action );
		item.addItemListener( action );
		item.setAccelerator( accelerator );
		item.setSelected( selected );
		group.add( item );
		menu.add( item );
		
		return item;
	}
	
	/**
	 * Checkbox items take no accelerator; like the others, they add the action as their first
	 * action listener so that menuSelected can find it.
	 */
	private JCheckBoxMenuItem createCheckboxItem( JMenu menu, String label, MenuAction action, boolean selected )
	{
		JCheckBoxMenuItem item = new JCheckBoxMenuItem( label );
		item.addActionListener( action );
		item.addItemListener( action );
		item.setSelected( selected );
		menu.add( item );
		
		return item;
	}
	
	private KeyStroke createKey( int keyCode, int modifiers )
	{
		return KeyStroke.getKeyStroke( keyCode, modifiers );
	}
	
	/**
	 * A modifier value of 0 gives a bare key, for example F5 for refresh or Delete for removing
	 * playlist tracks.
	 */
	private KeyStroke createKey( int keyCode )
	{
		return KeyStroke.getKeyStroke( keyCode, 0 );
	}
	
	private class AppEventListener implements EventListener
	{
		public void receive( EventObject event )
		{
			// Event types other than the five registered ones fall through with no effect.
			switch( event.eventType )
			{
				case PLAYER_PLAYING:
					playMenuItem.setText( "Pause" );
					break;
				
				case PLAYER_STOPPED:
					playMenuItem.setText( "Play" );
					break;
					
				case MODE_CHANGED:
					// Selecting one radio item makes the ButtonGroup deselect the other, and each
					// selection change is also delivered to that item's MenuAction as an item
					// event.
					if( GUI.playerMode )
					{
						playerModeMenuItem.setSelected( true );
					}
					else
					{
						libraryModeMenuItem.setSelected( true );
					}
					break;
					
				case VIEW_OPEN:
					// The cast requires every VIEW_OPEN and VIEW_CLOSE event to be a ViewEvent;
					// view values other than ALBUM, FILTER and RADIO change nothing.
					switch( ((ViewEvent)event).view )
					{
						case ALBUM:
							albumViewMenuItem.setSelected( true );
							break;
							
						case FILTER:
							filterViewMenuItem.setSelected( true );
							break;
							
						case RADIO:
							radioViewMenuItem.setSelected( true );
							break;
					}
					break;
					
				case VIEW_CLOSE:
					switch( ((ViewEvent)event).view )
					{
						case ALBUM:
							albumViewMenuItem.setSelected( false );
							break;
							
						case FILTER:
							filterViewMenuItem.setSelected( false );
							break;
							
						case RADIO:
							radioViewMenuItem.setSelected( false );
							break;
					}
					break;
			}
		}
	}
	
	private class InternMenuListener implements MenuListener
	{
		public void menuSelected( MenuEvent event )
		{
			// The cast holds because this listener is added only to JMenu instances in the
			// constructor.
			JMenu menue = (JMenu)event.getSource();
			
			// getMenuComponents also returns separators, which are not JMenuItems and are skipped,
			// while radio and checkbox items are JMenuItem subclasses and are refreshed too.
			for( Component component : menue.getMenuComponents() )
			{
				if( component instanceof JMenuItem )
				{
					JMenuItem item = (JMenuItem)component;
					// Index 0 relies on the create methods adding the MenuAction before any other
					// action listener; an item in a listened menu with no action listener would
					// make this lookup fail.
					MenuAction action = (MenuAction)item.getActionListeners()[0];
					item.setEnabled( action.isEnabled() );
				}
			}
		}
		
		/**
		 * Enabled state is recomputed on every opening, so closing or cancelling a menu needs no
		 * work.
		 */
		public void menuDeselected( MenuEvent e )
		{
		}

		public void menuCanceled( MenuEvent e )
		{
		}
	}
}
