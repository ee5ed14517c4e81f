/*
 * Resolves default arguments for three MemeTemplateApi calls from a bit mask, with one bit per
 * defaultable parameter, then forwards to the interface method. Each method throws
 * UnsupportedOperationException when its last argument is non-null, before it looks at the mask.
 */
package com.callelor.moment.home.page.meme.api;

import kotlin.coroutines.Continuation;

public abstract class MemeApiDefaults {
    static {
        MemeTemplateApi.Companion.getClass();
    }

    public static Object fetchMakeSameStoryInfoWithDefaults(MemeTemplateApi memeTemplateApi, String str, String str2, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchMakeSameStoryInfo");
        }
        // Bits 1 and 2 null the first and second strings, so mask 3 sends
        // fetchMakeSameStoryInfo(null, null, ...) and mask 2 keeps only the first.
        if ((i & 1) != 0) {
            str = null;
        }
        if ((i & 2) != 0) {
            str2 = null;
        }
        return memeTemplateApi.fetchMakeSameStoryInfo(str, str2, continuation);
    }

    public static Object fetchMemeTemplateDetailWithDefaults(MemeTemplateApi memeTemplateApi, String str, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchMemeTemplateDetail");
        }
        // With bit 1 set, the detail request gets a null string.
        if ((i & 1) != 0) {
            str = null;
        }
        return memeTemplateApi.fetchMemeTemplateDetail(str, continuation);
    }

    /**
     * Bit 1 sets str to "meme"; bits 2 and 4 set num and num2 to null. Mask 5 keeps only num from
     * the caller.
     */
    public static Object getTemplatesWithDefaults(MemeTemplateApi memeTemplateApi, String str, Integer num, Integer num2, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTemplates");
        }
        // Unlike the other defaults in this class, this string's default is a non-null value.
        if ((i & 1) != 0) {
            str = "meme";
        }
        if ((i & 2) != 0) {
            num = null;
        }
        if ((i & 4) != 0) {
            num2 = null;
        }
        return memeTemplateApi.getTemplates(str, num, num2, continuation);
    }
}
