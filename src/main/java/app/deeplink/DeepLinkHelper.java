package app.deeplink;

import android.net.Uri;

public abstract class DeepLinkHelper {
   // Default-argument bridge: bit 2 of the mask means the scheme was not supplied.
   public static void handleInternalDeepLink(DeepLinkTarget target, Uri uri, String scheme,
                                             int mask, Object additionalState) {
      // Non-null extra state means a super call with defaults, which this bridge cannot forward,
      // so it throws.
      if (additionalState != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleInternalDeepLink");
      }
      if ((mask & 2) != 0) {
         scheme = null;
      }
      target.handleInternalDeepLink(uri, scheme);
   }
}
