/*
 * Queues an UploadTask after filling in defaults chosen by mask bits. Bit 1 replaces timestamp
 * with the current time and bit 2 sets type to 3, so mask 3 applies both. A non-null handler
 * throws at once.
 */
package app.log;

import app.analytics2.AppLogCallbacks;

import app.logupload.UploadTask;

public abstract class LogUploader {

    public static void uploadLogWithDefaults(LogTarget logTarget, long timestamp, int type, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: uploadLog");
        }
        if ((mask & 1) != 0) {
            timestamp = System.currentTimeMillis();
        }
        if ((mask & 2) != 0) {
            type = 3;
        }
        ((AppLogCallbacks) logTarget).getClass();
        // Reached only when logTarget is a non-null AppLogCallbacks; otherwise the cast or
        // getClass above throws before anything is queued.
        app.logupload.LogUploader.getUploadExecutorInstance().execute(new UploadTask(timestamp, type));
    }
}
