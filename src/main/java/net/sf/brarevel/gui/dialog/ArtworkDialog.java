package net.sf.brarevel.gui.dialog;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaArtwork;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;
import net.sf.brarevel.io.ArtworkReader;
import net.sf.brarevel.io.util.FileIO;

import org.apache.log4j.Logger;

/**
 * A dialog that displays the media artwork (album cover).
 */
public class ArtworkDialog extends JDialog {

	/**
	 * the logger instance
	 */
	private static Logger LOG = Logger.getLogger(ArtworkDialog.class);

	/**
	 * the current media artwork
	 */
	private Media media = null;

	/**
	 * the buffered image to display
	 */
	private BufferedImage image = null;

	/**
	 * constructor
	 * 
	 * @param media
	 */
	public ArtworkDialog(Media media) {
		// Non-modal, so the main window stays usable while the cover is shown and selection
		// changes can reach this dialog.
		super(GUI.getMainFrame(), "Artwork", false);
		setContentPane(new ArtworkPane());
		addWindowListener(new InternWindowListener());

		setSize(400, 400);
		loadArtwork(media);

		// listen to active media changes (if one media is selected its artwork will be displayed)
		EventManager.register(EventType.ACTIVE_MEDIA_CHANGED, new EventListener() {
			@Override
			public void receive(EventObject event) {
				// Hidden dialogs ignore selection changes; the listener stays registered for the
				// dialog's whole life.
				if (ArtworkDialog.this.isVisible()) {
					MediaEvent mediaEvent = (MediaEvent) event;
					// Only the first selected media is shown; loadArtwork returns early on null,
					// so the last cover stays.
					loadArtwork(mediaEvent.getFirstMedia());
					repaint();
				}
			}
		});
	}

	/**
	 * returns the current displayed media
	 * @return
	 */
	public Media getMedia() {
		return this.media;
	}

	/**
	 * sets the media artwork to display
	 * 
	 * @param media
	 */
	public void setMedia(Media media) {
		loadArtwork(media);
	}

	/**
	 * reads the artwork (embedded within the file)
	 * 
	 * @param media
	 */
	private void loadArtwork(Media media) {
		if (media == null) {
			return;
		}

		// Skips reloading when the new media's artwork equals the current one, so moving between
		// tracks of one album does not reread the file.
		if ((this.media != null) && (this.media.getArtwork() != null) && this.media.getArtwork().equals(media.getArtwork())) {
			return;
		}

		ByteArrayInputStream is = null;
		// The image is cleared before reading, so a failed read leaves it null and the default
		// cover is painted.
		this.image = null;
		// The media is recorded before the read, so a failing file still counts as current and is
		// not retried on the next identical call.
		this.media = media;

		try {

			MediaArtwork mediaArtwork = ArtworkReader.readOrginalSizeArtwork(media.getFileName());
			is = new ByteArrayInputStream(mediaArtwork.getPictureData());

			this.image = ImageIO.read(is);
		} catch (Exception e) {
			LOG.error(e);
		} finally {
			FileIO.close(is);
		}
	}

	/**
	 * The artwork panel
	 */
	private class ArtworkPane extends JPanel {
		@Override
		public void paint(Graphics g) {
			Dimension size = getSize();
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			Image img;

			// A null image, from no artwork or an unreadable picture, falls back to the default
			// cover icon.
			if (ArtworkDialog.this.image != null) {
				img = ArtworkDialog.this.image;
			} else {
				img = IconProvider.get(IconResource.DEFAULT_COVER_VIEW);
			}

			// The image is stretched to the full panel size without keeping its aspect ratio.
			g2.drawImage(img, 0, 0, size.width, size.height, this);
			g2.finalize();
		}
	}

	/**
	 * The internal window listener
	 */
	private class InternWindowListener extends WindowAdapter {

		@Override
		public void windowClosed(WindowEvent e) {
			// Clearing both fields on close lets the next setMedia load even the same artwork
			// again, since the equality check sees no current media.
			ArtworkDialog.this.image = null;
			ArtworkDialog.this.media = null;
		}

	}
}
