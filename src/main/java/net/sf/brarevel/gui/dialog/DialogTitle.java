/*
 * Draws a dialog header label whose background is a left-to-right gradient in three equal bands,
 * with the application icon and the title text painted over it.
 */
package net.sf.brarevel.gui.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;

/**
 * A dialog title block. 
 */
public class DialogTitle extends JLabel {

	private final Color CG1 = COLORS.GRADIENT1.createAWTColor();
	private final Color CG2 = COLORS.GRADIENT2.createAWTColor();
	private final Color CG3 = COLORS.GRADIENT3.createAWTColor();
	private final Color CG4 = COLORS.GRADIENT4.createAWTColor();

	/**
	 * constructor
	 */
	public DialogTitle() {
		setForeground(COLORS.DIALOG_TITLE.createAWTColor());
		
		BufferedImage icon = IconProvider.get(IconResource.ICON_APP_32);
		if (icon != null) {
			setIcon(new ImageIcon(icon));
		}
	
		setFont(new Font("Dialog", Font.PLAIN, 16));
		setBorder(new EmptyBorder(5, 4, 4, 10));
	}

	@Override
	public void paintComponent(Graphics g) {
			int width = getWidth();
			int height = getHeight();
			// Example: width 450 gives bands starting at 0, 150 and 300; width 452 still gives
			// stepWidth 150, so the bands end at 450.
			int stepWidth = width/3;

			Graphics2D g2d = (Graphics2D)g;
			Paint oldPaint = g2d.getPaint();
			
			
			// Each paint is cyclic with period stepWidth and anchored at x=0, so colours run in
			// reverse in odd periods: band one goes CG1 to CG2, band two CG2 to CG3, band three
			// CG3 to CG4, forming one continuous blend.
			g2d.setPaint(new GradientPaint(0, 0, CG1, stepWidth, 0, CG2, true));
			g2d.fillRect(0, 0, stepWidth, height);
			g2d.setPaint(new GradientPaint(0, 0, CG3, stepWidth, 0, CG2, true));
			g2d.fillRect(stepWidth, 0, stepWidth, height);
			g2d.setPaint(new GradientPaint(0, 0, CG3, stepWidth, 0, CG4, true));
			g2d.fillRect(2*stepWidth, 0, stepWidth, height);
			
			g2d.setPaint(oldPaint);
		// Called after the fills so the icon and text are drawn on top of the gradient.
		super.paintComponent(g);
	}
	
	
}
