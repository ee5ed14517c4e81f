/*
 * Gives bjdn a final implementation with no members; bjdn.NO_COOKIES holds one instance.
 */
package okhttp3;

public final class bjbh_2 implements bjdn {
}
