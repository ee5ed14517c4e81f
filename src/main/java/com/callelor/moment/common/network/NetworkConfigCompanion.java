package com.callelor.moment.common.network;

/**
 * The companion behind NetworkConfig.Companion; the service holders touch it before creating a
 * service.
 */
public final class NetworkConfigCompanion {
    static final NetworkConfigCompanion $$INSTANCE = new NetworkConfigCompanion();

    private NetworkConfigCompanion() {
    }
}
