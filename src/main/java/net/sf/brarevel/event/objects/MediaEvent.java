/*
 * Carries one or more Media objects with the inherited event type and source. Each of the three
 * constructors leaves mediaList non-null: one starts empty, one wraps a single media, and one
 * adopts the given list or substitutes an empty one for null. getFirstMedia returns null when the
 * list is empty.
 */
package net.sf.brarevel.event.objects;

import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;

public class MediaEvent extends EventObject {

	public final List<Media> mediaList;
	
	public MediaEvent(EventType eventType, Object source) {
		super(eventType, source);
		mediaList = new ArrayList<>();
	}

	public MediaEvent(EventType eventType, Object source, Media media) {
		super(eventType, source);
		mediaList = new ArrayList<>();
		mediaList.add(media);
	}

	public MediaEvent(EventType eventType, Object source, List<Media> mediaList) {
		super(eventType, source);
		if (mediaList == null) {
			this.mediaList = new ArrayList<>();
		} else {
			// The caller's list is stored by reference, so later changes to it show through this
			// event.
			this.mediaList = mediaList;
		}
	}
	
	public Media getFirstMedia() {
		if (mediaList.isEmpty()) {
			return null;
		} else {
			return mediaList.get(0);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MediaEvent [");
		builder.append("media=");
		builder.append(mediaList);
		builder.append(", eventType=");
		builder.append(eventType);
		builder.append(", source=");
		builder.append(source);
		builder.append("]");
		return builder.toString();
	}
}
