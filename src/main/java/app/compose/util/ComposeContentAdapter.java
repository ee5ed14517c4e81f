/*
 * A two-argument function object that captures a nav item, a selection flag, a long value and two
 * ints. On invoke it forwards them, with the call's composer and int, to one of three restart
 * functions chosen by kind. Kind 0 targets NaviBarTabKt, 1 targets NaviBarItemKt, and any other
 * value targets FeedGestureContainerKt.
 */
package app.compose.util;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import nav.NavItem;

public final class ComposeContentAdapter implements Function2 {

    public final int kind;
    public final int second;
    public final int first;
    public final boolean flag;
    public final long value;
    public final NavItem item;

    /**
     * Stores the parameter selected as flag. Kind is the last parameter, so callers must keep this
     * exact position order.
     */
    public ComposeContentAdapter(NavItem navItem, boolean selected, long value, int first, int second, int kind) {
        this.kind = kind;
        this.item = navItem;
        this.flag = selected;
        this.value = value;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        NavItem navItem = this.item;
        boolean selected = this.flag;
        long value = this.value;
        int first = this.first;
        int second = this.second;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return NaviBarTabKt.restartNaviBarTab(navItem, selected, value, first, second, composer, intValue);
            }
            case 1: {
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return NaviBarItemKt.restartNaviBarItem(navItem, selected, value, first, second, composer, intValue);
            }
            // Kind 2 and any value other than 0 or 1 end here.
            default: {
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return FeedGestureContainerKt.restartContainer(navItem, selected, value, first, second, composer, intValue);
            }
        }
    }
}
