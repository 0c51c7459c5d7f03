/*
 * Reports a radio with the inherited event type and source; the radio may be set by the
 * constructor or later. toString shows only the radio, not the type or source.
 */
package net.sf.brarevel.event.objects;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;

public class RadioEvent extends EventObject {

	public Radio radio;

	public RadioEvent(EventType eventType, Object source) {
		super(eventType, source);
	}

	public RadioEvent(EventType eventType, Object source, Radio radio) {
		super(eventType, source);
		this.radio = radio;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RadioEvent [");
		builder.append("radio=");
		builder.append(radio);
		builder.append("]");
		return builder.toString();
	}
}
