/*
 * Returns wall-clock milliseconds; the receiver is ignored, so any instance, or null, gives the
 * same time.
 */
package app.flow;

public abstract class SystemClock2 {
    public static long now(TimeSource receiver) {
        return System.currentTimeMillis();
    }
}
