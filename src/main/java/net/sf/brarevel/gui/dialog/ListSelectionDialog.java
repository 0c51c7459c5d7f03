/*
 * Offers a static showDialog that builds a list dialog, opens it through GUI.openDialog and then
 * returns the chosen items, or null when the dialog was not confirmed.
 */
package net.sf.brarevel.gui.dialog;

import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.SwingFactory;

/**
 * A dialog to choose one or more items of a list
 * 
 * @param <T>
 */
public class ListSelectionDialog<T> extends BasicDialog {

	private final JList itemList;
	private List<T> result = null;

	/**
	 * constructor
	 * 
	 * @param message
	 * @param valueList
	 * @param defaultValue
	 * @param multiselection
	 */
	private ListSelectionDialog(String message, List<T> valueList, T defaultValue, boolean multiselection) {
		super(GUI.getMainFrame());

		this.itemList = SwingFactory.createList(valueList.toArray());

		if (multiselection) {
			itemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(itemList);

		setTitle(message);
		contentPanel.setLayout(new MigLayout("", "[grow]", "10[grow]10"));

		contentPanel.add(scrollPane, "grow");

		if (defaultValue != null) {
			// Selects and scrolls to the default item; a value not in the list leaves nothing
			// selected.
			itemList.setSelectedValue(defaultValue, true);
		}
		pack();
	}

	@Override
	protected void okButtonClicked() {
		// OK with nothing selected gives an empty list, not null; Arrays.asList returns a
		// fixed-size list backed by the array.
		this.result = Arrays.asList((T[]) itemList.getSelectedValues());
		setVisible(false);
		dispose();
	}

	@Override
	protected void cancelButtonClicked() {
		this.result = null;
		setVisible(false);
		dispose();
	}

	/**
	 * shows the dialog
	 * 
	 * @param <T>
	 * @param message
	 * @param itemList
	 * @param defaultItem
	 * @param multiselection
	 * @return
	 */
	public static <T> List<T> showDialog(String message, List<T> itemList, T defaultItem, boolean multiselection) {
		ListSelectionDialog<T> dialog = new ListSelectionDialog<T>(message, itemList, defaultItem, multiselection);
		GUI.openDialog(dialog);
		// Stays null after cancel or after closing from the window frame, since only the OK
		// handler assigns a list.
		return dialog.result;
	}

}
