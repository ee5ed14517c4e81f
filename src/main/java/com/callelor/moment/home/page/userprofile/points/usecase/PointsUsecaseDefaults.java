package com.callelor.moment.home.page.userprofile.points.usecase;

import kotlin.coroutines.Continuation;

public abstract class PointsUsecaseDefaults {
  static {
    // Touching the companion forces the service holder to initialize.
    PointsApi.Companion.getClass();
  }

  // Default-argument bridge: each set mask bit replaces the matching argument with null.
  public static Object getAssetRecordsWithDefaults(PointsApi pointsApi, Long cursor, Integer pageSize, Integer type, Continuation continuation, int mask, Object marker) {
    // A non-null marker signals a super call with defaults, which this bridge refuses.
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAssetRecords");
    }
    // Example: mask 5 sends a null cursor and type but keeps the caller's pageSize. Defaults here
    // are always null, never a number.
    if ((mask & 1) != 0) {
      cursor = null;
    }
    if ((mask & 2) != 0) {
      pageSize = null;
    }
    if ((mask & 4) != 0) {
      type = null;
    }
    return pointsApi.fetchAssetRecords(cursor, pageSize, type, continuation);
  }
}
