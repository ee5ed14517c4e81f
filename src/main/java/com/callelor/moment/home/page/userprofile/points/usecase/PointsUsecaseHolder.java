package com.callelor.moment.home.page.userprofile.points.usecase;

import com.callelor.moment.common.network.NetworkClient;
import com.callelor.moment.common.network.NetworkConfig;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PointsUsecaseHolder {

  static final PointsUsecaseHolder INSTANCE = new PointsUsecaseHolder();

  /**
   * The lazy calls this holder's fetchInstance. It builds the PointsApi on first access and
   * returns the same object afterwards.
   */
  private static final Lazy<PointsApi> instanceDelegate = LazyKt.lazy(PointsUsecaseHolder::fetchInstance);

  public static final PointsApi getInstance() {
    return instanceDelegate.getValue();
  }

  // Builds a fresh service; used as the lazy initializer.
  public static final PointsApi fetchInstance() {
    return createInstance();
  }

  private static final PointsApi createInstance() {
    // Forces the config companion to initialize before the client builds the service.
    NetworkConfig.Companion.getClass();
    return NetworkClient.create(PointsApi.class);
  }
}
