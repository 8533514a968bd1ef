package unnamed;

/**
 * One event handed to a Listener.
 */
public final class EventData {
}
