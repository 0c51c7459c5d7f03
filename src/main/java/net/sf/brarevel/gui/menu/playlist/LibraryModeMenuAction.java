package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;

import org.apache.log4j.Logger;

/**
 * Set the library mode of the GUI.
 * 
 * @see GUI
 */
public class LibraryModeMenuAction implements MenuAction {
  
  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(LibraryModeMenuAction.class);
  
  /** 
   * The action instance 
   */
  private static final LibraryModeMenuAction action = new LibraryModeMenuAction();

  /**
   * Private since only to get using instance()
   */
  private LibraryModeMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static LibraryModeMenuAction instance() {
    return action;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Sets the static mode flag before the event fires, so listeners read the new mode.
    GUI.playerMode = false;
    EventManager.fire(new EventObject(EventType.MODE_CHANGED, this));
  }
  
  public void itemStateChanged(final ItemEvent e) {
    // empty
  }

  @Override
  public boolean isEnabled() {
    return true;
  }
}
