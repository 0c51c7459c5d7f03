package net.sf.brarevel.event;

/**
 * 
 * An interface for EventListener.
 * 
 */

public interface EventListener {
	
	/**
	 * @param event EventObject
	 */
	public void receive(EventObject event);
		
}
