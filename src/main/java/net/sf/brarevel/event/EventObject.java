package net.sf.brarevel.event;

/**
 * Public and mutable fields. It keeps identity equality, which EventManager.fire relies on to drop
 * duplicates.
 */
public class EventObject {

	public EventType eventType;
	public Object source;

	/**
	 * @param eventType EventType
	 * @param source Object
	 */
	public EventObject(EventType eventType, Object source) {
		this.eventType = eventType;
		this.source = source;
	}
}
