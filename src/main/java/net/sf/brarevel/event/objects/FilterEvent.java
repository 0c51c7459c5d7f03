/*
 * Carries a filter text to event listeners; the constructor takes only the type and source, so the
 * sender sets the public filterText field after construction.
 */
package net.sf.brarevel.event.objects;

import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;

public class FilterEvent extends EventObject {

	public String filterText;

	public FilterEvent(EventType eventType, Object source) {
		super(eventType, source);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FilterEvent [");
		builder.append("eventType=");
		builder.append(eventType);
		builder.append(", filterText=");
		builder.append(filterText);
		builder.append("]");
		return builder.toString();
	}
}
