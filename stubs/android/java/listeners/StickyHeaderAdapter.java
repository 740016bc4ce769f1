/*
 * Stand-in for the chat UI kit's sticky header contract (listeners package of the UI kit): an adapter that groups
 * its rows under headers (e.g. one per day) so that StickyHeaderDecoration can draw them.
 */
package listeners;

public interface StickyHeaderAdapter {

    /** Rows with the same id share one header. */
    long getHeaderId(int position);

    /** The header's text for the row at position. */
    String getHeaderText(int position);
}
