/*
 * Callback contract for receiving one EventData or an EventItem batch.
 */
package unnamed;

public interface Listener {
	public void onEvent(EventData e);
	public void onEvents(EventItem[] e);

}
