package com.callelor.moment.home.share.api;


import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

public final class ShareApiHolder {

  static final ShareApiHolder INSTANCE = new ShareApiHolder();

  /**
   * The lazy calls fetchInstance; the service is created once, on the first getInstance call.
   */
  private static final Lazy<ShareApi> instanceDelegate = LazyKt.lazy(ShareApiHolder::fetchInstance);

  public static final ShareApi getInstance() {
    return instanceDelegate.getValue();
  }

  // Builds a fresh service; used as the lazy initializer.
  public static final ShareApi fetchInstance() {
    return createInstance();
  }

  private static final ShareApi createInstance() {
    return NetworkClient.create(ShareApi.class);
  }
}
