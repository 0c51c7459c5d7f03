/*
 * Shows a rating as five star images and lets the user set it with the mouse. The committed
 * selection (value) and the previewed one (hoverValue) both run from 0 to MAXIMUM in STEP units,
 * one step per half star. paintComponent draws hoverValue, and moving the mouse changes only
 * hoverValue. A click commits the selection to value and rating and notifies the ActionListeners,
 * and leaving the component resets the preview to value.
 */
package net.sf.brarevel.gui.view;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;

public class RatingField extends JComponent {

	/**
	 * Ten steps of 20 span 0..200, so rating n (0 to 10) maps to selection n*20.
	 */
	public static final int STEP = 20;

	public static final int MAXIMUM = 200;

	/**
	 * null means no rating is set, and setRating(null) clears all stars.
	 */
	private Integer rating = null;

	private int value = 0;

	private int hoverValue = 0;

	private final BufferedImage imageFullStar = IconProvider.get(IconResource.STAR_FULL);

	private final BufferedImage imageHalfStar = IconProvider.get(IconResource.STAR_HALF);

	private final BufferedImage imageEmptyStar = IconProvider.get(IconResource.STAR_EMPTY);

	public RatingField() {
		InternMouseListener mouseListener = new InternMouseListener();
		addMouseMotionListener(mouseListener);
		addMouseListener(mouseListener);
	}

	public int getSelection() {
		return value;
	}

	public void setSelection(int selection) {
		value = selection;
		hoverValue = selection;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
		if (rating == null) {
			setSelection(0);
		} else {
			// The clamp changes only the local copy used for the selection, while the field keeps
			// the given value, so getRating returns it unchanged.
			if (rating < 0) {
				rating = 0;
			} else if (rating > 10) {
				rating = 10;
			}
			setSelection(rating * 20);
		}
		repaint();
	}

	public Integer getRating() {
		return rating;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		int value = hoverValue;
		// Each of the five stars covers 40 units. For hoverValue 60, the first star is full (60 >=
		// 40), the second is half (20 left), and the rest are empty (negative).
		int starWeight = 40;
		for (int i = 0; i < 5; i++) {
			BufferedImage image = null;
			if (value >= starWeight) {
				image = imageFullStar;
			} else if (value > 0) {
				image = imageHalfStar;
			} else {
				image = imageEmptyStar;
			}
			value -= starWeight;
			g.drawImage(image, i * image.getWidth(), 0, image.getWidth(), image.getHeight(), null);
		}
	}

	private class InternMouseListener implements MouseMotionListener, MouseListener {

		// Maps the mouse position onto 0..MAXIMUM, rounded up to the next step
		private int calcSelection(MouseEvent event) {
			int w = imageFullStar.getWidth() * 5;
			int x = Math.min(event.getX(), w);
			int value = (int) (((float) x / (float) w) * RatingField.MAXIMUM);
			// Results below 15 (three quarters of a step) snap to zero, so pointing near the left
			// edge clears every star.
			if (value < (STEP / 2) + (STEP / 4)) {
				value = 0;
			} else {
				value += STEP - (value % STEP);
				value = value >= RatingField.MAXIMUM ? RatingField.MAXIMUM : value;
			}
			return value;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
		}

		@Override
		public void mouseMoved(MouseEvent event) {
			if (isEnabled() && isVisible()) {
				int selection = calcSelection(event);
				if (selection != hoverValue) {
					hoverValue = selection;
					repaint();
				}
			}
		}

		@Override
		public void mouseClicked(MouseEvent event) {
			if (isEnabled() && isVisible()) {
				int selection = calcSelection(event);
				if (value != selection) {
					value = selection;
				}
				// A selection of 80 gives rating 4. Since calcSelection stays within 0..200, a
				// click yields a rating from 0 to 10.
				rating = value / STEP;
				fireActionPerformed();
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Drops the hover preview and redraws the committed selection.
			if (isEnabled() && isVisible()) {
				if (hoverValue != value) {
					hoverValue = value;
					repaint();
				}
			}
		}

	}

	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}

	protected void fireActionPerformed() {
		Object[] listeners = listenerList.getListenerList();
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Rating-Action");
		// listenerList stores class/listener pairs, so the loop steps by two from the end and
		// notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ActionListener.class) {
				((ActionListener) listeners[i + 1]).actionPerformed(event);
			}
		}
	}

}
