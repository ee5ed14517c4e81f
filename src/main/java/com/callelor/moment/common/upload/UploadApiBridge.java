/*
 * Applies default arguments before calling UploadApi.uploadImage. Mask bit 4 nulls params, bit 8
 * nulls extraBody, and bit 0x10 nulls featureFuncList, while file and trackId are always passed
 * unchanged. For example, mask 0x0C nulls params and extraBody but keeps featureFuncList. A
 * non-null superCall throws UnsupportedOperationException before any argument is touched.
 */
package com.callelor.moment.common.upload;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class UploadApiBridge {

    static {
        UploadApi.Companion.getClass();
    }

    public static Object getUploadFileApiDefaults(UploadApi thiz, MultipartBody.Part file, RequestBody trackId, RequestBody params, RequestBody extraBody, RequestBody featureFuncList, Continuation completion, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUploadFileApi");
        }
        if ((mask & 4) != 0) {
            params = null;
        }
        if ((mask & 8) != 0) {
            extraBody = null;
        }
        if ((mask & 0x10) != 0) {
            featureFuncList = null;
        }
        return thiz.uploadImage(file, trackId, params, extraBody, featureFuncList, completion);
    }
}
