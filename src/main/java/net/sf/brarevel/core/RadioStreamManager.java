package net.sf.brarevel.core;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Static-only helper that validates radio streams and stores them in the database.
 */
public final class RadioStreamManager {
	private static Logger LOG = Logger.getLogger(RadioStreamManager.class);

	private RadioStreamManager() {
	}

	/**
	 * Save a {@link Table#RADIO} entry into the database. use {@link MediaDBFinder} to read existing radio streams from the database.
	 * 
	 * @param radio
	 *            the radio to save
	 * @return the saved radio
	 * @throws MediaDBException
	 * @throws CoreException
	 */
	public static Radio saveRadio(Radio radio) throws MediaDBException, CoreException {
		// Check name
		if (radio.getName() == null || radio.getName().trim().length() == 0) {
			// Names that are blank after trimming are rejected.
			throw new CoreException(ResourceBundle.get("0289", ResourceBundle.get("0283")));
		}

		// Check URL
		if (radio.getURL() == null || radio.getURL().trim().length() == 0) {
			throw new CoreException(ResourceBundle.get("0289", "URL"));
		} else {
			try {
				// The URL is parsed only to validate it; the parsed object is discarded.
				new URL(radio.getURL());
			} catch (MalformedURLException e) {
				throw new CoreException(ResourceBundle.get("0288", e.getMessage()));
			}
		}

		// Insert (i.e. persist) Radio
		try {
			MediaDBHelper.setAutoCommit(false);

			// Existing radios are updated without a duplicate-name check.
			if (radio.getRadioID() != Radio.NOT_PERSISTED_ID) {
				MediaDBHelper.update(radio);
			} else {
				// New radios need a unique name. That name is then used to read back the generated
				// ID.
				if (MediaDBFinder.containsRadio(radio.getName())) {
					throw new CoreException(ResourceBundle.get("0287", radio.getName()));
				} else {
					radio.setPosition(MediaDBFinder.nextRadioPosition());
					MediaDBHelper.insert(radio);

					radio.setRadioID(MediaDBFinder.readRadioByName(radio.getName()).getRadioID());
				}
			}
			MediaDBHelper.commit();

		} catch (MediaDBException e) {
			// Only database failures roll back; the exception is rethrown.
			MediaDBHelper.rollback();

			throw e;
		}

		return radio;
	}

	/**
	 * Delete radio with given id
	 * 
	 * @param radio
	 *            a radio object. must be not <code>null</code>.
	 * @throws MediaDBException
	 * @throws CoreException
	 */
	public static void deleteRadio(Radio radio) throws MediaDBException, CoreException {
		// Delete Radio
		if (radio == null || radio.getRadioID() <= Radio.NOT_PERSISTED_ID) {
			throw new CoreException("Cannot delete, invalid Radio-Steam Object!");
		} else {
			// Runs in auto-commit mode, so the delete takes effect without an explicit commit.
			MediaDBHelper.setAutoCommit(true);
			MediaDBUpdater.deleteRadio(radio.getRadioID());
		}
	}

	/**
	 * Read all radio streams. the Filter will be applied according to {@link GUI#getFilterText()}.
	 * <p>
	 * Therefore persisted data can be filtered afterwards.
	 * 
	 * @return all GUI visible {@link Radio}s as list. must be not <code>null</code> but can be empty.
	 * @throws MediaDBException
	 * @throws CoreException
	 */
	public static List<Radio> find() throws MediaDBException, CoreException {
		// Filtering by the GUI text is done by the finder.
		return MediaDBFinder.findRadio(GUI.getFilterText());
	}
}
