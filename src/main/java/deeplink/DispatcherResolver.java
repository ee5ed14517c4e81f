/*
 * Fetches the NavigatorDispatcher from the Koin container reached through a SyncSource, with no
 * qualifier and no parameters; requireDispatcher just delegates to getDispatcher.
 */
package deeplink;

import kotlin.jvm.internal.Reflection;

import navigation.NavigatorDispatcher;

/**
 * 负责从 Koin 中查找 NavigatorDispatcher。
 */
public abstract class DispatcherResolver {

    /**
     * 获取 NavigatorDispatcher
     */
    public static NavigatorDispatcher requireDispatcher(SyncSource source) {
        return getDispatcher(source);
    }

    /**
     * 通过 Koin 解析 NavigatorDispatcher
     */
    public static NavigatorDispatcher getDispatcher(SyncSource source) {
        // Koin's get throws rather than returning null when no NavigatorDispatcher definition is
        // registered.
        return (NavigatorDispatcher) source.getKoin().get(
                Reflection.getOrCreateKotlinClass(NavigatorDispatcher.class), null, null);
    }
}
