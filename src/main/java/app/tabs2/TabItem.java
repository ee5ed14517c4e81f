package app.tabs2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

import app.search.ShareCallback;

import kotlin.jvm.functions.Function0;

/**
 * A tab's state and appearance. The colour getters take the composer and change mask, so they can
 * only be called during composition.
 */
public interface TabItem {
    Color getBackgroundColor(Composer composer, int changed);

    Color getContentColor(Composer composer, int changed);

    String getName();

    Object getValue();

    boolean isSelected();

    boolean isHighlighted();

    boolean isVisible();

    boolean isEnable();

    void configure(String label, boolean flag, Function0 callback);

    void setShareCallback(ShareCallback callback);

    /**
     * Boxed Integer, so a tab may report null instead of a count.
     */
    Integer getBadgeCount();
}
