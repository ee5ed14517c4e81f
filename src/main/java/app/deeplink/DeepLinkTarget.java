package app.deeplink;

/**
 * Declares no members; the bridge casts instances to bgw_2 before dispatching.
 */
public interface DeepLinkTarget {
}
