/*
 * Permission check that returns true for every SelectableItem, null included.
 */
package app.feed.dialog;

public abstract class ItemChecker {
    public static boolean isAllowed(SelectableItem selectableItem) {
        return true;
    }
}
