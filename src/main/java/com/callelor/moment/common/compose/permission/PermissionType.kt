package com.callelor.moment.common.compose.permission

/** The permissions the app asks for, as [PermissionController] checks and requests them. */
enum class PermissionType {
    CAMERA,
    MICROPHONE,
    STORAGE,
    READ_STORAGE,
    WRITE_STORAGE,
    PARTIAL_READ_STORAGE,
    NOTIFICATION,
    ACCESS_MEDIA_LOCATION,
}
