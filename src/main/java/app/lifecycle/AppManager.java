/*
 * Ends the app in two ways that both use finishAndRemoveTaskStack. exitApp finishes every app task
 * and then kills the process, while exitApp2 finishes the tasks and the top activity but leaves
 * the process running. The helper reaches ActivityManager through BaseApplication's application
 * context and logs any exception instead of rethrowing it.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.callelor.moment.common.BaseApplication;

import java.util.List;

import logging.AppLogger;
import logging.Logger2;

public final class AppManager {
   public static final int $stable = 0;
   public static final AppManager INSTANCE = new AppManager();

   /**
    * Tasks are removed before killProcess so that the recents list no longer holds them when the
    * process dies.
    */
   public static void exitApp() {
      try {
         AppLogger.info("AppManager", "exitApp() called - starting app termination");
         finishAndRemoveTaskStack();
         int currentPid = android.os.Process.myPid();
         String string = "About to kill current process with PID: " + currentPid;
         AppLogger.info("AppManager", string);
         android.os.Process.killProcess(currentPid);
         System.exit(0);
         // Runs only if System.exit returns; the catch below then logs it as a failure.
         throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
      } catch (Exception ex) {
         AppLogger.error("AppManager", "exitApp() failed");
         Logger2.getLogWTF(ex);
      }
   }

   /**
    * Leaves the app without killing the process: every task is finished and removed, and so is
    * the visible activity.
    */
   public static void exitApp2() {
      AppLogger.info("AppManager", "exitApp2() called");
      finishAndRemoveTaskStack();
      Activity top = BaseApplication.Companion.getTopActivity();
      if (top != null) {
         top.finishAndRemoveTask();
      }
   }

   public static void finishAndRemoveTaskStack() {
      try {
         Object activityManager = BaseApplication.Companion.getInstance().getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
         // A service of any other type is treated as absent, so no task is touched.
         if (!(activityManager instanceof ActivityManager)) {
            activityManager = null;
         }

         if (activityManager != null) {
            List appTasks = ((ActivityManager)activityManager).getAppTasks();
            if (appTasks != null) {
               for (Object element : appTasks) {
                  ActivityManager.AppTask task = (ActivityManager.AppTask) element;

                  // Each task has its own try, so one task that fails to finish does not stop the
                  // rest.
                  try {
                     AppLogger.info("AppManager", "Finishing and removing task");
                     task.finishAndRemoveTask();
                  } catch (Exception taskError) {
                     Logger2.getLogWTF(taskError);
                     AppLogger.error("AppManager", "Failed to finish task");
                  }
               }
            }
         }
      } catch (Exception ex) {
         AppLogger.error("AppManager", "finishAndRemoveTaskStack() failed");
         Logger2.getLogWTF(ex);
      }
   }
}
