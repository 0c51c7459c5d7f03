package net.sf.brarevel.gui.view.collection.album;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.image.ArtworkRegistry;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.collection.album.dnd.AlbumTransferHandler;

/**
 * One album tile showing artwork, album name and artist; it also listens for MEDIA_CHANGED to
 * redraw itself when a track of its album changes.
 */
public class AlbumCell extends JPanel implements EventListener {

	private Album album;

	private final JLabel lblArtwork;
	private final JLabel lblAlbum;
	private final JLabel lblArtist;

	/**
	 * Shared by all cells and built once from the first cell's font, in bold at the same size.
	 */
	private static Font albumFont;
	private boolean selected = false;

	private AlbumListener albumListener;

	private final InternMouseListener mouseListener = new InternMouseListener();
	
	/**
	 * Creates the view for the album cell. When the albumListener will be <code>null</code> the listener will be ignored.
	 * @param albumListener The listener for the {@link AlbumCell} to handle mouse events. This will be used by the {@link AlbumPane}
	 */
	public AlbumCell(AlbumListener albumListener) {

		if(albumFont == null) {
			albumFont = new Font(getFont().getName(), Font.BOLD, getFont().getSize());
		}

		setLayout(new MigLayout("insets 0 0 0 0", "5[grow]5", "5[grow]2[grow]0[grow]2"));
		setBackground(COLORS.CONTENT_PANEL.createAWTColor());

		lblArtwork = SwingFactory.createLabel();
		lblArtwork.setPreferredSize(new Dimension(ArtworkType.TABLE.getSize(), ArtworkType.TABLE.getSize()));
		lblArtwork.setMaximumSize(new Dimension(ArtworkType.TABLE.getSize(), ArtworkType.TABLE.getSize()));

		add(lblArtwork, "wrap");

		lblAlbum = SwingFactory.createLabel("-", SwingConstants.CENTER);
		lblAlbum.setFont(albumFont);
		lblAlbum.setMaximumSize(new Dimension(ArtworkType.TABLE.getSize(), 30));
		add(lblAlbum, "wrap,growx");

		lblArtist = SwingFactory.createLabel("-", SwingConstants.CENTER);
		lblArtist.setForeground(Color.DARK_GRAY);
		lblArtist.setMaximumSize(new Dimension(ArtworkType.TABLE.getSize(), 30));
		add(lblArtist, "wrap,growx");

		// Without a listener the cell gets no mouse handling at all, so the InternMouseListener
		// never meets a null albumListener.
		if(albumListener != null) {
			this.albumListener = albumListener;
			addMouseListener(mouseListener);
			addMouseWheelListener(mouseListener);

			// Mouse motion goes only to the artwork label, not to the panel or the text labels.
			lblArtwork.addMouseMotionListener(mouseListener);
		}

		// DRAG and DROP
		setTransferHandler(new AlbumTransferHandler());

		// Registered in the constructor; dispose does not unregister it, so the cell keeps
		// receiving MEDIA_CHANGED events.
		EventManager.register(EventType.MEDIA_CHANGED, this);

	}

	public void setAlbum(Album album) {
		// remove the artwork icon of the previous album
		if(this.album != null) {
			lblArtwork.setIcon(null);
		}

		this.album = album;

		String toolTip = "";

		if(album != null) {
			toolTip = getToolTip();
			// The artwork is looked up from the album's representative media at TABLE size.
			ImageIcon image = new ImageIcon(ArtworkRegistry.get(album.getMediaRepresentation(), this, ArtworkType.TABLE));
			lblArtwork.setIcon(image);			
			lblAlbum.setText(album.getName());

			// if album is a compilation display it
			String artist = album.isCompilation() ? "(Compilation)" : album.getArtistWithoutDefiniteArticle(true);
			lblArtist.setText(artist);
		}
		// A null album clears the tooltips but leaves the previous name and artist text in place.
		setToolTipText(toolTip);
		lblArtwork.setToolTipText(toolTip);
		lblArtist.setToolTipText(toolTip);
		lblAlbum.setToolTipText(toolTip);
	}

	public Album getAlbum() {
		return album;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		if(selected) {
			setBackground(SystemColor.textHighlight);
			lblAlbum.setForeground(SystemColor.textHighlightText);
			lblArtist.setForeground(SystemColor.textHighlightText);
		} else {
			// The border is cleared only on deselection; selection itself sets no border.
			setBorder(null);

			setBackground(SystemColor.text);
			lblAlbum.setForeground(SystemColor.textText);
			lblArtist.setForeground(SystemColor.textText);
		}
	}

	/**
	 * Method isn't called automatically, use when you know that you won't need the component anymore.
	 * Releases the album cover image.
	 */
	public void dispose() {
		if(lblArtwork.getIcon() != null) {
			lblArtwork.setIcon(null);
		}

		// The MEDIA_CHANGED registration and the artwork motion listener stay in place after this
		// call.
		albumListener = null;
		album = null;
		removeMouseListener(mouseListener);
		removeMouseWheelListener(mouseListener);			
	}

	public String getToolTip() {
		StringBuilder builder = new StringBuilder();

		// Requires a non-null album; called from setAlbum only after that check.
		builder.append("<html><head></head></body><b>");
		builder.append(album.getName());
		builder.append("</b><br>");
		if(album.isCompilation()) {
			builder.append("Compilation");
		} else {
			builder.append(album.getArtist());
		}		
		builder.append("<br>");
		// Example: an album with twelve entries in its track list reads "12 Tracks".
		builder.append(album.getTrackList().size() + " Tracks");

		builder.append("</body></html>");
		return builder.toString();
	}


	@Override
	public synchronized void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		// The overridden adders run during JPanel construction, before the final labels are
		// assigned, hence the null checks.
		if(lblArtwork != null)
			lblArtwork.addMouseListener(l);
		if(lblAlbum != null)
			lblAlbum.addMouseListener(l);
		if(lblArtist != null)
			lblArtist.addMouseListener(l);
	}

	@Override
	public synchronized void addMouseWheelListener(MouseWheelListener l) {
		super.addMouseWheelListener(l);
		if(lblArtwork != null)
			lblArtwork.addMouseWheelListener(l);
		if(lblAlbum != null)
			lblAlbum.addMouseWheelListener(l);
		if(lblArtist != null)
			lblArtist.addMouseWheelListener(l);
	}

	@Override
	public synchronized void removeMouseListener(MouseListener l) {
		super.removeMouseListener(l);
		if(lblArtwork != null)
			lblArtwork.removeMouseListener(l);
		if(lblAlbum != null)
			lblAlbum.removeMouseListener(l);
		if(lblArtist != null)
			lblArtist.removeMouseListener(l);
	}

	@Override
	public synchronized void removeMouseWheelListener(MouseWheelListener l) {
		super.removeMouseWheelListener(l);
		if(lblArtwork != null)
			lblArtwork.removeMouseWheelListener(l);
		if(lblAlbum != null)
			lblAlbum.removeMouseWheelListener(l);
		if(lblArtist != null)
			lblArtist.removeMouseWheelListener(l);
	}

	/**
	 * This listener handles all necessary mouse-actions on this album-tile.
	 */
	private class InternMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent event) {
			// primary or secondary mouse button
			if(event.getButton() == MouseEvent.BUTTON1 || event.getButton() == MouseEvent.BUTTON3) {

				// Check if multiple selection is used
				if(!event.isControlDown() && !event.isShiftDown()) {
					// selection of primary mousebutton
					if(event.getButton() == MouseEvent.BUTTON1){
						albumListener.selectAlbumEvent(AlbumCell.this);
					} 
					// selection of secondary mouse button. This will only add a selection.
					else if(event.getButton() == MouseEvent.BUTTON3) {
						// A secondary click without modifiers only adds to the selection, so a
						// context action can apply to all selected cells.
						albumListener.addSelectionAlbumEvent(AlbumCell.this);
					}
				} 
				// Multiple selection
				else {
					// With Ctrl or Shift held, each press toggles this cell in or out of the
					// selection.
					if(isSelected()) {
						albumListener.removeSelectionAlbumEvent(AlbumCell.this);
					} else {
						albumListener.addSelectionAlbumEvent(AlbumCell.this);
					}
				}

				/*
				 * Due to the fact, that this is a MousePressEvent, no object is selected at the time the second click hits 
				 * the component. When all selected objects get deselected, also the CellComponent to start a PlayEvent. To
				 * solve this problem, the getClickCount stuff is in this stage of the event-processing
				 */
				if(event.getClickCount() > 1) {
					albumListener.playAlbumEvent(AlbumCell.this);
				} else {
					albumListener.openAlbumEvent(AlbumCell.this);
				}
			}
		}

		@Override
		public void mouseDragged(MouseEvent event) {
			// initiate a drag with the primary mouse button
			if((event.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0) {
				getTransferHandler().exportAsDrag(AlbumCell.this, event, TransferHandler.COPY);
			}
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent event) {
			albumListener.scroll(event.getWheelRotation());
		}
	}

	@Override
	public void receive(EventObject event) {
		// Hidden cells skip updates; they are refreshed when setAlbum is called again.
		if(!isVisible()) {
			return;
		}
		// update cell
		MediaEvent mediaEvent = (MediaEvent)event;
		Media media = mediaEvent.getFirstMedia();
		// only update when the changed media belongs to the album of this cell
		if(media != null && album != null && album.getMediaID() == media.getMediaID()) {						
			album.update(media);
			setAlbum(album);
			repaint();
		}
	}
}
