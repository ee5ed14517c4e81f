/*
 * Declares an empty interface, used as the argument type of bpnq_2.intercept.
 */
package okhttp3;

public interface bnrd {
}
