/*
 * Declares a single no-argument refresh() method for implementing types.
 */
package net.sf.brarevel.gui.view;



public interface Refreshable {


	public void refresh();

}
