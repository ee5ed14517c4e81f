package deeplink;

import navigation.NavigatorDispatcher;

/**
 * Koin 与导航调度器的快捷访问方法。
 */
public abstract class KoinHolder {
    /**
     * Deprecated; it only forwards to DispatcherResolver.requireDispatcher with the same source.
     */
    @Deprecated
    public static NavigatorDispatcher getNavigationDispatcher(SyncSource source) {
        return DispatcherResolver.requireDispatcher(source);
    }

    public static rlj.bbjn_2 getKoin(SyncSource source) {
        return rlv.b_2.getKoin(source);
    }
}
