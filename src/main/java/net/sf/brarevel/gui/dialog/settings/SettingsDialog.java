/*
 * Builds a tabbed settings window whose pages each hold several AbstractSettingsPanel instances.
 * createPage adds a scrollable tab and returns its inner panel. addChildPanel places a panel on
 * such a page and records it in childPanelList. OK runs save, which asks each recorded panel to
 * store its values and then writes the configuration once through EmmiSettings.saveConfig. Cancel
 * drops the panels without calling saveSettings, and both buttons then close and dispose the
 * dialog.
 */
package net.sf.brarevel.gui.dialog.settings;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.BasicDialog;
import net.sf.brarevel.gui.dialog.settings.general.BackupDirSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.general.LanguageSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.general.MusicDirSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.internet.FlickrTagsSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.renaming.RenamePatternSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.renaming.ReplaceWhitespacesSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.tagging.GenreFavSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.tagging.ID3VersionSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.tagging.LanguageFavSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.tagging.MailSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.tagging.RatingWeightsSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.theme.ColorSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.theme.IconsSettingsPanel;
import net.sf.brarevel.gui.dialog.settings.theme.LookAndFeelSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Settings dialog for Emmi. Can be used to configure Emmi and change looks and
 * behavior of various controls.
 * 
 */
public class SettingsDialog extends BasicDialog {

	private static Logger LOG = Logger.getLogger(SettingsDialog.class);

	private final JTabbedPane tabbedPane = SwingFactory.createTabbedPane();

	/**
	 * Holds every panel added through addChildPanel, in the order added; save walks only this
	 * list, so a panel put straight onto a page would never be saved.
	 */
	private final List<AbstractSettingsPanel> childPanelList = new ArrayList<>();

	/**
	 * Inner page panels returned by createPage; generalPanel must be set before createConfigLink
	 * runs, since the link is added to it.
	 */
	private JPanel generalPanel;
	private JPanel internetPanel;
	private JPanel taggingPanel;
	private JPanel taggingFavoritesPanel;
	private JPanel renamingPanel;
	private JPanel themePanel;

	/**
	 * Creates a new settings dialog of Emmi.
	 * 
	 * @param parent
	 *            Parent frame of this dialog
	 */
	public SettingsDialog(JFrame parent) {
		super(parent);
		init();
	}

	/**
	 * Creates a new settings dialog without a parent frame.
	 */
	public SettingsDialog() {
		// Relies on BasicDialog's no-argument constructor before the shared setup.
		init();
	}

	/**
	 * Initializes all member variables for this dialog.
	 */
	private void init() {
		setTitle("Emmi " + ResourceBundle.get("0232"));
		setSize(650, 650);
		setResizable(true);

		// One growing column and row with 5 pixel margins, so the tab pane fills the dialog.
		contentPanel.setLayout(new MigLayout("", "5[grow]5", "5[top,grow]5"));
		contentPanel.add(tabbedPane, "grow");

		generalPanel = createPage(ResourceBundle.get("0226"));
		addChildPanel(generalPanel, new LanguageSettingsPanel(), "wrap");
		addChildPanel(generalPanel, new MusicDirSettingsPanel(), "growx,wrap");
		addChildPanel(generalPanel, new BackupDirSettingsPanel(), "growx,wrap");
		// Called at this point so the link sits below the directory panels on the general page.
		createConfigLink();
		
		internetPanel = createPage("Internet");
		addChildPanel(internetPanel, new FlickrTagsSettingsPanel(), "");
		
		taggingPanel = createPage(ResourceBundle.get("0228"));
		addChildPanel(taggingPanel, new ID3VersionSettingsPanel(), "wrap");
		addChildPanel(taggingPanel, new MailSettingsPanel(), "wrap");
		addChildPanel(taggingPanel, new RatingWeightsSettingsPanel(), "wrap");
		
		taggingFavoritesPanel = createPage(ResourceBundle.get("0295"));
		addChildPanel(taggingFavoritesPanel, new GenreFavSettingsPanel(), "wrap");
		addChildPanel(taggingFavoritesPanel, new LanguageFavSettingsPanel(), "wrap");
		
		renamingPanel = createPage(ResourceBundle.get("0229"));
		addChildPanel(renamingPanel, new ReplaceWhitespacesSettingsPanel(), "wrap");
		addChildPanel(renamingPanel, new RenamePatternSettingsPanel(), "wrap");
		
		themePanel = createPage("Theme");
		// Added before the theme panels so the restart notice appears at the top of that page.
		addRestartWarningLabel(themePanel);
		addChildPanel(themePanel, new LookAndFeelSettingsPanel(), "wrap");
		addChildPanel(themePanel, new IconsSettingsPanel(), "wrap");
		addChildPanel(themePanel, new ColorSettingsPanel(), "");
	}
	
	private void addRestartWarningLabel(JPanel panel) {
		JLabel label = SwingFactory.createLabel(ResourceBundle.get("0296"));
		panel.add(label, "wrap");
	}
	
	private void createConfigLink() {
		JLabel link = SwingFactory.createLabel(ResourceBundle.get("0281"));
		link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		link.setForeground(Color.BLUE);
		link.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 0) {
					try {
						// Opens settings.xml in the home directory from EmmiSettings through
						// GUI.launch.
						GUI.launch(new File(EmmiSettings.getHomeDir()
								.getAbsolutePath()
								+ File.separatorChar
								+ "settings.xml"));
					} catch (Exception exception) {
		
					}
				}
			}
		});
		generalPanel.add(link, "wrap");
	}

	private void addChildPanel(JPanel page, AbstractSettingsPanel child, String layout) {
		page.add(child, layout);
		childPanelList.add(child);
	}

	/**
	 * Creates a new page for the tabbed pane.
	 * 
	 * @param label
	 *            Label to identify this page
	 * @return The created page
	 */
	private JPanel createPage(String label) {
		JPanel page = SwingFactory.createContentPanel();
		// The scroll pane, not the page, becomes the tab, so long pages scroll; callers get the
		// inner page to add panels to.
		JScrollPane scrollPane = new JScrollPane(page,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBackground(COLORS.CONTENT_PANEL
				.createAWTColor());
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		// A single growing column, so a child panel added with growx spans the page width.
		page.setLayout(new MigLayout("", "[grow]", "[top]"));
		tabbedPane.add(scrollPane, label);
		return page;
	}

	@Override
	protected void okButtonClicked() {
		save();
		// Cleared after saving so the dialog drops its panel references; a later save call would
		// only write the configuration.
		childPanelList.clear();
		setVisible(false);
		dispose();
	}

	@Override
	protected void cancelButtonClicked() {
		// The panels' saveSettings is never called on this path, so their edited values are not
		// stored.
		childPanelList.clear();
		setVisible(false);
		dispose();
	}

	/**
	 * Also callable from outside without closing the dialog; each panel saves in the order it was
	 * added before the configuration is written once.
	 */
	public void save() {
		for (AbstractSettingsPanel panel : childPanelList) {
			panel.saveSettings();
		}

		EmmiSettings.saveConfig();
	}
}
