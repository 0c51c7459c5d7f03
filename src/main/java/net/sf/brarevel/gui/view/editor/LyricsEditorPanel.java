/*
 * Switches between an HTML view of the lyrics and a plain text editor held in one card panel. Both
 * refresh and the Find button ask FindLyricsMenuAction for lyrics. The results come back as
 * LYRICS_LOADED or LYRICS_MESSAGE events, which receive turns into HTML and shows on the event
 * thread. The editing flag records which card is up: showText clears it, startEditing sets it, and
 * save takes text from the edit area only while it is set.
 */
package net.sf.brarevel.gui.view.editor;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.lyric.Lyrics;
import net.sf.brarevel.core.lyric.LyricsManager;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.LyricsEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.menu.lyrics.FindLyricsMenuAction;
import net.sf.brarevel.gui.menu.lyrics.SaveLyricsMenuAction;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.Refreshable;
import net.sf.brarevel.io.resource.ResourceBundle;

/**
 * The lyrics tab: shows the lyrics of the active media, or a status message while they are
 * searched. A click on the text opens it for editing; Save stores the edited text.
 */
public class LyricsEditorPanel extends JPanel implements EventListener, Refreshable {

	private static final String VIEW = "view";
	private static final String EDIT = "edit";

	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	private final JEditorPane viewPane = new JEditorPane();
	private final JTextArea editArea = new JTextArea();
	/**
	 * True while the edit card is shown; a loaded text or message resets it, so unsaved edits are
	 * dropped when new lyrics arrive.
	 */
	private boolean editing = false;

	public LyricsEditorPanel() {
		setLayout(new MigLayout("fill,insets 0", "[grow]", "[grow][]"));
		setBackground(COLORS.CONTENT_PANEL.createAWTColor());

		viewPane.setEditorKit(new HTMLEditorKit());
		viewPane.setEditable(false);
		viewPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				startEditing();
			}
		});
		editArea.setLineWrap(true);
		editArea.setWrapStyleWord(true);

		JScrollPane viewScroll = new JScrollPane(viewPane);
		viewScroll.setBorder(BorderFactory.createEmptyBorder());
		JScrollPane editScroll = new JScrollPane(editArea);
		editScroll.setBorder(BorderFactory.createEmptyBorder());
		cardPanel.add(viewScroll, VIEW);
		cardPanel.add(editScroll, EDIT);
		add(cardPanel, "grow,wrap");

		JPanel buttonPanel = SwingFactory.createButtonPanel();
		JButton findButton = SwingFactory.createButton(ResourceBundle.get("0213"));
		findButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The Find button passes no media and uses FORCE_PLUGINS, unlike refresh, which
				// passes the active media with WITH_PLUGINS.
				FindLyricsMenuAction.instance().find(LyricsManager.Strategy.FORCE_PLUGINS, null);
			}
		});
		JButton saveButton = SwingFactory.createButton(ResourceBundle.get("0188"));
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		buttonPanel.add(findButton);
		buttonPanel.add(saveButton);
		add(buttonPanel, "growx");

		EventManager.register(EventType.LYRICS_LOADED, this);
		EventManager.register(EventType.LYRICS_MESSAGE, this);
		EventManager.register(EventType.ACTIVE_MEDIA_CHANGED, this);
	}

	/**
	 * Looks up the lyrics of the active media, the database first.
	 */
	@Override
	public void refresh() {
		Media media = MediaManager.getActiveMedia();
		// No lookup happens while the tab is hidden, when there is no active media, or when its
		// media id is -1 or lower.
		if (isVisible() && media != null && media.getMediaID() > -1) {
			FindLyricsMenuAction.instance().find(LyricsManager.Strategy.WITH_PLUGINS, media);
		}
	}

	@Override
	public void receive(EventObject event) {
		// This type returns before the cast below, so only the two lyrics event types reach it.
		if (event.eventType == EventType.ACTIVE_MEDIA_CHANGED) {
			refresh();
			return;
		}
		final Lyrics lyrics = ((LyricsEvent) event).lyrics;
		final String html;
		if (event.eventType == EventType.LYRICS_LOADED) {
			html = lyrics != null ? lyrics.toHTML() : "";
		} else {
			// A message is wrapped as plain text in one paragraph, while loaded lyrics build their
			// own HTML; a message text of Searching, for example, becomes
			// <html><body><p>Searching</p></body></html>.
			html = "<html><body><p>" + (lyrics != null ? lyrics.getText() : "") + "</p></body></html>";
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				showText(html);
			}
		});
	}

	private void showText(String html) {
		editing = false;
		viewPane.setText(html);
		// Moving the caret to the start makes the scroll pane show the top of the new text.
		viewPane.setCaretPosition(0);
		cards.show(cardPanel, VIEW);
	}

	private void startEditing() {
		// A click while already editing is ignored, so the text being typed is not reloaded. The
		// text to edit comes from LyricsManager, not from the HTML view.
		if (!editing && MediaManager.getActiveMedia().getMediaID() > -1) {
			editing = true;
			String text = LyricsManager.getText();
			editArea.setText(text != null ? text : "");
			cards.show(cardPanel, EDIT);
			editArea.requestFocusInWindow();
		}
	}

	/**
	 * Takes over the edited text, then saves the lyrics.
	 */
	private void save() {
		// Outside edit mode, only the save action runs and no text is taken from the edit area.
		if (editing) {
			LyricsManager.setText(MediaManager.getActiveMedia(), editArea.getText());
		}
		SaveLyricsMenuAction.instance().save();
	}
}
