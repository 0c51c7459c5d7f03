/*
 * Reports a player and a time value along with the inherited event type and source. The
 * two-argument constructor leaves player null and newTime zero, for the caller to set through the
 * public fields. toString lists both fields plus type and source.
 */
package net.sf.brarevel.event.objects;

import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.player.Player;

public class PlayerEvent extends EventObject {

	public Player player;
	public long newTime;

	public PlayerEvent(EventType eventType, Object source) {
		super(eventType, source);
	}

	public PlayerEvent(EventType eventType, Object source, Player player, long newTime) {
		super(eventType, source);
		this.player = player;
		this.newTime = newTime;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MediaEvent [");
		builder.append("player=");
		builder.append(player);
		builder.append(", newTime=");
		builder.append(newTime);
		builder.append(", eventType=");
		builder.append(eventType);
		builder.append(", source=");
		builder.append(source);
		builder.append("]");
		return builder.toString();
	}
}
