/*
 * Asks which media to synchronize and starts the work. The constructor collects the IDs of
 * unsynchronized media and of the currently selected media once and shows their counts on three
 * radio buttons. The OK handler hands the chosen ID list to a SynchronizeWorker shown through
 * GUI's progress dialog, while the all-media list is queried only when that option is confirmed.
 * Every path through the OK handler ends by closing the dialog.
 */
package net.sf.brarevel.gui.dialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.worker.SynchronizeWorker;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * A dialog to ask the user for synchronization details, like which files should
 * be synchronized (unsynchronized, selected or all)
 */
public class FileSynchronizeDialog extends BasicDialog {

	private final List<Long> selectedMediaList;
	private final List<Long> unsyncMediaList;

	private final JRadioButton selectedMediaRadioButton;
	private final JRadioButton allMediaRadioButton;
	private final JRadioButton unsyncMediaRadioButton;

	private static Logger LOG = Logger.getLogger(FileSynchronizeDialog.class);

	/**
	 * constructor
	 */
	public FileSynchronizeDialog() {
		super(GUI.getMainFrame());

		setTitle(ResourceBundle.get("0142"));

		// Both lists are filled here, before the radio labels below that embed their sizes, and
		// are not refreshed while the dialog is open.
		selectedMediaList = this.findSelectedMedia();
		unsyncMediaList = findUnsyncMedia();

		contentPanel.setLayout(new MigLayout("", "[grow]", "10 [] 2 [] 2 []"));
		
		ButtonGroup bg= new ButtonGroup();
		unsyncMediaRadioButton = SwingFactory.createRadioButton(ResourceBundle.get("0250",unsyncMediaList.size()));
		// Unsynchronized media is the preselected choice; the ButtonGroup keeps exactly one option
		// selected.
		unsyncMediaRadioButton.setSelected(true);
		bg.add(unsyncMediaRadioButton);
		contentPanel.add(unsyncMediaRadioButton, "wrap");

		selectedMediaRadioButton = SwingFactory.createRadioButton(ResourceBundle.get("0143",selectedMediaList.size()));
		bg.add(selectedMediaRadioButton);
		contentPanel.add(selectedMediaRadioButton, "wrap");
		
		allMediaRadioButton = SwingFactory.createRadioButton(ResourceBundle.get("0144"));
		bg.add(allMediaRadioButton);
		contentPanel.add(allMediaRadioButton, "wrap");
		pack();
	}

	@Override
	protected void okButtonClicked() {
		SynchronizeWorker worker = null;

		if(unsyncMediaRadioButton.isSelected()) {
			// An empty choice shows an error and closes without starting a worker, so these two
			// options never pass an empty list on.
			if(unsyncMediaList.isEmpty()){
				GUI.showErrorMessage(ResourceBundle.get("0023"));
				setVisible(false);
				dispose();
				return;
			}
			
			worker = new SynchronizeWorker(unsyncMediaList);
		}
		else if (selectedMediaRadioButton.isSelected()) {
			if (selectedMediaList.isEmpty()) {
				GUI.showErrorMessage(ResourceBundle.get("0023"));
				setVisible(false);
				dispose();
				return;
			}
			worker = new SynchronizeWorker(selectedMediaList);
		} else {
			// This branch has no emptiness check; if findAllMedia hits a database error it returns
			// an empty list, which is still handed to the worker.
			worker = new SynchronizeWorker(findAllMedia());
		}

		GUI.showProgressDialog(worker);

		setVisible(false);
		dispose();
	}

	/**
	 * this method searches all media files within the database and returns a
	 * list of corresponding media ids
	 * 
	 * @return
	 */
	private List<Long> findAllMedia() {
		List<Long> mediaIDList = new ArrayList<Long>();

		try {
			// On failure the empty list created above is returned after the error is logged and
			// shown.
			mediaIDList = MediaManager.getAll();
		} catch (MediaDBException e) {
			LOG.error("cannot read all database media-ids", e);
			GUI.showErrorMessage(e.getMessage());
		}

		return mediaIDList;
	}

	/**
	 * this method searches all selected media files and returns a list of
	 * corresponding media ids
	 * 
	 * @return
	 */
	private List<Long> findSelectedMedia() {
		List<Long> mediaIDList = new ArrayList<Long>();

		List<Media> mediaList = net.sf.brarevel.core.MediaManager.getSelectedMedia();

		if (mediaList != null) {
			for (Media media : mediaList) {
				mediaIDList.add(media.getMediaID());
			}
		}

		return mediaIDList;
	}

	/**
	 * find all unsynchronized media files
	 * 
	 * @return List of Media-ID
	 */
	private List<Long> findUnsyncMedia() {
		List<Long> mediaIDList = new ArrayList<Long>();

		// Create the List
		try {
			// Any exception is caught below, not only database ones; the user sees the list title
			// with the message and an empty ID list is returned.
			List<Media> mediaList = MediaDBFinder.findMediaByUserSQL(MonitoringType.UNSYNCHRONIZED.getSelectSQL());

			if (mediaList != null) {
				for (Media media : mediaList) {
					mediaIDList.add(media.getMediaID());
				}
			}
		} catch (Exception e) {
			String msg = "Can't open List " + MonitoringType.UNSYNCHRONIZED.getTitle();
			LOG.error(msg, e);
			GUI.showErrorMessage(msg + "\n" + e.getMessage());
		}

		return mediaIDList;
	}
	
}
