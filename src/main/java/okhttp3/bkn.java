/*
 * Declares bkn as a final subclass of bldy that adds no members.
 */
package okhttp3;

public final class bkn extends bldy {
}
