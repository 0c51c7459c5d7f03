/*
 * One object handles menu clicks and toggles and reports availability.
 */
package net.sf.brarevel.gui.menu;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

public interface MenuAction extends ActionListener, ItemListener
{
	boolean isEnabled();
}
