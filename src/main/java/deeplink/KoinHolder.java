/*
 * Shortcuts for a SyncSource: the deprecated dispatcher getter routes through DispatcherResolver,
 * and getKoin uses KoinComponent's default implementation.
 */
package deeplink;

import navigation.NavigatorDispatcher;

/**
 * Koin 与导航调度器的快捷访问方法。
 */
public abstract class KoinHolder {
    @Deprecated
    public static NavigatorDispatcher getNavigationDispatcher(SyncSource source) {
        return DispatcherResolver.requireDispatcher(source);
    }

    public static org.koin.core.Koin getKoin(SyncSource source) {
        return org.koin.core.component.KoinComponent.DefaultImpls.getKoin(source);
    }
}
