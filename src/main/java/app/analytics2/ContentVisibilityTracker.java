/*
 * Holds one mutable, insertion-ordered set, visibleItems, and has no behaviour of its own.
 */
package app.analytics2;

import java.util.LinkedHashSet;

public final class ContentVisibilityTracker {
    public static final int $stable = 8;
    public final LinkedHashSet visibleItems = new LinkedHashSet();
}
