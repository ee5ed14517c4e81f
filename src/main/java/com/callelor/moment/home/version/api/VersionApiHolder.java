package com.callelor.moment.home.version.api;


import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class VersionApiHolder {

  static final VersionApiHolder INSTANCE = new VersionApiHolder();

  /**
   * The lazy calls fetchInstance; the service is built once, on the first getInstance call.
   */
  private static final Lazy<VersionApi> instanceDelegate = LazyKt.lazy(VersionApiHolder::fetchInstance);

  public static final VersionApi getInstance() {
    return instanceDelegate.getValue();
  }

  // Builds a fresh service; used as the lazy initializer.
  public static final VersionApi fetchInstance() {
    return createInstance();
  }

  private static final VersionApi createInstance() {
    return NetworkClient.create(VersionApi.class);
  }
}
