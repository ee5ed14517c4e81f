/*
 * Holds the single instance that bkgs exposes as Companion.
 */
package okhttp3;

public final class bkds_2 {
    static final bkds_2 $$INSTANCE = new bkds_2();
}
