package app.log;

/**
 * Marker interface with no members; uploadLog$default casts it to AppLogCallbacks.
 */
public interface LogTarget {
}
