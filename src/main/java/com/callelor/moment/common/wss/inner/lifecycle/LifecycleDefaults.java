/*
 * Applies a default before calling LocalConditionInterface.updateUserState: mask bit 2 replaces
 * value with null, type always passes through, and a non-null superCall throws
 * UnsupportedOperationException.
 */
package com.callelor.moment.common.wss.inner.lifecycle;

public abstract class LifecycleDefaults {
    public static void updateUserStateDefaults(LocalConditionInterface thiz, UserStateType type, Object value, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateUserState");
        }
        if ((mask & 2) != 0) {
            value = null;
        }
        thiz.updateUserState(type, value);
    }
}
