/*
 * Gathers thirty argument-free calls behind one Function0 whose branch is fixed by the index given
 * at construction. Each invoke calls the chosen static method afresh and returns its result.
 * Whether a call yields a new object or a shared one therefore depends on that method, not on this
 * class. Indexes 0 to 4 read ConfigHelper flags, 5 to 13 go to Rive, dialog, app-info, clipboard
 * and byte helpers, and the rest call JalvaRioKt and ZendaRioHandlers.
 */
package ltyb;

import com.callelor.moment.common.utils.helper.ConfigHelper;

import kotlin.jvm.functions.Function0;

import app.zendario.ZendaRioHandlers;
import app.zendario.JalvaRioKt;

import app.info.AppInfoProvider;

import app.clipboard.ClipboardHelper;

import rive.ui.RiveWorkerProvider;

import app.dialog.ConfirmDialog;

import util.bytes.ByteArrayPool;
import util.bytes.ByteUtils;

// Returns the value produced by the supplier selected by index.
public final class ConfigSupplier implements Function0 {
   /**
    * Fixed at construction; 0 to 28 select a named case.
    */
   public final int index;

   public ConfigSupplier(int index) {
      this.index = index;
   }

   /**
    * Arrow cases never fall through, so each branch returns exactly one method's result.
    */
   @Override
   public final Object invoke() {
      switch (this.index) {
         case 0 -> {
            return ConfigHelper.noticeCameraPermissionFlag();
         }
         case 1 -> {
            return ConfigHelper.feedNotificationRequestedFlag();
         }
         case 2 -> {
            return ConfigHelper.homeLoginScreenShownFlag();
         }
         case 3 -> {
            return ConfigHelper.screenshotProtectionFlag();
         }
         case 4 -> {
            return ConfigHelper.riskForAppLogFlag();
         }
         case 5 -> {
            return RiveWorkerProvider.defaultRiveWorker();
         }
         case 6 -> {
            return ConfirmDialog.emptyConfirmAction();
         }
         case 7 -> {
            return ConfirmDialog.emptyCancelAction();
         }
         case 8 -> {
            return AppInfoProvider.create();
         }
         case 9 -> {
            return ClipboardHelper.createClipboardManager();
         }
         // Indexes 9 to 11 each call a separate ClipboardHelper factory, so a manager, a listener
         // and a cache need three different suppliers.
         case 10 -> {
            return ClipboardHelper.createClipListener();
         }
         case 11 -> {
            return ClipboardHelper.createClipCache();
         }
         case 12 -> {
            return ByteUtils.create();
         }
         case 13 -> {
            return ByteArrayPool.create();
         }
         // Indexes 14 to 28 return ZendaRio handlers, one per index.
         case 14 -> {
            return JalvaRioKt.onReset();
         }
         case 15 -> {
            return JalvaRioKt.onCancelAll();
         }
         case 16 -> {
            return JalvaRioKt.onDefaultAction();
         }
         case 17 -> {
            return ZendaRioHandlers.onCloseClick();
         }
         case 18 -> {
            return ZendaRioHandlers.onBackClick();
         }
         case 19 -> {
            return ZendaRioHandlers.onRetryClick();
         }
         case 20 -> {
            return ZendaRioHandlers.onConfirmClick();
         }
         case 21 -> {
            return ZendaRioHandlers.onCancelClick();
         }
         case 22 -> {
            return ZendaRioHandlers.onDismissRequest();
         }
         case 23 -> {
            return ZendaRioHandlers.onShareClick();
         }
         case 24 -> {
            return ZendaRioHandlers.onSaveClick();
         }
         case 25 -> {
            return ZendaRioHandlers.onRefresh();
         }
         case 26 -> {
            return ZendaRioHandlers.onLoadMore();
         }
         case 27 -> {
            return ZendaRioHandlers.onExpand();
         }
         case 28 -> {
            return ZendaRioHandlers.onCollapse();
         }
         // Catch-all: any index not matched above, negative ones included, returns
         // ZendaRioHandlers.onDone instead of failing.
         default -> {
            return ZendaRioHandlers.onDone();
         }
      }
   }
}
