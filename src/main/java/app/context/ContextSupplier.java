/*
 * Binds a Context to one of five actions chosen by index. Indexes 0 and 1 return what
 * ImageLoaderFactory builds, while 2 to 4 run a call, ignore any result and return Unit.INSTANCE,
 * so every branch still yields a value for Function0.
 */
package app.context;

import kotlin.Unit;
import android.content.Context;

import kotlin.jvm.functions.Function0;

import app.delegates.MainScreenKt;

import app.notification2.NotificationPermissionGuideManager;

// Runs the context-bound action selected by index.
public final class ContextSupplier implements Function0 {
   public final int index;
   public final Context context;

   public ContextSupplier(Context context, int index) {
      this.index = index;
      this.context = context;
   }

   public final Object invoke() {
      switch (this.index) {
         case 0:
            return ImageLoaderFactory.createImageLoader(this.context);
         case 1:
            return ImageLoaderFactory.createDiskCache(this.context);
         case 2:
            MainScreenKt.goToAppStore(this.context);
            return Unit.INSTANCE;
         case 3:
            MainScreenKt.goToAppStoreAndRefresh(this.context);
            return Unit.INSTANCE;
         // Any index other than 0 to 3 runs the notification settings confirmation.
         default:
            NotificationPermissionGuideManager.onSettingsDialogConfirmed(this.context);
            return Unit.INSTANCE;
      }
   }
}
