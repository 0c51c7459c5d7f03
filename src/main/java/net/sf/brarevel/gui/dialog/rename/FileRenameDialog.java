/*
 * Lets the user choose a filename pattern for a list of media files, preview the resulting names
 * and start the renaming. The constructor wraps each Media in a RenameElement inside the table
 * model. It also seeds the pattern field and whitespace box from EmmiSettings. Both the preview
 * and OK buttons go through checkFileList, which rebuilds every preview from the current field and
 * box and marks clashing targets. OK only hands the media to a RenameWorker when that check
 * passes.
 */
package net.sf.brarevel.gui.dialog.rename;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.BasicDialog;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.worker.RenameWorker;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog to configure the renaming of a list of filenames.
 * 
 */
public class FileRenameDialog extends BasicDialog {

	private static Logger LOG = Logger.getLogger(FileRenameDialog.class);

	private final List<Media> mediaList;
	private final JTextField formatTextField;
	private final JCheckBox replaceWhitespacesCheckBox;
	private final JScrollPane scrollPane;
	private final JTable previewTable;
	private final FileRenametTableModel tableModel;

	/**
	 * Create a new dialog to configure the renaming of a list of filenames.
	 * 
	 * @param mediaList
	 *            Media list to rename
	 */
	public FileRenameDialog(List<Media> mediaList) {
		super(GUI.getMainFrame());
		setSize(600, 400);
		setResizable(true);
		this.mediaList = mediaList;

		setTitle(ResourceBundle.get("0205"));
		contentPanel.setLayout(new MigLayout("", "[][grow]",
				"10 [] 2 [] 2 []"));

		JPanel patternPanel = SwingFactory.createContentPanel();
		patternPanel.setLayout(new MigLayout("", "[300:300:]", "[]10[]"));
		patternPanel.setBorder(SwingFactory
				.createTitledBorder(ResourceBundle.get("0006")));
		patternPanel.add(SwingFactory.createLabel(RenameWorker
				.createHelpMessage()),
				"wrap");

		// Starts from the pattern last saved in the configuration; okButtonClicked writes it back
		// when the user changed it.
		formatTextField = SwingFactory.createTextField(EmmiSettings.getConfig()
				.getFilenamePattern());
		patternPanel.add(formatTextField, "growx");
		contentPanel.add(patternPanel, "span,wrap");

		tableModel = createTableModel(mediaList);
		contentPanel.add(
				SwingFactory.createLabel(ResourceBundle.get("0291")),
				"growx,span,wrap");

		previewTable = new JTable(tableModel);
		previewTable
				.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		previewTable.setGridColor(Color.LIGHT_GRAY);
		previewTable.setBackground(COLORS.COMPONENT
				.createAWTColor());
		previewTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		previewTable.setFillsViewportHeight(true);
		previewTable.setAutoCreateRowSorter(true);
		previewTable.getTableHeader().setReorderingAllowed(false);
		previewTable.getTableHeader().setForeground(
				COLORS.TEXT.createAWTColor());

		RenameCellRenderer renderer = new RenameCellRenderer();
		// All three columns share one renderer, which casts each cell value to RenameElement and
		// picks path, name or preview by column index, so the model must return the element itself
		// and the columns must keep this order.
		previewTable.getColumnModel().getColumn(0)
				.setHeaderValue(ResourceBundle.get("0294"));
		previewTable.getColumnModel().getColumn(0).setCellRenderer(renderer);
		previewTable.getColumnModel().getColumn(1)
				.setHeaderValue(ResourceBundle.get("0004"));
		previewTable.getColumnModel().getColumn(1).setCellRenderer(renderer);
		previewTable.getColumnModel().getColumn(2)
				.setHeaderValue(ResourceBundle.get("0291"));
		previewTable.getColumnModel().getColumn(2).setCellRenderer(renderer);

		scrollPane = new JScrollPane(previewTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		contentPanel.add(scrollPane, "grow,span,wrap");

		replaceWhitespacesCheckBox = SwingFactory.createCheckBox();
		replaceWhitespacesCheckBox.setSelected(EmmiSettings.getConfig()
				.isReplaceWhiteSpacesInFilenames());
		contentPanel.add(replaceWhitespacesCheckBox, "");
		contentPanel.add(
				SwingFactory.createLabel(ResourceBundle.get("0292")),
				"growx,wrap");

		// Buttons
		JButton previewButton = SwingFactory.createButton(ResourceBundle.get("0291"));
		previewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				previewButtonClicked();
			}
		});
		// Goes into the button pane inherited from BasicDialog; a click only refreshes previews
		// and marks, it renames nothing.
		buttonPane.add(previewButton, "cell 2 0,growx,aligny center");
	}

	/**
	 * Performs an action when the ok button is clicked.
	 */
	@Override
	protected void okButtonClicked() {
		// A failed check keeps the dialog open, so the user can correct the pattern while the
		// preview column shows each row's reason.
		if (!checkFileList()) {
			GUI.showErrorMessage(ResourceBundle.get("0293"));
			return;
		}

		RenameWorker renamer = null;
		String pattern = formatTextField.getText();

		try {
			renamer = new RenameWorker(mediaList, pattern,
					replaceWhitespacesCheckBox.isSelected());
			// The pattern is stored only if creating the worker and showing its progress dialog
			// threw nothing; otherwise the exception message is shown, and the dialog closes in
			// both cases.
			GUI.showProgressDialog(renamer);
			if (!pattern.equals(EmmiSettings.getConfig()
					.getFilenamePattern())) {
				EmmiSettings.getConfig().setFilenamePattern(pattern);
			}
		} catch (Exception e) {
			GUI.showErrorMessage(e.getMessage());
		}

		setVisible(false);
		dispose();
	}

	/**
	 * Performs an action when the preview button is clicked.
	 */
	private void previewButtonClicked() {
		// The result is not needed here, only the refreshed previews and red marks.
		checkFileList();
	}

	/**
	 * Creates the previews of all elements and marks elements with duplicate
	 * target filenames.
	 * 
	 * @return true on success; false otherwise.
	 */
	private boolean checkFileList() {
		boolean ok = true;
		// Uses &= rather than && so every element still gets its preview, or its error text, after
		// an earlier one has failed.
		for (RenameElement renameElement : tableModel.getElementList()) {
			ok &= renameElement.createPreview(
					formatTextField.getText().trim(),
					replaceWhitespacesCheckBox.isSelected());
		}

		// The duplicate search only runs when every preview was built, since equal error texts in
		// one folder would otherwise count as clashes.
		if (ok) {
			ArrayList<RenameElement> filenameList = new ArrayList<>();
			for (RenameElement renameElement : tableModel.getElementList()) {
				// contains and indexOf use RenameElement.equals on parent directory and preview.
				// So two files in one folder that both preview to "03 - Song.mp3" clash, and both
				// the current element and the first one with that target get marked. The same
				// preview in different folders is no clash.
				if (filenameList.contains(renameElement)) {
					ok = false;
					renameElement.setMarked(true);
					filenameList.get(filenameList.indexOf(renameElement)).setMarked(true);
				} else {
					renameElement.setMarked(false);
					filenameList.add(renameElement);
				}
			}
		}
		// Repaints so the renderer picks up the new previews and marks, since no table event is
		// fired here.
		previewTable.repaint();
		return ok;
	}

	private FileRenametTableModel createTableModel(List<Media> mediaList) {
		List<RenameElement> list = new ArrayList<>();
		for (Media media : mediaList) {
			RenameElement element = new RenameElement(media);
			list.add(element);
		}
		return new FileRenametTableModel(list);
	}
}
