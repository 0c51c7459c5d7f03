/*
 * Runs the application shutdown when the main frame is closed. It unregisters event listeners,
 * then writes the GUI divider fields and the window size and location into the configuration and
 * saves it. It then releases the player, stops the media agent and shuts down the database
 * connections. The process ends with System.exit(0).
 */
package net.sf.brarevel.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import net.sf.brarevel.agent.MediaAgent;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.db.ConnectionManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class ApplicationWindowListener extends WindowAdapter {

	private final Logger LOG = EmmiLogManager.getLogger(ApplicationWindowListener.class);
	
	@Override
	public void windowClosed(WindowEvent e) {

		// de-register all event listeners
		EventManager.unregisterAll();

		// save the splitter positions
		EmmiSettings.getConfig().getWindow().setLeftDividerLocation(GUI.leftDividerLocation);
		// Settings are saved before the engine shutdown, so they persist even if a release step
		// below fails.
		EmmiSettings.getConfig().getWindow().setRightDividerLocation(GUI.rightDividerLocation);
		EmmiSettings.getConfig().getWindow().setCenterDividerLocation(GUI.centerDividerLocation);

		// save the application window size
		EmmiSettings.getConfig().getWindow().setWidth(e.getWindow().getWidth());
		EmmiSettings.getConfig().getWindow().setHeight(e.getWindow().getHeight());
		EmmiSettings.getConfig().getWindow().setX(e.getWindow().getLocation().x);
		EmmiSettings.getConfig().getWindow().setY(e.getWindow().getLocation().y);

		LOG.debug("Saving the xml configuration file ...");
		EmmiSettings.saveConfig();

		// release engine
		LOG.info("Shutting down ...");
		// The three steps share one try block. A PlayerException from release skips stopping the
		// agent and closing the database. Either exception only prints a message, and execution
		// still reaches System.exit.
		try {
			LOG.debug("Realeasing VLC Player ...");
			PlayerControl.release();
			
			LOG.debug("Stopping Media Agent ...");
			MediaAgent.stop(true);
			
			LOG.debug("Closing DB Connections ...");
			ConnectionManager.shutdown();
		} catch (PlayerException e1) {
			System.out.println(ResourceBundle.get("0002"));
		} catch (SQLException e1) {
			System.out.println(ResourceBundle.get("0003"));
		}

		// exit
		LOG.info("bye");
		// The exit status is 0 whether or not shutdown failed.
		System.exit(0);
	}	
}
