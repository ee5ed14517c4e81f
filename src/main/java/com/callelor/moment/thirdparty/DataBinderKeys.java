/*
 * Binding-id-to-name table read by convertBrIdToString, where id 0 maps to "_all".
 */
package com.callelor.moment.thirdparty;

import android.util.SparseArray;

public abstract class DataBinderKeys {
  static final SparseArray<String> sKeys = new SparseArray<>(1);

  static {
    sKeys.put(0, "_all");
  }
}
