package com.callelor.moment.home.page.userprofile.points.usecase;

import com.callelor.moment.common.network.NetworkClient;
import com.callelor.moment.common.network.NetworkConfig;
import com.callelor.moment.home.page.storylist.api.ApiServiceSupplier;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PointsUsecaseHolder {

  static final PointsUsecaseHolder INSTANCE = new PointsUsecaseHolder();

  /**
   * Id 3 selects this holder's fetchInstance. The lazy builds the PointsApi on first access and
   * returns the same object afterwards.
   */
  private static final Lazy<PointsApi> instanceDelegate = LazyKt.lazy(new ApiServiceSupplier(3));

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
    return (PointsApi) NetworkClient.create(PointsApi.class);
  }
}
