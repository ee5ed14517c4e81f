/*
 * Holds the single instance that bpnq_2 exposes as Companion.
 */
package okhttp3;

public final class bpby {
    static final bpby $$INSTANCE = new bpby();
}
