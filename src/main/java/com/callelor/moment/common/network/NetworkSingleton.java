/*
 * Holds one shared NetworkSingleton, created when the class initializes.
 */
package com.callelor.moment.common.network;

public final class NetworkSingleton {
    public static final int $stable = 0;
    public static final NetworkSingleton INSTANCE = new NetworkSingleton();
}
