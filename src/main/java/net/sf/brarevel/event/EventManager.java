package net.sf.brarevel.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

/**
 * 
 * The central class to receive and send events. Forwarder to all registered listener objects.
 * 
 * To registering a new listener for one <code>EventType</code>: 
 * <code>public static void register(EventType eventType, EventListener receiver)</code>
 * To unregistering a listener: 
 * <code>public static void unregister(EventType eventType, EventListener receiver)</code>
 * Sending an Event use the <code>fire(EventObject event)</code>
 * 
 */

public final class EventManager {

	private static final EventManager instance = new EventManager();

	/* map to saving listeners per event type */
	private final Map<EventType, Set<EventListener>> eventListenerMap = new HashMap<EventType, Set<EventListener>>();

	private final Queue<EventObject> eventQueue = new ConcurrentLinkedQueue<EventObject>();

	private final EventManagerThread eventManagerThread = new EventManagerThread();

	private static Logger LOG = Logger.getLogger(EventManager.class);

	/**
	 * Private constructor init Map and Threads
	 */
	private EventManager() {
		for (EventType type : EventType.values()) {
			eventListenerMap.put(type, new HashSet<EventListener>());
		}
		eventManagerThread.start();
	}

	public static void fire(EventObject event) {
		// Skips an event that is still waiting in the queue. contains uses equals, and EventObject
		// does not override it, so only the same instance counts as a duplicate.
		if (instance.eventQueue.contains(event)) {
			LOG.debug("Event already in Queue: " + event);
		} else {
			instance.eventQueue.add(event);
			// notify needs the thread's monitor. The worker waits on that same object.
			synchronized (instance.eventManagerThread) {
				instance.eventManagerThread.notify();
			}
		}
	}
	
	public static void register(EventType eventType, EventListener receiver) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Register EventType " + eventType + " with Listener: " + receiver);
		}
		// Copy-on-write. The worker may be iterating the current set, so a new set replaces it
		// instead of being changed in place.
		Set<EventListener> hashSet = new HashSet<EventListener>(instance.eventListenerMap.get(eventType));
		hashSet.add(receiver);
		instance.eventListenerMap.put(eventType, hashSet);
	}

	public static void unregister(EventType eventType, EventListener receiver) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Unregister EventType " + eventType + " from Listener: " + receiver);
		}
		Set<EventListener> hashSet = new HashSet<EventListener>(instance.eventListenerMap.get(eventType));
		hashSet.remove(receiver);
		instance.eventListenerMap.put(eventType, hashSet);
	}

	public static void unregisterAll() {
		// Replaces every event type's entry with an empty set, so later register calls still find one.
		for (EventType type : EventType.values()) {
			instance.eventListenerMap.put(type, new HashSet<EventListener>());
		}
		instance.eventQueue.clear();
	}

	/**
	 * Thread for calling the receiver of the event. And wait ...
	 * 
	 */
	private class EventManagerThread extends Thread {

		public EventManagerThread() {
			super("Emmi-Event-Manager-Thread");
			// Daemon thread, so it does not keep the JVM running.
			setDaemon(true);
		}

		@Override
		public void run() {
			while (true) {
				EventObject event = null;

				if (LOG.isDebugEnabled()) {
					LOG.debug("Working: " + eventQueue.size());
				}

				while ((event = eventQueue.poll()) != null) {
					// The map is a plain HashMap, and register may replace entries from other
					// threads while this runs.
					Set<EventListener> listenerSet = eventListenerMap.get(event.eventType);
					// listenerSet == null  ==>  there isn't any registered listener for this event
					if (listenerSet != null) {
						for (EventListener listener : listenerSet) {
							if (LOG.isDebugEnabled()) {
								LOG.debug("Send Event:\n" + event + "\nto Listener:\n" + listener);
							}
							// Listeners run one after another on this single thread. A slow
							// receive holds up every later event, and an exception thrown from it
							// is logged.
							try {
								listener.receive(event);
							} catch (RuntimeException e) {
								LOG.error("Listener failed: " + listener, e);
							}
						}
					}
				}
				// The queue is checked again under the monitor, so an event fired after the poll
				// loop ends is handled without waiting for the next fire.
				synchronized (this) {
					try {
						if (LOG.isDebugEnabled()) {
							LOG.debug("waiting...");
						}
						if (eventQueue.isEmpty()) {
							this.wait();
						}
					} catch (Exception e) {
						LOG.error(e);
					}
				}
			}
		}
	}
}
