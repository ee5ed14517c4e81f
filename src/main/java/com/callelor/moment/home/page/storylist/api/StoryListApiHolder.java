package com.callelor.moment.home.page.storylist.api;

import com.callelor.moment.common.network.NetworkClient;
import com.callelor.moment.common.network.NetworkConfig;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class StoryListApiHolder {

  static final StoryListApiHolder INSTANCE = new StoryListApiHolder();

  /**
   * The lazy runs fetchInstance once. Kotlin's default lazy is synchronized, so
   * concurrent first calls still create one service.
   */
  private static final Lazy<StoryApi> instanceDelegate = LazyKt.lazy(StoryListApiHolder::fetchInstance);

  public static final StoryApi getInstance() {
    return instanceDelegate.getValue();
  }

  // Builds a fresh service; used as the lazy initializer.
  public static final StoryApi fetchInstance() {
    return createInstance();
  }

  private static final StoryApi createInstance() {
    // Reads the config companion first so its static setup has run before the client builds the
    // service.
    NetworkConfig.Companion.getClass();
    return NetworkClient.create(StoryApi.class);
  }
}
