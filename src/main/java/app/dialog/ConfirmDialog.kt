/*
 * Builds an alert dialog in the shared dialog style whose buttons run callbacks stored on the
 * builder. setParams wires title, message and buttons, and setDialogListener fills the two
 * callbacks. The click lambdas read the fields only when a button is pressed, so the listener may
 * be set before or after setParams, as long as it is set before a click. Both methods return the
 * builder for chaining.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.deeplink.DensityUtils
import com.bytedance.applog.tracker.Tracker
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.CommonStyles

class ConfirmDialog(context: Context) : AlertDialog.Builder(context, CommonStyles.AndDialogStyle) {
    /**
     * Null until setDialogListener runs; until then the safe call means a confirm click only
     * reports to the tracker.
     */
    private var onConfirm: (() -> Unit)? = null

    private var onCancel: (() -> Unit)? = null

    // 设置标题
    // 设置内容
    // 积极的，确定选项
    fun setParams(title: String? = DensityUtils.string(CommonStrings.common_hint), message: String? = null,
                  confirm: String? = DensityUtils.string(CommonStrings.common_sure),
                  cancel: String? = DensityUtils.string(CommonStrings.common_cancel)): ConfirmDialog {
        // A null or empty title leaves the builder's title unset instead of showing a blank
        // header.
        if (!title.isNullOrEmpty()) setTitle(title)

        setMessage(message)

        setPositiveButton(confirm, DialogInterface.OnClickListener { d, w ->
            Tracker.onClick(d, w)
            onConfirm?.invoke()
        })

        // A null or empty cancel label adds no negative button; setPositive relies on this by
        // passing an empty string.
        if (!cancel.isNullOrEmpty()) {
            setNegativeButton(cancel, DialogInterface.OnClickListener { d, w ->
                Tracker.onClick(d, w)
                onCancel?.invoke()
            })
        }
        return this
    }

    // 只显示确定按钮，取消文本为空时不设置取消按钮
    fun setPositive(title: String? = DensityUtils.string(CommonStrings.common_hint), message: String? = null,
                    confirm: String? = DensityUtils.string(CommonStrings.common_sure)): ConfirmDialog {
        return setParams(title, message, confirm, "")
    }

    fun setDialogListener(onConfirm: () -> Unit = {}, onCancel: () -> Unit = {}): ConfirmDialog {
        this.onConfirm = onConfirm
        this.onCancel = onCancel
        return this
    }

    companion object {
        /** setDialogListener's default for a confirm left out: nothing. */
        @JvmStatic fun emptyConfirmAction(): Unit? = Unit

        /** setDialogListener's default for a cancel left out: nothing. */
        @JvmStatic fun emptyCancelAction(): Unit? = Unit
    }
}
