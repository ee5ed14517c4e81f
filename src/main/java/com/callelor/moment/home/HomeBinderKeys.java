/*
 * Maps binding id 0 to "_all"; other ids give null.
 */
package com.callelor.moment.home;

import android.util.SparseArray;

public abstract class HomeBinderKeys {
    static final SparseArray<String> sKeys = new SparseArray<>(1);

    static {
        sKeys.put(0, "_all");
    }
}
