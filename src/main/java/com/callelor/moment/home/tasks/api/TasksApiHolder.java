/*
 * Builds the StartSyncApi eagerly during class initialization, and getInstance returns that one
 * object.
 */
package com.callelor.moment.home.tasks.api;

import com.callelor.moment.common.network.NetworkClient;
import com.callelor.moment.common.network.NetworkConfig;

public final class TasksApiHolder {

  static final TasksApiHolder INSTANCE = new TasksApiHolder();

  private static StartSyncApi instance;

  static {
    // Reading the companion first makes NetworkConfig initialize before the service is created.
    NetworkConfig.Companion.getClass();
    instance = NetworkClient.create(StartSyncApi.class);
  }

  public static final StartSyncApi getInstance() {
    return instance;
  }
}
