/*
 * Null-safe wrappers that show short or long toasts through ExitPrompt, from either a string or a
 * resource id resolved with LocaleStrings. A null argument shows nothing.
 */
package ui.toast;

import app.locale.LocaleStrings;

import util.bytes.DebugConfig;

public abstract class ToastUtils {
   /**
    * Unlike shortToast, this drops the message whenever DebugConfig.isDebug() is false.
    */
   public static final void debugShortToast(String content) {
      if (content == null) {
         return;
      }

      if (DebugConfig.isDebug()) {
         ExitPrompt.short_(content);
      }
   }

   /**
    * The resource-id overloads take Integer, so callers may pass null; the id is looked up only
    * after the null check.
    */
   public static final void longToast(Integer resId) {
      if (resId != null) {
         ExitPrompt.long_(LocaleStrings.getString(resId));
      }
   }

   public static final void shortToast(Integer resId) {
      if (resId != null) {
         ExitPrompt.short_(LocaleStrings.getString(resId));
      }
   }

   public static final void longToast(String msg) {
      if (msg == null) {
         return;
      }

      ExitPrompt.long_(msg);
   }

   /** {@link #shortToast(String)} under the name the nickname dialog's error toast calls it by. */
   public static final void show(String msg) {
      shortToast(msg);
   }

   public static final void shortToast(String msg) {
      if (msg == null) {
         return;
      }

      ExitPrompt.short_(msg);
   }
}
