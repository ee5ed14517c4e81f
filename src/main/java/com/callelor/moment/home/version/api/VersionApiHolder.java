package com.callelor.moment.home.version.api;

import com.callelor.moment.home.page.storylist.api.ApiServiceSupplier;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.network.ApiClient;

public final class VersionApiHolder {

  static final VersionApiHolder INSTANCE = new VersionApiHolder();

  /**
   * Id 5 routes to fetchInstance; the service is built once, on the first getInstance call.
   */
  private static final Lazy<VersionApi> instanceDelegate = LazyKt.lazy(new ApiServiceSupplier(5));

  public static final VersionApi getInstance() {
    return instanceDelegate.getValue();
  }

  // Builds a fresh service; used as the lazy initializer.
  public static final VersionApi fetchInstance() {
    return createInstance();
  }

  private static final VersionApi createInstance() {
    // Created through ApiClient's companion, as the user profile and share holders are.
    return (VersionApi) com.igexin.push.g.bbb_2.bbk(ApiClient.Companion, VersionApi.class);
  }
}
