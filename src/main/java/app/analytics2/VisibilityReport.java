/*
 * Declares three methods that each return a Map: hiddenItems, visibleItems and onScreenCaptured.
 */
package app.analytics2;

import java.util.Map;

public interface VisibilityReport {

    Map hiddenItems();

    Map<String, Object> visibleItems();

    Map onScreenCaptured();
}
