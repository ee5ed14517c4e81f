/*
 * Applies a default argument before calling ConfigApi.getQuateVikConfig: when bit 1 of mask is
 * set, styleId becomes null, so mask 1 drops the given id and mask 0 keeps it. A non-null
 * superCall throws instead.
 */
package com.callelor.moment.common.cloud.api;

import kotlin.coroutines.Continuation;

public abstract class ConfigApiBridge {

    static {
        // Reading the Companion field forces ConfigApi to initialize when this class is loaded.
        ConfigApi.Companion.getClass();
    }

    public static Object fetchConfigStyleDefaults(ConfigApi thiz, String styleId, Continuation completion, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchConfigStyle");
        }
        if ((mask & 1) != 0) {
            styleId = null;
        }
        return thiz.getQuateVikConfig(styleId, completion);
    }
}
