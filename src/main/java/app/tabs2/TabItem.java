package app.tabs2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

import app.search.ShareCallback;

import kotlin.jvm.functions.Function0;

/**
 * One entry of a share panel: its name, icon (getValue, or getBadgeCount when disabled) and the
 * action run by isSelected, which returns true when the panel may close. The tints are the
 * backgroundColor/contentColor extensions in TabItemColors.kt.
 */
public interface TabItem {
    String getName();

    Object getValue();

    boolean isSelected();

    boolean isLoading();

    boolean isExpanded();

    boolean isEnable();

    void bind(ShareCallback callback);

    /**
     * The icon shown while disabled; boxed, so a tab may report null.
     */
    Integer getBadgeCount();
}
