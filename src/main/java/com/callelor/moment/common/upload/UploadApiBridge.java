package com.callelor.moment.common.upload;

import kotlin.coroutines.Continuation;

import okhttp3.bpw_2;
import okhttp3.brd_2;

public abstract class UploadApiBridge {

    static {
        UploadApiHolder companion = UploadApi.Companion;
    }

    /**
     * Mask bits 4, 8 and 0x10 null params, extraBody and featureFuncList; file and trackId have no
     * default bit. For example, mask 0x0C nulls params and extraBody only.
     */
    public static Object getUploadFileApiDefaults(UploadApi thiz, bpw_2.bbhc_2 file, brd_2 trackId, brd_2 params, brd_2 extraBody, brd_2 featureFuncList, Continuation $completion, int mask, Object superCall) {
        // A non-null superCall throws before uploadImage runs.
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
        Object object = thiz.uploadImage(file, trackId, params, extraBody, featureFuncList, $completion);
        return object;
    }
}
