package com.callelor.moment.common.utils.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

private fun Context.granted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.checkSelfCamera(): Boolean = granted(Manifest.permission.CAMERA)

fun Context.checkSelfMicrophone(): Boolean = granted(Manifest.permission.RECORD_AUDIO)

/** 读取相册：Android 13 起为读取图片，之前为读外部存储 */
fun Context.checkSelfReadStorage(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) granted(Manifest.permission.READ_MEDIA_IMAGES)
    else granted(Manifest.permission.READ_EXTERNAL_STORAGE)

/** 写入相册：Android 10 起经 MediaStore 写入，无需权限 */
fun Context.checkSelfWriteStorage(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun Context.checkSelfStorage(): Boolean = checkSelfReadStorage() && checkSelfWriteStorage()

/** 至少可读取部分照片：完整读取，或 Android 14 起用户只选择了部分照片 */
fun Context.checkPartialReadStorage(): Boolean =
    checkSelfReadStorage() ||
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && granted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))

/** 通知权限只在 Android 13 起需要申请 */
fun Context.checkSelfNotification(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || granted(Manifest.permission.POST_NOTIFICATIONS)

/** 读取照片位置信息只在 Android 10 起需要申请 */
fun Context.checkSelfAccessMediaLocation(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(Manifest.permission.ACCESS_MEDIA_LOCATION)
