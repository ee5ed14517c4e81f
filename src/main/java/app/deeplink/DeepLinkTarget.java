package app.deeplink;

import android.net.Uri;

/**
 * Opens an in-app link; DeepLinkHelper.handleInternalDeepLink is its default-argument bridge.
 */
public interface DeepLinkTarget {
   void handleInternalDeepLink(Uri uri, String scheme);
}
