/*
 * Wraps dismissing, showing and cancel settings of dialogs so that a dead host activity or a
 * window error is logged instead of thrown. findActivity walks the dialog's context chain to its
 * activity, and dismiss and show check whether that activity is finishing or destroyed before
 * acting. A context with no activity in its chain skips those checks. Each failure path in dismiss
 * and show ends in a log line under one tag rather than an exception to the caller.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import logging.Logger2
import com.callelor.moment.common.utils.permission.inner.PermissionDescriptionDialog

object DialogUtils {

    private const val TAG = "DialogUtils"

    /**
     * 安全地 dismiss 对话框
     * 检查 Activity 状态，避免在 Activity 已销毁时操作
     */
    fun dismiss(dialog: Dialog?) {
        if (dialog == null) {
            Logger2.logE("DialogUtils.dismiss: dialog is null", TAG)
            return
        }

        try {
            // Dismissing a dialog that is not showing is a no-op that only logs.
            if (!dialog.isShowing) {
                Logger2.logE("DialogUtils.dismiss: dialog is not showing", TAG)
                return
            }

            val context = dialog.context
            val activity = findActivity(context)

            if (activity != null) {
                // 检查 Activity 是否正在销毁或已销毁
                if (activity.isFinishing) {
                    Logger2.logE("DialogUtils.dismiss: activity is finishing, force dismiss", TAG)
                    // Activity 正在销毁，尝试直接 dismiss，可能会失败但不会崩溃
                    dialog.dismiss()
                    return
                }

                // Checked after isFinishing, so a finishing activity still gets its dismiss; only
                // a destroyed activity that is not finishing is skipped.
                if (activity.isDestroyed) {
                    Logger2.logE("DialogUtils.dismiss: activity is destroyed, skip dismiss", TAG)
                    return
                }
            }

            // 安全地 dismiss
            dialog.dismiss()
        } catch (e: IllegalArgumentException) {
            // View not attached to window manager
            Logger2.logE("DialogUtils.dismiss: IllegalArgumentException - ${e.message}", TAG)
        } catch (e: Exception) {
            Logger2.logE("DialogUtils.dismiss: Exception - ${e.message}", TAG)
        }
    }

    /**
     * 安全地显示权限描述对话框
     * 检查 Activity 状态，避免在 Activity 已销毁时操作
     * 捕获 WindowManager.BadTokenException 等运行时异常
     */
    fun show(dialog: PermissionDescriptionDialog) {
        try {
            // A dialog already on screen is left alone and the call only logs.
            if (dialog.isShowing) {
                Logger2.logE("DialogUtils.show: dialog is already showing", TAG)
                return
            }

            val context = dialog.context
            val activity = findActivity(context)

            // Unlike dismiss, show returns without acting on a finishing activity as well as on a
            // destroyed one.
            if (activity != null) {
                // 检查 Activity 是否正在销毁或已销毁
                if (activity.isFinishing) {
                    Logger2.logE("DialogUtils.show: activity is finishing", TAG)
                    return
                }

                if (activity.isDestroyed) {
                    Logger2.logE("DialogUtils.show: activity is destroyed", TAG)
                    return
                }
            }

            // 安全地 show，捕获可能的异常
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            // Activity 已销毁或未附加到窗口
            Logger2.logE("DialogUtils.show: BadTokenException - ${e.message}", TAG)
        } catch (e: IllegalArgumentException) {
            Logger2.logE("DialogUtils.show: IllegalArgumentException - ${e.message}", TAG)
        } catch (e: Exception) {
            Logger2.logE("DialogUtils.show: Exception - ${e.message}", TAG)
        }
    }

    /**
     * 设置对话框的可取消属性
     */
    fun setCancelable(dialog: Dialog?, cancelable: Boolean, canceledOnTouchOutside: Boolean = false) {
        // A null dialog returns silently, without the log line that dismiss writes.
        if (dialog == null) return

        try {
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        } catch (e: Exception) {
            Logger2.logE("DialogUtils.setCancelable: Exception - ${e.message}", TAG)
        }
    }

    /**
     * 从 Context 中查找 Activity
     */
    fun findActivity(context: Context?): Activity? {
        var ctx = context
        // Each ContextWrapper level is unwrapped through baseContext until an Activity turns up; a
        // context that is not a wrapper, or null, ends the loop with null, as for a dialog built
        // on the application context.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }
}
