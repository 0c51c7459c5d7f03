/*
 * Draws the cover art of the current active media and opens an artwork dialog when it is
 * left-clicked. A listener on ACTIVE_MEDIA_CHANGED replaces the shown media with the event's first
 * media and repaints. paint then fetches the VIEW-sized image from ArtworkRegistry, or falls back
 * to a default cover icon when there is no media.
 */
package net.sf.brarevel.gui.view.navigator.artwork;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.ArtworkDialog;
import net.sf.brarevel.gui.image.ArtworkRegistry;
import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;

public class ArtworkPanel extends JComponent {

	private Media media = null;
	private ArtworkDialog dialog = null;

	public ArtworkPanel() {

		EventManager.register(EventType.ACTIVE_MEDIA_CHANGED, new EventListener() {
			@Override
			public void receive(EventObject event) {

				MediaEvent mediaEvent = (MediaEvent) event;

				// The old registry entry is dropped only when both the old and new media exist
				// with differing artwork. A null artwork or a null new media keeps the entry.
				if (media != null
						&& media.getArtwork() != null
						&& mediaEvent.getFirstMedia() != null
						&& !media.getArtwork().equals(
								mediaEvent.getFirstMedia().getArtwork())) {

					ArtworkRegistry.remove(media, this, ArtworkType.VIEW);
				}

				// A null first media is stored as is, so the panel switches to the default cover
				// and ignores clicks.
				media = mediaEvent.getFirstMedia();

				repaint();
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {

				if (media != null) {
					if (e.getButton() == MouseEvent.BUTTON1) {

						// One dialog is created on the first click and reused afterwards, only
						// receiving the new media.
						if (dialog == null) {

							dialog = new ArtworkDialog(media);

						} else {

							dialog.setMedia(media);
						}

						GUI.openDialog(dialog);
					}

				}
			}
		});
	}

	@Override
	public void paint(final Graphics g) {

		Dimension dim = this.getSize();

		int width = ArtworkType.VIEW.getSize();
		int height = ArtworkType.VIEW.getSize();

		// This centres the square image, for example a 200px-wide panel with a 160px artwork gives
		// x = 20. If the panel is narrower than the image, x stays at 0 and the image is clipped
		// on the right.
		int x = Math.max((dim.width - width) / 2, 0);
		int y = Math.max((dim.height - height) / 2, 0);

		Graphics2D g2 = (Graphics2D) g;

		Image img;

		if (media != null) {

			img = ArtworkRegistry.get(media, this, ArtworkType.VIEW);

		} else {

			img = IconProvider.get(IconResource.DEFAULT_COVER_VIEW);
		}

		g2.drawImage(img, x, y, this);
		g2.finalize();
	}
}
