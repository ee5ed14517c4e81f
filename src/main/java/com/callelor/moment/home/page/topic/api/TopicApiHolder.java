package com.callelor.moment.home.page.topic.api;

import com.callelor.moment.common.network.NetworkClient;
import com.callelor.moment.common.network.NetworkConfig;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class TopicApiHolder {

  static final TopicApiHolder INSTANCE = new TopicApiHolder();

  /**
   * The lazy runs fetchInstance once and caches the result.
   */
  private static final Lazy<TopicApi> instanceDelegate = LazyKt.lazy(TopicApiHolder::fetchInstance);

  public static final TopicApi getInstance() {
    return instanceDelegate.getValue();
  }

  // Builds a fresh service; used as the lazy initializer.
  public static final TopicApi fetchInstance() {
    return createInstance();
  }

  private static final TopicApi createInstance() {
    // Reads the config companion first so its static setup has run before the client creates the
    // service.
    NetworkConfig.Companion.getClass();
    return NetworkClient.create(TopicApi.class);
  }
}
