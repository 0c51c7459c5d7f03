/*
 * Builds a modal about box on the shared dialog frame: a version row, two clickable link rows and
 * a read-only HTML pane filled from a bundled text resource. The inherited cancel button is hidden
 * and the OK button is moved into its slot, so the dialog closes through the okButtonClicked
 * override.
 */
package net.sf.brarevel.gui.dialog;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLEditorKit;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.InternHyperlinkListener;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.shellfishlib.util.ResourceBundleHelper;

/**
 * The application about dialog
 */
public class AboutDialog extends BasicDialog {

	/**
	 * constructor
	 */
	public AboutDialog() {
		super(GUI.getMainFrame());

		setTitle("Emmi Music Library");
		setSize(400, 350);
		// Extra width is shared 30 to 70 between the label and value columns, and the fourth row,
		// the HTML pane, gets a 10-pixel gap above it.
		contentPanel.setLayout(new MigLayout("", "[grow 30][grow 70]",
						"[][][]10[]"));

		contentPanel.add(SwingFactory.createLabel("Version:"));
		contentPanel.add(SwingFactory.createLabel(EmmiSettings.VERSION), "wrap");
		
		contentPanel.add(SwingFactory.createLabel("Visit:"));
		JLabel link=SwingFactory.createLabel("<html><body><a href=\"http://sourceforge.net/projects/emmi\">http://sourceforge.net/projects/emmi</a></body></html>");
		link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Any click count above zero opens the address through GUI.launch, so a single click is
		// enough.
		link.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 0) {
					try {
						URI uri = new URI("http://sourceforge.net/projects/emmi");
						GUI.launch(uri);
					} catch (URISyntaxException ex) {
						// TODO handle exception
					}
				}
			}
		});
		contentPanel.add(link, "wrap");
		
		contentPanel.add(SwingFactory.createLabel("Licence:"));
		link=SwingFactory.createLabel("<html><body><a href=\"http://www.gnu.org/licenses/lgpl.html\">http://www.gnu.org/licenses/lgpl.html</a></body></html>");
		link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		link.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 0) {
					try {
						URI uri = new URI("http://www.gnu.org/licenses/lgpl.html");
						GUI.launch(uri);
					} catch (URISyntaxException ex) {
						// TODO handle exception
					}
				}
			}
		});
		contentPanel.add(link, "wrap");

		// create the scrollpane-browser region
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(BorderFactory.createEtchedBorder());
		JEditorPane browser = new JEditorPane();
		scrollPane.setViewportView(browser);

		browser.setEditorKit(new HTMLEditorKit());
		browser.setEditable(false);
		// The HTML kit is set just above because setText parses with the current kit; set
		// afterwards, the markup would show as plain text.
		browser.setText(ResourceBundleHelper.getResourceFromTextFile("lib_info.html"));
		// Moves the caret to the start so the pane opens scrolled to the top rather than at the
		// end of the inserted text.
		browser.setCaretPosition(0);
		browser.addHyperlinkListener(InternHyperlinkListener.getInstance());

		scrollPane.setViewportView(browser);
		contentPanel.add(scrollPane, "growx,span 2 1");

		cancelButton.setVisible(false);

		getRootPane().setDefaultButton(okButton);
		// Adding a Swing component to a container first removes it from its current parent, so
		// this moves OK from column 1 into column 2, where the hidden cancel button sat.
		buttonPane.add(okButton, "cell 2 0,growx,aligny center, width 80::");
	}

	@Override
	protected void okButtonClicked() {
		// The base class leaves OK as a no-op, so closing must happen here.
		setVisible(false);
		dispose();
	}

}
