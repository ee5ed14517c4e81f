package com.callelor.moment.home.share.api;


import kotlin.Lazy;
import kotlin.LazyKt;

import app.network.ApiClient;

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
    // Built from ApiClient's companion, like the user profile and version holders.
    return (ShareApi) com.igexin.push.g.bbb_2.bbk(ApiClient.Companion, ShareApi.class);
  }
}
