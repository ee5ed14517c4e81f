/*
 * Builds, entirely in code, a dialog that cannot be cancelled and is pinned to the top of the
 * window, explaining why permissions are being requested. A padded vertical root holds a rounded
 * white card, whose inner column shows a bold title above a body text. Title and body are each
 * chosen by testing the requested permission names in a fixed order: camera, then audio, then
 * storage (media images or external storage read), then notifications. Default texts are used when
 * nothing matches.
 */
package com.callelor.moment.common.utils.permission.inner

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import colorutil.Palette
import com.hjq.permissions.permission.base.IPermission
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.utils.helper.ConfigHelper
import app.deeplink.dp2px
import app.locale.LocaleStrings.getString

class PermissionDescriptionDialog(
    private val activity: Activity,
    private val permissions: List<IPermission>
) : Dialog(activity) {

    init {
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(createContentView())

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Palette.windowBackground().toArgb()))
            // Width fills the screen and height wraps the card, so the palette background shows
            // only in the side margins around it.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.TOP)
        }

        // Neither back press nor an outside touch closes it. CustomPermissionDescription dismisses
        // it when the request ends.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun createContentView(): ViewGroup {
        // This is 20 dp in pixels, used both as the root's side margin and as the card content's
        // padding on all four sides.
        val padding = 20.dp2px.toInt()
        
        // 创建根容器
        val rootLayout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // Padding is horizontal only, so the card sits flush with the top edge, with 20 dp
            // gaps at each side.
            setPadding(padding, 0, padding, 0)
        }

        // 创建卡片视图
        val cardView = CardView(activity).apply {
            radius = 12f.dp2px
            setCardBackgroundColor(Color.WHITE) // 背景色
        }

        // 创建内容容器
        val contentLayout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }

        // 添加标题
        contentLayout.addView(TextView(activity).apply {
            text = getPermissionTitle()
            textSize = 17f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#333333")) // 标题颜色
            gravity = Gravity.START
            // 12 dp of bottom padding separates the title from the description.
            setPadding(0, 0, 0, 12.dp2px.toInt())
        })

        // 添加描述
        contentLayout.addView(TextView(activity).apply {
            text = getPermissionDescription()
            textSize = 15f
            setTextColor(Color.parseColor("#666666")) // 描述颜色
            gravity = Gravity.START
        })

        cardView.addView(contentLayout)
        rootLayout.addView(cardView)

        return rootLayout
    }

    /**
     * 根据权限类型返回标题
     */
    private fun getPermissionTitle(): String {
        val permissionNames = permissions.map { it.permissionName }
        // First match wins, so camera plus audio gets the camera title. Keep this order in step
        // with getPermissionDescription and with CustomPermissionDescription's flag lookup, so
        // that title, body and shown-once flag all refer to the same group.
        return when {
            permissionNames.contains(Manifest.permission.CAMERA) ->
                getString(CommonStrings.common_permission_camera_title)
            permissionNames.contains(Manifest.permission.RECORD_AUDIO) ->
                getString(CommonStrings.common_permission_mic_title)
            permissionNames.contains(Manifest.permission.READ_MEDIA_IMAGES) ||
            permissionNames.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ->
                getString(CommonStrings.common_permission_storage_title)
            permissionNames.contains(Manifest.permission.POST_NOTIFICATIONS) ->
                getString(CommonStrings.common_permission_notification_title)
            else ->
                getString(CommonStrings.common_permission_default_title)
        }
    }

    /**
     * 根据权限类型返回描述信息
     */
    private fun getPermissionDescription(): String {
        val permissionNames = permissions.map { it.permissionName }
        return when {

            permissionNames.contains(Manifest.permission.CAMERA) ->
                getString(CommonStrings.common_permission_camera_desc)
            permissionNames.contains(Manifest.permission.RECORD_AUDIO) ->
                getString(CommonStrings.common_permission_mic_desc)
            permissionNames.contains(Manifest.permission.READ_MEDIA_IMAGES) ||
            permissionNames.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ->
                getString(CommonStrings.common_permission_storage_desc)
            // Only the notification text takes an argument, the app name, as its format value.
            permissionNames.contains(Manifest.permission.POST_NOTIFICATIONS) ->
                getString(CommonStrings.common_permission_notification_desc, ConfigHelper.getAppName())
            else ->
                getString(CommonStrings.common_permission_default_desc)
        }
    }
}
