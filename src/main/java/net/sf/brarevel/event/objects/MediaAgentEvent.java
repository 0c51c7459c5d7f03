/*
 * Carries the result of a media agent operation to listeners: the affected file and its previous
 * file, a message, a media id, and counters for new, moved, deleted and failed items. Every field
 * is public and mutable, so the code that builds the event fills it in after construction.
 * toString adds the inherited event type and source, for logging.
 */
package net.sf.brarevel.event.objects;

import java.io.File;

import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;

public class MediaAgentEvent extends EventObject {

	public File file;
	public File oldFile;
	public String message = "";
	/**
	 * Stays -1 unless the code that creates the event assigns an id.
	 */
	public long mediaID = -1;
	
	public int newCount;
	public int movedCount;
	public int deletedCount;
	public int errorCount;
	
	public MediaAgentEvent(EventType eventType, Object source) {
		super(eventType, source);
	}

	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MediaAgentEvent [");
		builder.append("file=");
		builder.append(file);
		builder.append(", oldFile=");
		builder.append(oldFile);
		builder.append(", message=");
		builder.append(message);
		builder.append(", mediaID=");
		builder.append(mediaID);
		builder.append(", newCount=");
		builder.append(newCount);
		builder.append(", movedCount=");
		builder.append(movedCount);
		builder.append(", deletedCount=");
		builder.append(deletedCount);
		builder.append(", errorCount=");
		builder.append(errorCount);
		builder.append(", eventType=");
		builder.append(eventType);
		builder.append(", source=");
		builder.append(source);
		builder.append("]");
		return builder.toString();
	}
}
