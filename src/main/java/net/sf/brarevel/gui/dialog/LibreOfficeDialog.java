/*
 * Lets the user pick a path, creates an .odb database file there through
 * LibreOfficeDatabase.createODB and, on success, opens that file with the desktop's default
 * application and ends the program. Unlike the base dialog, this one is resizable.
 */
package net.sf.brarevel.gui.dialog;

import com.sun.jna.Platform;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.db.odb.LibreOfficeDatabase;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This dialog shows information and process the creation of an odb (LibreOffice
 * Base) media library
 */
public class LibreOfficeDialog extends BasicDialog {

	private static Logger LOG = Logger.getLogger(LibreOfficeDialog.class);
	private JTextField odbFileText;

	/***
	 * constructor
	 * @param parent
	 */
	public LibreOfficeDialog(JFrame parent) {
		super(parent);
		init();
	}

	/***
	 * constructor
	 */
	public LibreOfficeDialog() {
		// Relies on the implicit no-argument BasicDialog constructor, so this dialog has no parent
		// window.
		init();
	}

	/***
	 * initializes dialog
	 */
	private void init() {
		setTitle("Libre Office Base");
		setSize(550, 300);
		setResizable(true);
		contentPanel.setLayout(new MigLayout("", "[grow]", "[]10[]2[]2[]10[]2[]"));

		/// Platform dependent code
		// Windows
		// C:\Users\USERNAME\Documents
		String odbFilePath;
		// The JNA Platform check chooses the default location: a Documents folder under the home
		// directory on Windows, the home directory itself elsewhere.
		if (Platform.isWindows()) {
			odbFilePath = System.getProperty("user.home") + File.separator + "Documents" + File.separator + "emmi.odb";
		}
		// Linux, Mac OS X
		else {
			odbFilePath = System.getProperty("user.home") + File.separator + "emmi.odb";
		}
		
		contentPanel.add(SwingFactory.createLabel(ResourceBundle.get("0299")),"wrap");
		contentPanel.add(SwingFactory.createLabel(ResourceBundle.get("0300")),"wrap");
		contentPanel.add(SwingFactory.createLabel(ResourceBundle.get("0301")),"wrap");
		contentPanel.add(SwingFactory.createLabel(ResourceBundle.get("0302")),"wrap");
		
		/// top panel: select file
		JPanel odbFilePanel = SwingFactory.createContentPanel();
		odbFilePanel.setBorder(SwingFactory.createTitledBorder("Dateiname"));
		odbFilePanel.setLayout(new MigLayout("", "[grow][]", "[]"));
		odbFileText = SwingFactory.createTextField();
		// The default path is filled in only when a backup directory is configured; otherwise the
		// field starts empty.
		if (EmmiSettings.getBackupDir() != null) {
			odbFileText.setText(odbFilePath);
		}
		odbFilePanel.add(odbFileText, "grow");

		JButton fileButton = SwingFactory.createButton("+");
		fileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// The chooser starts at the default path, not at the field's current text.
				File dir = GUI.saveFileDialog(odbFilePath, "Libre Office Base (*.odb)", ".odb");
				// A chosen file is taken, whether or not it already exists.
				if (dir != null) {
					if (!odbFileText.getText().equals(dir.getAbsolutePath())) {
						odbFileText.setText(dir.getAbsolutePath());
					}
				}
			}
		});
		odbFilePanel.add(fileButton, "");
		contentPanel.add(odbFilePanel, "grow,wrap");
		
		contentPanel.add(SwingFactory.createLabel(ResourceBundle.get("0303")),"wrap");
	}

	@Override
	protected void okButtonClicked() {
		
		File odbFile = new File(odbFileText.getText());
		// The dialog is passed as the parent for any windows createODB opens; on false the dialog
		// simply stays open.
		boolean success=LibreOfficeDatabase.createODB(odbFile,this);
		
		if (success) {
			try {
				Desktop.getDesktop().open(odbFile);
				
				this.dispose();
				// Ends the whole JVM right after handing the file to the desktop, so nothing after
				// this line runs.
				System.exit(0);
				
			} catch (Exception e) {
				String msg = "Can't open .odb file: " + odbFile.getAbsolutePath();
				// If opening fails, the dialog stays open with the error shown, although the
				// database file was already created.
				GUI.showErrorMessage(msg);
				LOG.error(msg, e);
			}
		}
	}
	
	@Override
	protected void cancelButtonClicked() {
		this.dispose();
	}

	
}
