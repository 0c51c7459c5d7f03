/*
 * JAXB-mapped record of one field update: field name, new and old value, and an optional error
 * text that marks the event as failed.
 */
package net.sf.brarevel.io;

import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "field", "value", "oldValue", "error" })
public final class UpdateEvent {

	public String field;
	public String value;
	public String oldValue;
	public String error;

	public UpdateEvent() {
	}

	public UpdateEvent(String field, String value, String oldValue, String error) {
		super();
		this.field = field;
		this.value = value;
		this.oldValue = oldValue;
		this.error = error;
	}
	
	// Null, empty or whitespace-only error text means a successful change.
	public boolean isError() {
		return error!=null && error.trim().length()>0;
	}

	@Override
	public String toString() {
		return "UpdateEvent ["
				 + "field=" + field
				 + ", value=" + value
				 + ", oldValue=" + oldValue
				 + ", error=" + error
				 + "]";
	}

}
