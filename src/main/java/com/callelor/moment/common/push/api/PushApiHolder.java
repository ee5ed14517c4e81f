/*
 * Holds a single PushApiHolder instance, created at class initialization.
 */
package com.callelor.moment.common.push.api;

public final class PushApiHolder {
    static final PushApiHolder $$INSTANCE = new PushApiHolder();
}
