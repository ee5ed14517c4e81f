package com.callelor.moment.home.page.userprofile.api;

import com.callelor.moment.home.page.storylist.api.ApiServiceSupplier;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.network.ApiClient;

public final class UserProfileApiHolder {

  static final UserProfileApiHolder INSTANCE = new UserProfileApiHolder();

  /**
   * Id 2 routes the shared supplier back to fetchInstance; the service is built once, on the first
   * getInstance call.
   */
  private static final Lazy<UserProfileApi> instanceDelegate = LazyKt.lazy(new ApiServiceSupplier(2));

  public static final UserProfileApi getInstance() {
    return instanceDelegate.getValue();
  }

  // Builds a fresh service; used as the lazy initializer.
  public static final UserProfileApi fetchInstance() {
    return createInstance();
  }

  private static final UserProfileApi createInstance() {
    // Built through ApiClient's companion rather than NetworkClient, unlike the story list and
    // topic holders.
    return (UserProfileApi) com.igexin.push.g.bbb_2.bbk(ApiClient.Companion, UserProfileApi.class);
  }
}
