/*
 * Empty singleton: one shared INSTANCE and a zero $stable constant.
 */
package app.deeplink;

public final class DeepLinkState {
   public static final int $stable = 0;
   public static final DeepLinkState INSTANCE = new DeepLinkState();
}
