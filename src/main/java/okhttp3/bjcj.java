/*
 * Holds the single instance that bjdn exposes as Companion.
 */
package okhttp3;

public final class bjcj {
    static final bjcj $$INSTANCE = new bjcj();
}
