package app.log;

/**
 * Receiver of AppLogger lines (see AppLogger.setCallbacks); uploadLog$default casts it to AppLogCallbacks.
 */
public interface LogTarget {
    void log(int level, String tag, String message);

    void flush();

    /** Uploads the logs of the last [days] days up to [timestamp]; uploadLog$default fills in the defaults. */
    void uploadLog(long timestamp, int days);
}
