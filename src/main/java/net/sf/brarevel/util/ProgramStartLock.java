package net.sf.brarevel.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This Class checks if Emmi is already running.
 * Uses file locks. If the lock is already held, an error message
 * is shown and the program exits.
 * 
 */
public class ProgramStartLock implements Runnable {
	private static Logger LOG = EmmiLogManager.getLogger(ProgramStartLock.class);
	private File file = null;
	private FileChannel channel = null;
	private FileLock lock = null;

	/**
	 * Gets the file of the Settings and looks for a lock.
	 */
	public ProgramStartLock() {

		// The lock file lives in the home directory, so only instances sharing that directory
		// exclude each other.
		file = new File(EmmiSettings.getHomeDir().getAbsolutePath() + File.separatorChar + ".lock");

		if (LOG.isDebugEnabled()) {
			LOG.debug("check lockfile: " + file.getAbsolutePath());
		}
		try {
			channel = new RandomAccessFile(file, "rw").getChannel();

			if (channel == null) {
				// channel should not be null, because no exception,
				// handle normally
				LOG.error("Lockfile Error: channel is null");
				handleError();
			}

			// The lock is held until the shutdown hook runs; releasing it earlier would let a
			// second instance start.
			lock = channel.tryLock(); // non blocking lock
			if (lock == null) {
				// Another process holds the lock, check is null because tryLock() instead of lock().
				channel.close();
				handleError();
			}

		} catch (OverlappingFileLockException e) {
			// This process is already running, throws an error.
			handleError();
		} catch (FileNotFoundException e) {
			// shouldn't
			LOG.error("Lockfile Error", e);
			handleError();
		} catch (IOException e) {
			// shouldn't
			LOG.error("Lockfile Error", e);
			handleError();
		}

		LOG.debug("Adding Shutdown Hook");
		// The hook is only reached when no error occurred, since handleError exits first.
		Runtime.getRuntime().addShutdownHook(new Thread(this));
	}

	/**
	 * Releases locks of the lockFile and deletes this;
	 */
	@Override
	public void run() {
		LOG.debug("Shutdown Hook");

		if (lock != null) {
			try {
				lock.release();
			} catch (Exception e) {
				LOG.error("Shutdown Hook Error", e);
			}
		}

		if (channel != null) {
			try {
				channel.close();
			} catch (Exception e) {
				LOG.error("Shutdown Hook Error", e);
			}
		}

		// The file is deleted after the lock is released and the channel closed, because some
		// platforms refuse to delete a file that is still open.
		if (!file.delete()) {
			LOG.error("cannot delete .lock file");
		}
	}

	/**
	 * Shows the error message and exits.
	 */
	private void handleError() {
		GUI.showErrorMessage(ResourceBundle.get("0057"));
		// The exit is called from the constructor, which ends the program before startup
		// continues.
		System.exit(0);
	}
}
