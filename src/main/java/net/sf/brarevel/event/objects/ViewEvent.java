/*
 * Carries the GUI view an event refers to; the view is given at construction, stays in a public
 * field and is shown by toString next to the event type.
 */
package net.sf.brarevel.event.objects;

import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;

public class ViewEvent extends EventObject {

	public GUI.VIEW view;

	public ViewEvent(EventType eventType, Object source, GUI.VIEW view) {
		super(eventType, source);
		this.view = view;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ViewEvent [");
		builder.append("eventType=");
		builder.append(eventType);
		builder.append(", view=");
		builder.append(view);
		builder.append("]");
		return builder.toString();
	}
}
