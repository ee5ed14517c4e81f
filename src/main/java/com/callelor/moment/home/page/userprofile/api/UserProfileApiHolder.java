package com.callelor.moment.home.page.userprofile.api;


import kotlin.Lazy;
import kotlin.LazyKt;

import com.callelor.moment.common.network.NetworkClient;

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
    return NetworkClient.create(UserProfileApi.class);
  }
}
