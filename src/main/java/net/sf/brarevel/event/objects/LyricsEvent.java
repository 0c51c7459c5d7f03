/*
 * Carries a Lyrics object to event listeners; the constructor sets only the type and source, so
 * the lyrics field stays null until the sender assigns it.
 */
package net.sf.brarevel.event.objects;

import net.sf.brarevel.core.lyric.Lyrics;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;

public class LyricsEvent extends EventObject {

	public Lyrics lyrics;

	public LyricsEvent(EventType eventType, Object source) {
		super(eventType, source);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LyricsEvent [");
		builder.append("eventType=");
		builder.append(eventType);
		builder.append(", lyrics=");
		builder.append(lyrics);
		builder.append("]");
		return builder.toString();
	}
}
