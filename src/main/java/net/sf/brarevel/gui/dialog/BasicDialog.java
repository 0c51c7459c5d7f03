/*
 * Provides a modal, fixed-size dialog skeleton stacked top to bottom: a gradient title label, a
 * content panel that subclasses fill, a thin separator and a button bar with OK and cancel. The
 * button listeners call okButtonClicked and cancelButtonClicked, which subclasses override; OK
 * does nothing by default and cancel closes the dialog.
 */
package net.sf.brarevel.gui.dialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;

/**
 * A basic dialog.
 */
public class BasicDialog extends JDialog {

	/**
	 * Created during field initialization, before any constructor body runs, so it exists when
	 * initBasicDialog places it.
	 */
	protected final JPanel contentPanel = SwingFactory.createContentPanel();
	private final DialogTitle lblTitle = new DialogTitle();
	protected JButton okButton;
	protected JButton cancelButton;
	protected JPanel buttonPane;

	/**
	 * constructor
	 * @param parent
	 */
	public BasicDialog(JFrame parent) {
		super(parent, true);
		initBasicDialog();
	}

	/**
	 * constructor
	 * @param parent
	 */
	public BasicDialog(JDialog parent) {
		super(parent, true);
		initBasicDialog();
	}

	/**
	 * constructor
	 */
	public BasicDialog() {
		// The cast selects the Frame overload of the JDialog constructor; a bare null would be
		// ambiguous between the Frame and Dialog overloads.
		super((JFrame)null, true);
		initBasicDialog();
	}

	/**
	 * initializes the basic dialog GUI
	 */
	private void initBasicDialog(){
		setResizable(false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new Dimension(300, 200));
		setSize(450, 300);
		// Four rows with no gaps: a 40-pixel title, the growing content area, a 2-pixel separator
		// and the button bar.
		getContentPane().setLayout(new MigLayout("insets 0 0 0 0", "[grow]", "[40px]0[grow]0[2px]0[]"));
		lblTitle.setPreferredSize(new Dimension(57, 40));
		
		getContentPane().add(lblTitle, "cell 0 0,growx,aligny top");
		
		getContentPane().add(contentPanel, "cell 0 1,grow");
		JSeparator separator = new JSeparator();
		getContentPane().add(separator, "cell 0 2,grow");
		
		buttonPane = SwingFactory.createButtonPanel();
		getContentPane().add(buttonPane, "cell 0 3,growx,aligny top");
		// A growing spacer pushes the buttons right, OK and cancel get 80 pixels each, and a
		// 5-pixel column keeps a right margin.
		buttonPane.setLayout(new MigLayout("insets  5 0 5 0", "[grow][80px][80px][5px]", "[center]"));

		
		okButton = SwingFactory.createButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButtonClicked();
			}
		});
		buttonPane.add(okButton, "cell 1 0,growx,aligny center");
			
		cancelButton = SwingFactory.createButton(ResourceBundle.get("0272"));
		// Enter triggers cancel unless a subclass makes another button the default.
		getRootPane().setDefaultButton(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButtonClicked();
			}
		});
		buttonPane.add(cancelButton, "cell 2 0,growx,aligny center");
	}
	
	@Override
	public void setTitle(String title) {
		// The text goes to the title label instead of the window's title bar, since JDialog's own
		// setTitle is never called.
		lblTitle.setText(title);
	}
	
	/**
	 * sets the ok button state enabled
	 * @param b
	 */
	public void setOKButtonEnabled(boolean b){
		okButton.setEnabled(b);
	}

	/**
	 * this method is invoked when the ok button was clicked. default is nothing
	 */
	protected void okButtonClicked() {
	}

	/**
	 * this method is invoked when the cancel button was clicked. default is to close dialog
	 */
	protected void cancelButtonClicked() {
		setVisible(false);
		dispose();
	}

}
