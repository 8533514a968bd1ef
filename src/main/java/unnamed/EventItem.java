package unnamed;

/**
 * One event of a batch handed to a Listener.
 */
public final class EventItem {
}
