/*
 * JAXB root element Sync that collects UpdateEvents for one media file and id; addChange and
 * addError append events, and the count methods split them by UpdateEvent.isError.
 */
package net.sf.brarevel.io;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name="Sync")
@XmlType(propOrder = { "mediaID", "fileName", "eventList" })
public class UpdateHistory {
	
	public String fileName;
	
	public long mediaID;
	
	private List<UpdateEvent> eventList = new ArrayList<UpdateEvent>();

	public UpdateHistory() {
	}

	public UpdateHistory(String fileName, long mediaID) {
		this.fileName = fileName;
		this.mediaID = mediaID;
	}
	
	public void addError(String key, String value, String oldValue, String msg) {
		eventList.add(new UpdateEvent(key, value, oldValue, msg));
	}
	
	public void addChange(String key, String value, String oldValue) {
		eventList.add(new UpdateEvent(key, value, oldValue, null));
	}
	
	// Recounts on each call; an addError with a blank message counts here as a change, not an
	// error.
	public int changeEventCount() {
		int result = 0;
		for (UpdateEvent event: eventList) {
			if (!event.isError()) {
				result++;
			}
		}
		return result;
	}
	
	public int errorEventCount() {
		int result = 0;
		for (UpdateEvent event: eventList) {
			if (event.isError()) {
				result++;
			}
		}
		return result;
	}
	
	public int eventCount() {
		return eventList.size();
	}

	public boolean hasErrors() {
		return errorEventCount()>0;
	}
	
	// Returns the live list, so events added through it are counted too; it is written to XML as
	// repeated event elements.
	@XmlElement(name="event")
	public List<UpdateEvent> getEventList() {
		return eventList;
	}

	public void setEventList(List<UpdateEvent> eventList) {
		this.eventList = eventList;
	}
	
}
