/*
 * Shared behaviour of field validators: subclasses return an error message or null, and this base
 * turns that into visual feedback. verify runs through Swing's focus handling and after every key
 * release. On success it restores the field's original border and enables the bound button. On
 * failure it shows a red border, disables the button and pops up a borderless message window under
 * the field. init must run before a failure can show the popup; the no-argument constructor only
 * builds the labels.
 */
package net.sf.brarevel.gui.dialog.validator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;
import net.sf.brarevel.gui.utils.SwingFactory;

public abstract class AbstractValidator extends InputVerifier implements KeyListener {
	
	private JDialog popup = null;
	private JButton button = null;
	private final JLabel messageLabel;
	private JLabel image = null;
	private Point point;
	private Dimension cDim;
	private final Color color = new Color(255,251,61);
	private Border defaultBorder;
	
	public AbstractValidator() {
		messageLabel = SwingFactory.createLabel();
		
    	image = SwingFactory.createLabel(new ImageIcon(IconProvider.get(IconResource.VALIDATION_ERROR)));
	}
	
	public AbstractValidator(JFrame parent, JButton button, JComponent component) {
		this();
		init(parent, button, component);
	}
	
	public AbstractValidator(JDialog parent, JButton button, JComponent component) {
		this();
		init(parent, button, component);
	}
	
	/**
	 * Remembers the component's current border so a later success can restore it, and listens to
	 * its keys for live re-validation.
	 */
	public void init(JFrame parent, JButton button, JComponent component) {
		if (component != null) {
			component.addKeyListener(this);	
			defaultBorder = component.getBorder();
		}
		this.button = button;
		popup = new JDialog(parent);
		initComponents();
	}
	
	public void init(JDialog parent, JButton button, JComponent component) {
		if (component != null) {
			component.addKeyListener(this);
			defaultBorder = component.getBorder();
		}
		this.button = button;
		popup = new JDialog(parent);
		initComponents();
	}
	
    /**
     * Returns null or an empty string when the component's content is acceptable, otherwise the
     * message to display.
     */
    protected abstract String validate(JComponent component);

    @Override
    public boolean verify(JComponent component) {        
    	String message = validate(component);
    	if(message == null || message.length() <= 0){
    		component.setBorder(defaultBorder);
    		if (button != null) {button.setEnabled(true);}
        	return true;
    	} else {
    		messageLabel.setText(message);
    		if (button != null) {button.setEnabled(false);}
        	component.setBorder(new LineBorder(Color.RED));
        	
        	if (popup != null) {
                // At zero size, setLocationRelativeTo puts the popup's corner on the component's
                // centre; shifting by half the component size moves it to the component's
                // bottom-left, 4 pixels lower. Example: a 200x20 field centred at (300,110) gives
                // (200,124), just below its bottom edge at y=120.
                popup.setSize(0, 0);
                popup.setLocationRelativeTo(component);
        		
        		point = popup.getLocation();
        		cDim = component.getSize();
        		popup.setLocation(point.x-((int)cDim.getWidth()/2), point.y+(4+((int)cDim.getHeight()/2)) );
        		// Packing after placement sizes the popup to the icon and message while keeping
        		// its top-left corner.
        		popup.pack();
        		popup.setVisible(true);
        	}
        	return false;
    	} 
    }
    
    protected void setMessage(String message){
    	messageLabel.setText(message);
    }

    /*
	 * Key Listener:
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// Any key press hides the popup; keyReleased then validates the new text and shows the
		// popup again if the text is still invalid.
		popup.setVisible(false);
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		verify((JComponent)e.getSource());
	}
	
	private void initComponents(){
    	popup.getContentPane().setLayout(new FlowLayout());
    	popup.setUndecorated(true);
		popup.getContentPane().setBackground(color);
		((JPanel)popup.getContentPane()).setBorder(new LineBorder(new Color(0,0,0)));
		popup.getContentPane().add(image);
    	popup.getContentPane().add(messageLabel);
    	// A non-focusable popup leaves keyboard focus in the field being typed into.
    	popup.setFocusableWindowState(false);
	}
}
