/*
 * Shows the artwork of the current media and writes a new picture into the selected media. Events
 * about selection, the active media and media changes all lead to refresh on the event thread,
 * which swaps the registry entry the panel holds. A new picture arrives as bytes with an
 * extension, taken from a clipboard image encoded as PNG, a clipboard file or a chosen file. Those
 * bytes go, with a copy of the selection, to FindArtworkWorker inside a progress dialog.
 */
package net.sf.brarevel.gui.view.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.image.ArtworkRegistry;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.Refreshable;
import net.sf.brarevel.gui.worker.FindArtworkWorker;
import net.sf.brarevel.io.util.FileIO;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

/**
 * The artwork tab: shows the artwork of the selected media and writes a new picture, pasted or
 * chosen from a file, into all selected media.
 */
public class ArtworkEditorPanel extends JPanel implements EventListener, Refreshable {

	private static final Logger LOG = EmmiLogManager.getLogger(ArtworkEditorPanel.class);

	private final JLabel artworkLabel = new JLabel("", SwingConstants.CENTER);

	/** the media whose artwork is shown, released from the registry on change */
	private Media shownMedia = null;

	public ArtworkEditorPanel() {
		setLayout(new MigLayout("fill", "[grow]", "[grow][]"));
		setBackground(COLORS.CONTENT_PANEL.createAWTColor());
		add(artworkLabel, "grow,wrap");

		JPanel buttonPanel = SwingFactory.createButtonPanel();
		JButton pasteButton = SwingFactory.createButton("Paste");
		pasteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				paste();
			}
		});
		JButton openButton = SwingFactory.createButton("Open...");
		openButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only the first chosen file is used; a cancelled or empty choice does nothing.
				List<File> files = GUI.openFileDialog(null, "Images", ".jpg", ".jpeg", ".png", ".gif");
				if (files != null && !files.isEmpty()) {
					writeFile(files.get(0));
				}
			}
		});
		buttonPanel.add(pasteButton);
		buttonPanel.add(openButton);
		add(buttonPanel, "growx");

		// All three event types end in receive, which ignores the type and simply refreshes.
		EventManager.register(EventType.MEDIA_SELECTION_CHANGED, this);
		EventManager.register(EventType.ACTIVE_MEDIA_CHANGED, this);
		EventManager.register(EventType.MEDIA_CHANGED, this);
	}

	@Override
	public void receive(EventObject event) {
		// The refresh is queued with invokeLater, so the label and shownMedia are only changed on
		// the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	/**
	 * Shows the artwork of the first selected media, else of the active one.
	 */
	@Override
	public void refresh() {
		// The shown artwork stays as it is until refresh runs while the tab is visible.
		if (!isVisible()) {
			return;
		}
		List<Media> selection = MediaManager.getSelectedMedia();
		Media media = selection.isEmpty() ? MediaManager.getActiveMedia() : selection.get(0);
		// The previous media's registry entry for this panel is released before the new one is
		// requested, so the panel holds only one VIEW entry at a time.
		if (shownMedia != null) {
			ArtworkRegistry.remove(shownMedia, this, ArtworkType.VIEW);
		}
		shownMedia = media;
		artworkLabel.setIcon(new ImageIcon(ArtworkRegistry.get(media, this, ArtworkType.VIEW)));
	}

	/**
	 * Takes an image, or else an image file, from the clipboard.
	 */
	private void paste() {
		try {
			BufferedImage image = GUI.transferImageFromClipboard();
			if (image != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// A clipboard image comes with no file format, so it is encoded as PNG and passed
				// on with the matching extension.
				ImageIO.write(image, "png", out);
				write(out.toByteArray(), "png");
			} else {
				List<File> files = GUI.transferFilesFromClipboard();
				if (!files.isEmpty()) {
					writeFile(files.get(0));
				}
			}
		} catch (Exception e) {
			LOG.error("cannot paste artwork", e);
			GUI.showErrorMessage(e.getMessage());
		}
	}

	private void writeFile(File file) {
		try {
			write(Files.readAllBytes(file.toPath()), FileIO.getFileExtension(file));
		} catch (Exception e) {
			LOG.error("cannot read artwork file " + file, e);
			GUI.showErrorMessage(e.getMessage());
		}
	}

	private void write(byte[] data, String extension) {
		// The selection is copied so the worker keeps the media chosen at this moment even if the
		// selection changes while it runs. With nothing selected, no worker starts.
		List<Media> mediaList = new ArrayList<Media>(MediaManager.getSelectedMedia());
		if (!mediaList.isEmpty()) {
			GUI.showProgressDialog(new FindArtworkWorker(mediaList, data, extension));
		}
	}
}
