/*
 * Exposes the NetworkConfigCompanion singleton as this interface's Companion constant.
 */
package com.callelor.moment.common.network;

public interface NetworkConfig {
    NetworkConfigCompanion Companion = NetworkConfigCompanion.$$INSTANCE;
}
