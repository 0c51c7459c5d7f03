/*
 * Builds and sizes the main Swing frame: a toolbar row, a middle area of nested split panes
 * holding the navigator, collection, info and editor tabs, a status bar, and the menu bar. The
 * constructor runs initialize, which ends in initWindowSize to restore the stored size, position
 * and divider locations. It then attaches a listener that copies divider moves into GUI fields.
 * ApplicationWindowListener saves those fields and the frame geometry when the window closes. open
 * only shows the frame.
 */
package net.sf.brarevel.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.menu.AppMenuBar;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.Refreshable;
import net.sf.brarevel.gui.view.collection.MediaCollectionTabbedPane;
import net.sf.brarevel.gui.view.editor.ArtworkEditorPanel;
import net.sf.brarevel.gui.view.editor.LyricsEditorPanel;
import net.sf.brarevel.gui.view.editor.MetadataEditorPanel;
import net.sf.brarevel.gui.view.info.FlickrFotoBrowser;
import net.sf.brarevel.gui.view.info.LastFMArtistBrowser;
import net.sf.brarevel.gui.view.info.LastFMFotoBrowser;
import net.sf.brarevel.gui.view.info.PropertiesPanel;
import net.sf.brarevel.gui.view.info.TagPanel;
import net.sf.brarevel.gui.view.navigator.FolderPanel;
import net.sf.brarevel.gui.view.navigator.NavigatorPanel;
import net.sf.brarevel.gui.view.statusbar.StatusPanel;
import net.sf.brarevel.gui.view.toolbar.ToolbarPanel;
import net.sf.brarevel.io.resource.ResourceBundle;

public class ApplicationWindow {

	private final JFrame frame;
	private ToolbarPanel toolbarPanel;
	private JSplitPane navigatorSplitPane;
	private JTabbedPane navigatorTabbedPane;
	private NavigatorPanel navigatorPanel;
	private FolderPanel folderPanel;
	private StatusPanel statusPanel;
	
	private MediaCollectionTabbedPane mainTabbedPane;
	private JSplitPane contentSplitPane;
	private JTabbedPane infoTabbedPane;

	private PropertiesPanel infoPanel;
	private TagPanel tagPanel;
	private LastFMArtistBrowser lastFMArtistPanel;
	private LastFMFotoBrowser lastFMFotoPanel;
	private FlickrFotoBrowser flickrFotoPanel;

	private JSplitPane editorSplitPane;
	private JTabbedPane editorTabbedPane;
	
	private LyricsEditorPanel lyricsPanel;
	private MetadataEditorPanel metadataEditorPanel;
	private ArtworkEditorPanel artworkEditorPanel;

	// keeps track of the splitter positions
	private final DividerListener dividerListener = new DividerListener();
	
	public ApplicationWindow() {
		frame = new JFrame("Emmi Music Library");
		initialize();

		// Listeners are attached after initialize has applied the stored divider locations, so
		// from here on each dividerLocation change is copied into the GUI fields that are saved on
		// close.
		navigatorSplitPane.addPropertyChangeListener("dividerLocation", dividerListener);
		contentSplitPane.addPropertyChangeListener("dividerLocation", dividerListener);
		editorSplitPane.addPropertyChangeListener("dividerLocation", dividerListener);
		
		// The listener saves settings, shuts down the player, agent and database, and exits when
		// the frame is closed.
		frame.addWindowListener(new ApplicationWindowListener());
	}

	private void initialize() {
		// DISPOSE_ON_CLOSE disposes the frame, which fires windowClosed in
		// ApplicationWindowListener; with HIDE_ON_CLOSE or DO_NOTHING_ON_CLOSE that shutdown path
		// would not run.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// One growing column and three rows with no insets or gaps: the toolbar at the top (cell 0
		// 0), the split area that takes the spare height (cell 0 1), and the status bar at the
		// bottom (cell 0 2).
		frame.getContentPane().setLayout(new MigLayout("insets 0 0 0 0", "[grow]", "[top]0[grow]0[bottom]"));

		frame.setIconImages(IconProvider.getAppIcons());

		toolbarPanel = new ToolbarPanel();
		frame.getContentPane().add(toolbarPanel, "cell 0 0,grow");

		// The nesting is navigatorSplitPane (navigator tabs | editorSplitPane), then
		// editorSplitPane (contentSplitPane | editor tabs), then contentSplitPane (collection
		// above info tabs).
		navigatorSplitPane = SwingFactory.createSplitter();
		frame.getContentPane().add(navigatorSplitPane, "cell 0 1,grow");

		// left side: navigator and filesystem tabs
		navigatorTabbedPane = SwingFactory.createTabbedPane();
		// JSplitPane honours the minimum size, so the left divider cannot squeeze the navigator
		// below 200 pixels wide.
		navigatorTabbedPane.setMinimumSize(new Dimension(200, 400));
		navigatorTabbedPane.setBorder(BorderFactory.createEmptyBorder());
		navigatorSplitPane.setLeftComponent(navigatorTabbedPane);
		
		navigatorPanel = new NavigatorPanel();
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setViewportView(navigatorPanel);
		navigatorTabbedPane.add("Navigator", scrollPane);

		folderPanel = new FolderPanel();
		scrollPane = new JScrollPane();
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setViewportView(folderPanel);
		navigatorTabbedPane.add("Filesystem", scrollPane);
		
		// right side: content area and editors
		editorSplitPane = SwingFactory.createSplitter();
		// A resize weight of 1.0 gives all extra width to the left side, so the editor tabs keep
		// their width when the window grows.
		editorSplitPane.setResizeWeight(1.0);
		navigatorSplitPane.setRightComponent(editorSplitPane);

		// content area: collection on top, info tabs below
		contentSplitPane = SwingFactory.createSplitter();
		// Weight 1.0 on a vertical split gives extra height to the collection, so the info tabs
		// keep their height.
		contentSplitPane.setResizeWeight(1.0);
		contentSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		editorSplitPane.setLeftComponent(contentSplitPane);

		mainTabbedPane = new MediaCollectionTabbedPane();
		contentSplitPane.setLeftComponent(mainTabbedPane);

		infoTabbedPane = SwingFactory.createTabbedPane();
		// The listener casts the selected tab to Refreshable, so each component added to
		// infoTabbedPane must implement it.
		infoTabbedPane.addChangeListener(new InternInfoTabListener());
		// The preferred height of 182 sets how tall the info tabs start before a stored center
		// divider location is applied.
		infoTabbedPane.setPreferredSize(new Dimension(100, 182));
		infoTabbedPane.setBorder(BorderFactory.createEmptyBorder());
		contentSplitPane.setRightComponent(infoTabbedPane);

		infoPanel = new PropertiesPanel();
		infoPanel.setBorder(BorderFactory.createEmptyBorder());
		// Tab titles are looked up by key in the project ResourceBundle.
		infoTabbedPane.add(ResourceBundle.get("0089"), infoPanel);

		tagPanel = new TagPanel();
		tagPanel.setBorder(BorderFactory.createEmptyBorder());
		infoTabbedPane.add(ResourceBundle.get("0137"), tagPanel);

		lastFMArtistPanel = new LastFMArtistBrowser();
		infoTabbedPane.add(ResourceBundle.get("0083"), lastFMArtistPanel);

		lastFMFotoPanel = new LastFMFotoBrowser();
		lastFMFotoPanel.setBorder(BorderFactory.createEmptyBorder());
		infoTabbedPane.add(ResourceBundle.get("0084"), lastFMFotoPanel);

		flickrFotoPanel = new FlickrFotoBrowser();
		flickrFotoPanel.setBorder(null);
		infoTabbedPane.add(ResourceBundle.get("0224"), flickrFotoPanel);
		
		// editor tabs
		editorTabbedPane = SwingFactory.createTabbedPane();
		// The same Refreshable rule applies to every editor tab.
		editorTabbedPane.addChangeListener(new InternEditorTabListener());
		editorTabbedPane.setBorder(BorderFactory.createEmptyBorder());
		editorSplitPane.setRightComponent(editorTabbedPane);
		
		lyricsPanel = new LyricsEditorPanel();
		editorTabbedPane.add(ResourceBundle.get("0104"), lyricsPanel);
		
		metadataEditorPanel = new MetadataEditorPanel();
		editorTabbedPane.add(ResourceBundle.get("0121"), metadataEditorPanel);
		
		artworkEditorPanel = new ArtworkEditorPanel();
		editorTabbedPane.add(ResourceBundle.get("0172"), artworkEditorPanel);

		statusPanel = new StatusPanel();
		frame.getContentPane().add(statusPanel, "cell 0 2,growx,aligny bottom");

		AppMenuBar menuBar = new AppMenuBar();
		frame.setJMenuBar(menuBar);
		
		// This runs last because it sets divider locations on split panes created above.
		initWindowSize();
	}

	public void open() {
		frame.setVisible(true);
		frame.toFront();
	}

	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Applies the stored divider locations, then picks a size and position from the stored window
	 * settings, in one of three cases.
	 */
	private void initWindowSize() {
		navigatorSplitPane.setDividerLocation(GUI.leftDividerLocation);
		editorSplitPane.setDividerLocation(GUI.rightDividerLocation);
		frame.setMinimumSize(new Dimension(1200, 740));

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		int width = EmmiSettings.getConfig().getWindow().getWidth();
		int height = EmmiSettings.getConfig().getWindow().getHeight();
		int x = EmmiSettings.getConfig().getWindow().getX();
		int y = EmmiSettings.getConfig().getWindow().getY();

		// A stored size below the minimum is raised. Width becomes 1200, but height becomes 800
		// rather than 740. For example, stored 1000x700 gives a centred 1200x800 window.
		if (width < 1200 || height < 740) {
			width = (width < 1200) ? 1200 : width;
			height = (height < 740) ? 800 : height;
			frame.setLocationRelativeTo(null);
			frame.setSize(width, height);
		} else {
			// a stored size close to the screen size opens the window maximized
			if ((width >= screenSize.getWidth() - 50 && height >= screenSize.getHeight())
					|| (width >= screenSize.getWidth() && height >= screenSize.getHeight() - 50)) {
				// Example on a 1920x1080 screen: stored 1880x1080 or 1920x1040 maximizes, while
				// 1920x1000 does not.
				frame.setSize(screenSize);
				frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			} else {
				// Clamp each dimension to the screen. For example, a stored width of 2000 on a
				// 1920-wide screen becomes 1920.
				width = (width >= screenSize.getWidth()) ? (int) screenSize.getWidth() : width;
				height = (height >= screenSize.getHeight()) ? (int) screenSize.getHeight() : height;

				// A stored x or y of -1 centres the window instead of using the stored location.
				if (x != -1 && y != -1) {
					frame.setLocation(x, y);
				} else {
					frame.setLocationRelativeTo(null);
				}
				frame.setSize(width, height);
				// The center divider is restored only in this branch, not when the size was raised
				// or the window maximized.
				contentSplitPane.setDividerLocation(GUI.centerDividerLocation);
			}
		}
	}
	
	/**
	 * Refreshes the info tab the user switches to, so it shows current data.
	 */
	private class InternInfoTabListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			Refreshable tab = (Refreshable) infoTabbedPane.getSelectedComponent();
			tab.refresh();
		}
	}

	/**
	 * Refreshes the editor tab the user switches to.
	 */
	private class InternEditorTabListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			Refreshable tab = (Refreshable) editorTabbedPane.getSelectedComponent();
			tab.refresh();
		}
	}

	
	/**
	 * Matches the event source by identity against the three split panes and copies its divider
	 * location into the matching GUI field.
	 */
	private class DividerListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if(evt.getSource() == navigatorSplitPane) {
				GUI.leftDividerLocation = navigatorSplitPane.getDividerLocation();
			} else if (evt.getSource() == contentSplitPane) {
				GUI.centerDividerLocation = contentSplitPane.getDividerLocation();
			} else if (evt.getSource() == editorSplitPane) {
				GUI.rightDividerLocation = editorSplitPane.getDividerLocation();
			}
		}
	}
}
