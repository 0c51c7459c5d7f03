package net.sf.brarevel.agent;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * A singleton class to have an agent which searches in the music directory for new
 * media files and add them to the media database.
 *
 */
public final class MediaAgent {

	private static Logger LOG = Logger.getLogger(MediaAgent.class);
	
	// the file hunter for searching
	private final FileHunter hunter;

	
	// -- singleton handling ---------------------------------------------------
	
	private static MediaAgent instance = new MediaAgent();
	
	/**
	 * One hunter lives for the whole program, so its counters show the most recent run.
	 */
	private MediaAgent() {
		hunter = new FileHunter();
	}
	
	private static MediaAgent getInstance() {
		return instance;
	}
	
	// HINT: no clone() method because of singleton

	// -------------------------------------------------------------------------
	
	/**
	 * Will start the media agent.
	 */
	public synchronized static void start(){
		// A second start while a scan is running does nothing.
		if (!getInstance().hunter.isRunning()) {
			Thread th = new Thread(getInstance().hunter);
			th.setPriority(Thread.MIN_PRIORITY);
			// As a daemon, the scan thread does not keep the program from exiting.
			th.setDaemon(true);
			th.start();
		}
	}
	
	/**
	 * With stop the <CODE>Hunter</CODE> will stop searching for new
	 * media files and stops inserting the found files into database.
	 * 
	 * @param wait
	 *            when true, stop will wait to the background threads are
	 *            stopped
	 */
	public synchronized static void stop(boolean wait) {
		// When no scan is running, stop does nothing.
		if ( getInstance().hunter.isRunning() ) {
			int sleepTime   =  100;
			int waitingTime =    0;

			getInstance().hunter.stop();

			// Polls every 100 ms; once more than 2000 ms pass it logs an error on each poll but
			// keeps waiting for as long as the hunter runs.
			while ( wait && getInstance().hunter.isRunning() ) {
				try {
					Thread.sleep(sleepTime);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}

				waitingTime += sleepTime;
				// if the searching thread somehow stops
				if (waitingTime > 2000) {
					LOG.error("the searching thread did not stop after 2 seconds of waiting time");
				}
			}
		}
	}
		
	/**
	 * Will check if the thread is running or not.
	 * The status is only changed while the run methode is called.
	 * 
	 * @return the actual running status of the class
	 */
	public static boolean isRunning() {
		return getInstance().hunter.isRunning();
	}
	
	/**
	 * Get the status information of the media agent: running/finished
	 */
	public static String getStatusInfo() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("Media-Agent [status=");
		
		// "finished" is shown both after a scan and before the first one.
		if (isRunning()) {
			buffer.append("running] [new=");
		} else {
			buffer.append("finished] [new=");
		}
		buffer.append(getInstance().hunter.getNewMediaCount());
		buffer.append("] [moved=");
		buffer.append(getInstance().hunter.getMovedMediaCount());
		buffer.append("] [deleted=");
		buffer.append(getInstance().hunter.getDeletedMediaCount());
		buffer.append("] [errors=");
		buffer.append(getInstance().hunter.getErrorCount());
		buffer.append("]\nMusic Directories:\n");
		
		// print all directories for searching
		List<String> dirList = getInstance().hunter.getDirectoryList();
		for(String line : dirList) {
			buffer.append(line+"\n");
		}
		
		return buffer.toString();
	}
	
	/**
	 * Get the error info message of the media agent.
	 */
	public static String getErrors() {
		return getInstance().hunter.getErrors();
	}
	
	/**
	 * Get the count of new media files.
	 */
	public static int getNewMediaCount() {
		return getInstance().hunter.getNewMediaCount();
	}
	
	/**
	 * Get the count of agent errors.
	 */
	public static int getErrorCount() {
		return getInstance().hunter.getErrorCount();
	}
	
	/**
	 * Get the count of moved media files.
	 */
	public static int getMovedMediaCount() {
		return getInstance().hunter.getMovedMediaCount();
	}
	
	/**
	 * Get the count of deleted media files.
	 */
	public static int getDeletedMediaCount() {
		return getInstance().hunter.getDeletedMediaCount();
	}
}
