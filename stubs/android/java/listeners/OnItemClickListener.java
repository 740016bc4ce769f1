/*
 * Stand-in for the chat UI kit's item click listener (listeners package of the UI kit).
 */
package listeners;

public interface OnItemClickListener<T> {
    void OnItemClick(T item, int position);
}
