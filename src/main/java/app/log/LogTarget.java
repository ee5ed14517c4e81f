package app.log;

/**
 * Receiver of AppLogger lines (see AppLogger.setCallbacks); uploadLogWithDefaults casts it to AppLogCallbacks.
 */
public interface LogTarget {
    void log(int level, String tag, String message);

    void flush();
}
