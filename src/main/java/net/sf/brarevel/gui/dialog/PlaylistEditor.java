/*
 * Provides the dialog for creating a playlist, when given null, or editing an existing one. The
 * constructor lays out the title field, the static/dynamic radio buttons, the shuffle and repeat
 * boxes and a SQL editor, then copies the playlist's values into them. RadioaItemListener shows
 * the SQL help table, the fixed SELECT prefix and the editor only while the dynamic radio is
 * selected. okButtonClicked writes the widgets back into the playlist, saves it through
 * PlaylistManager and opens it when it is not already the active one. Double-clicking a row of the
 * help table appends that column name to the SQL editor.
 */
package net.sf.brarevel.gui.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import jsyntaxpane.DefaultSyntaxKit;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.db.MediaDBColumnDiscriptor;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBSetup;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.validator.PlaylistTitleValidator;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.collection.table.renderer.StringCellRenderer;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

public class PlaylistEditor extends BasicDialog {
	private static Logger LOG = Logger.getLogger(PlaylistEditor.class);
	private Playlist playlist;
	/**
	 * True when the constructor received null and built a fresh Playlist; decides the window title
	 * and which radio buttons stay enabled.
	 */
	private final boolean creation;
	private final JLabel titleLabel;
	private final JTextField plTitleTextField;
	private final JRadioButton staticRadioButton;
	private final JRadioButton dynamicRadioButton;
	private final JCheckBox shuffleCheckBox;
	private final JCheckBox repeatCheckBox;
	private final JScrollPane editorScrollPane;
	private final JScrollPane helpScrollPane;
	private final JTextField selectTextField;
	private final JEditorPane sqlEditor;
	private final ButtonGroup btnGroup;
	/**
	 * A single instance listens to both radio buttons, so either selection change refreshes the
	 * dynamic-only widgets.
	 */
	private final RadioaItemListener radioaItemListener;

	/**
	 * Create the dialog.
	 */
	public PlaylistEditor(Playlist playlist) {
		super(GUI.getMainFrame());
		String oldTitle;

		// A null argument means creation: the empty oldTitle is handed to the title validator in
		// place of an existing name.
		if (playlist == null) {
			this.playlist = new Playlist();
			this.creation = true;
			oldTitle = "";
		} else {
			this.playlist = playlist;
			this.creation = false;
			oldTitle = playlist.getName();
		}

		if (creation) {
			setTitle(ResourceBundle.get("0079"));
		} else {
			setTitle(ResourceBundle.get("0080"));
		}
		setMaximumSize(new Dimension(900, 600));
		setMinimumSize(new Dimension(400, 300));

		contentPanel.setLayout(new MigLayout("hidemode 2", "[300:500:500,grow] []",
				"[center] 2 [center] 0 [center] 0 [center] 0 [center] 0 [center] 5 [center] 2 [grow]"));

		titleLabel = SwingFactory.createLabel(ResourceBundle.get("0009"));
		contentPanel.add(titleLabel, "grow,cell 0 0");

		helpScrollPane = new JScrollPane();
		// Not placed in a cell, so it takes the next cell in the flow, beside the title label, and
		// spans eight rows down the right-hand column with its width capped at 350.
		contentPanel.add(helpScrollPane, "span 1 8,grow,width ::350");
		helpScrollPane.setViewportView(createHelpTable());

		plTitleTextField = SwingFactory.createTextField();
		// The validator gets the dialog, the OK button, this field and the original name (empty
		// for a new playlist).
		plTitleTextField.setInputVerifier(new PlaylistTitleValidator(this, okButton, plTitleTextField, oldTitle));
		contentPanel.add(plTitleTextField, "cell 0 1, grow");

		btnGroup = new ButtonGroup();
		radioaItemListener = new RadioaItemListener();
		staticRadioButton = SwingFactory.createRadioButton(ResourceBundle.get("0147"));
		btnGroup.add(staticRadioButton);
		staticRadioButton.addItemListener(radioaItemListener);
		contentPanel.add(staticRadioButton, "cell 0 2");

		dynamicRadioButton = SwingFactory.createRadioButton(ResourceBundle.get("0148"));
		btnGroup.add(dynamicRadioButton);
		dynamicRadioButton.addItemListener(radioaItemListener);
		contentPanel.add(dynamicRadioButton, "cell 0 3");

		shuffleCheckBox = SwingFactory.createCheckBox(ResourceBundle.get("0149"));
		contentPanel.add(shuffleCheckBox, "cell 0 4");

		repeatCheckBox = SwingFactory.createCheckBox(ResourceBundle.get("0150"));
		contentPanel.add(repeatCheckBox, "cell 0 5");

		// Read-only prefix; the user types only the part after WHERE into sqlEditor.
		selectTextField = SwingFactory.createTextField("SELECT * FROM MEDIA WHERE");
		selectTextField.setEditable(false);
		contentPanel.add(selectTextField, "cell 0 6, grow");
		selectTextField.setVisible(this.playlist.isDynamicPlaylist());

		// Must run before setContentType("text/sql") so the syntax kit can provide the SQL editor
		// kit for that content type.
		DefaultSyntaxKit.initKit();
		sqlEditor = new JEditorPane();
		editorScrollPane = new JScrollPane(sqlEditor);
		sqlEditor.setContentType("text/sql");
		contentPanel.add(editorScrollPane, "cell 0 7, grow");
		editorScrollPane.setVisible(this.playlist.isDynamicPlaylist());

		// A new playlist always starts as static. When editing, only the radio matching the
		// playlist's current kind is enabled, so its kind cannot be switched here. Selecting a
		// radio fires RadioaItemListener, which sets the dynamic widgets' visibility and repacks.
		if (creation == true) {
			staticRadioButton.setEnabled(true);
			staticRadioButton.setSelected(true);
		} else {
			dynamicRadioButton.setEnabled(this.playlist.isDynamicPlaylist());
			dynamicRadioButton.setSelected(this.playlist.isDynamicPlaylist());
			staticRadioButton.setEnabled(this.playlist.isStaticPlaylist());
			staticRadioButton.setSelected(this.playlist.isStaticPlaylist());
		}

		shuffleCheckBox.setSelected(this.playlist.isShuffle());
		repeatCheckBox.setSelected(this.playlist.isRepeat());
		if (this.playlist.getQuery() != null) {
			sqlEditor.setText(this.playlist.getQuery());
		}
		plTitleTextField.setText(this.playlist.getName());
		plTitleTextField.selectAll();
		plTitleTextField.grabFocus();
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	@Override
	protected void okButtonClicked() {
		String query = null;
		// A static playlist saves a null query; a dynamic one saves the trimmed editor text.
		if (dynamicRadioButton.isSelected()) {
			query = sqlEditor.getText().trim();
		}
		try {
			playlist.setName(plTitleTextField.getText());
			playlist.setShuffle(shuffleCheckBox.isSelected());
			playlist.setRepeat(repeatCheckBox.isSelected());
			playlist.setQuery(query);
			
			// The saved instance replaces the field, so later steps compare and publish what
			// PlaylistManager returned.
			playlist = PlaylistManager.save(playlist);
			
			// PL_OPEN fires only when the saved playlist differs from the active one, which avoids
			// reopening a playlist that is already playing.
			if (PlaylistManager.getActivePlaylist().equals(playlist) == false) {
				EventManager.fire(new PlaylistEvent(EventType.PL_OPEN, this, playlist));
			}
		} catch (Exception e) {
			GUI.showErrorMessage(this, e.getMessage());
			return;
		}
		setVisible(false);
		dispose();
	}

	private JTable createHelpTable() {
		final JTable table = new JTable();
		table.setBackground(COLORS.COMPONENT.createAWTColor());
		table.setGridColor(Color.LIGHT_GRAY);
		table.setFillsViewportHeight(true);
		List<MediaDBColumnDiscriptor> modelList = null;
		// On a database error the failure is only logged, and the table falls back to an empty
		// list, so the dialog still opens with an empty help table.
		try {
			modelList = new MediaDBSetup().getTableDescription("MEDIA");
		} catch (MediaDBException e) {
			LOG.error("cannot create sql help", e);
		}
		if (modelList == null) {
			modelList = new ArrayList<MediaDBColumnDiscriptor>();
		}
		table.setModel(new SQLHelpTableModel(modelList));
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn tc = table.getColumnModel().getColumn(i);
			// A single space blanks the column headers while keeping the header row.
			tc.setHeaderValue(" ");
			tc.setCellRenderer(StringCellRenderer.getInstance());
		}
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// Only a double-click with the primary button (button 1) inserts text.
				if (event.getButton() == 1) {
					if (event.getClickCount() == 2) {
						String text = sqlEditor.getText();
						// A space is added first so the column name never runs into the previous
						// word; for example "x = 1 AND" becomes "x = 1 AND " followed by the name
						// in column 0 of the selected row.
						if (text.endsWith(" ") == false) {
							text += " ";
						}
						sqlEditor.setText(text + table.getValueAt(table.getSelectedRow(), 0));
					}
				}
			}
		});
		return table;
	}

	private class RadioaItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Shows or hides the help table, the prefix field and the editor together, then calls
			// pack so the dialog resizes to the changed layout.
			if (dynamicRadioButton.isSelected()) {
				helpScrollPane.setVisible(true);
				selectTextField.setVisible(true);
				editorScrollPane.setVisible(true);
			} else {
				helpScrollPane.setVisible(false);
				selectTextField.setVisible(false);
				editorScrollPane.setVisible(false);
			}
			pack();
		}
	}

	/**
	 * Read-only two-column model over the column descriptors of the MEDIA table: column 0 gives
	 * the descriptor's name and any other index gives its type.
	 */
	private class SQLHelpTableModel extends AbstractTableModel {
		private final List<MediaDBColumnDiscriptor> modelList;

		public SQLHelpTableModel(List<MediaDBColumnDiscriptor> modelList) {
			this.modelList = modelList;
		}
		
		@Override
		public int getRowCount() {
			return modelList.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0)
				return modelList.get(rowIndex).name;
			else
				return modelList.get(rowIndex).type;
		}
	}
}
