/*
 * Fills in omitted arguments for AttributionApi.getStoryDetail and then forwards the call to the
 * given api instance. A bit mask marks which parameters the caller left out.
 */
package com.callelor.moment.home.page.attribution.api;

import kotlin.coroutines.Continuation;

// Default parameter handler for AttributionApi.getStoryDetail
public abstract class AttributionApiDefaults {


    static {
        // Reading the Companion field makes the JVM initialize AttributionApi before the wrapper
        // below can run.
        AttributionApi.Companion.getClass();
    }

    public static Object getStoryDetailDefaults(AttributionApi api, String storyId, String baseStoryId, Continuation continuation, int i, Object obj) {
        // A non-null trailing object requests a super call, which is refused by throwing.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getStoryDetail");
        }
        // Mask value 2 marks the second parameter, baseStoryId. For example, mask 2 sends null,
        // and mask 0 keeps the caller's value.
        if ((i & 2) != 0) {
            baseStoryId = null;
        }
        return api.getStoryDetail(storyId, baseStoryId, continuation);
    }
}
