/*
 * Carries a playlist to event listeners together with the event type and source. The two-argument
 * constructor leaves the public playlist field null until the sender assigns it, and toString then
 * prints null.
 */
package net.sf.brarevel.event.objects;

import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;

public class PlaylistEvent extends EventObject {

	public Playlist playlist;

	public PlaylistEvent(EventType eventType, Object source) {
		super(eventType, source);
	}

	public PlaylistEvent(EventType eventType, Object source, Playlist playlist) {
		super(eventType, source);
		this.playlist = playlist;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PlaylistEvent [");
		builder.append("eventType=");
		builder.append(eventType);
		builder.append(", playlist=");
		builder.append(playlist);
		builder.append("]");
		return builder.toString();
	}
}
