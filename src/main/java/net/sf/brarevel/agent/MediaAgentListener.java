package net.sf.brarevel.agent;

import java.io.File;

/**
 * An interface which contains all the events what a media event
 * listener can listen to.
 */

public interface MediaAgentListener {

	void missingMediaEvent(long mediaID, File file, int deletedCount);
	void movedMediaEvent(long mediaID, String oldFile, String newFile, int movedCount);
	void newMediaEvent(long mediaID, File file, int newCount);
	void errorEvent(File file, String message, int errorCount);
	void finished();
	void started();
}
