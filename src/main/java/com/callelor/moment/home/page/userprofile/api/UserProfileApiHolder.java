package com.callelor.moment.home.page.userprofile.api;


import kotlin.Lazy;
import kotlin.LazyKt;

import app.network.ApiClient;

public final class UserProfileApiHolder {

  static final UserProfileApiHolder INSTANCE = new UserProfileApiHolder();

  /**
   * The lazy calls fetchInstance; the service is built once, on the first
   * getInstance call.
   */
  private static final Lazy<UserProfileApi> instanceDelegate = LazyKt.lazy(UserProfileApiHolder::fetchInstance);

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
