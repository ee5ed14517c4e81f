/*
 * Tag-to-layout-id table read by getLayoutId; it has no entries, so every lookup misses.
 */
package com.callelor.moment.thirdparty;

import java.util.HashMap;

public abstract class DataBinderKeyMap {
  static final HashMap<String, Integer> sKeys = new HashMap<>(0);
}
