/*
 * Contract for an item that has a name, a boxed Integer count and a reset action.
 */
package app.feed.dialog;

public interface SelectableItem {
    Integer getCount();

    String getName();

    void reset();
}
