/*
 * Shows a notification-permission prompt as a draggable bottom sheet inside a full-screen dialog
 * and reports its show, agree and disagree events. On first composition a LaunchedEffect sends the
 * show event through AlbumPickerViewModel, and a DisposableEffect returns a
 * NotificationPermissionDisposable that reads agreedState when the dialog leaves composition. The
 * enable button's click is built by album.TaskDispatch from onAgree, scenario, agreedState and 13.
 * onAgreeClick sets agreedState to true before it calls onAgree and reports "agree", so a later
 * dispose skips the "disagree" report. Dragging writes dragOffsetY, and the sheet's offset
 * modifier reads it to move the sheet.
 */
package app.notification2

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.callelor.moment.common.R.drawable as DrawableIds
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeStringIds

import theme.AppTheme
import app.ui.debounceClick
import app.ui.debugTestTag
import icons.AppIcons
import app.analytics2.AppLogEventBuilder
import app.compose.widget.FullScreenDialog
import app.compose.widget.ButtonConfig
import app.compose.widget.DialogButton

import kotlin.math.roundToInt

/**
 * 通知权限引导弹框（Compose版本）
 */
@Composable
fun NotificationPermissionDialog(
    title: String,
    description: String,
    confirmText: String,
    liked: Boolean = false,
    onClose: () -> Unit = {},
    onAgree: () -> Unit = {},
    scenario: NotificationScenario,
) {
    // Vertical drag offset in pixels, shared by the offset modifier and the drag handler; 0 is the
    // sheet's resting place at the bottom. It is read inside the offset lambda, so a change moves
    // the sheet at placement time without recomposing its content.
    val dragOffsetY = remember { mutableFloatStateOf(0f) }
    // Set to true only when agreement is recorded. NotificationPermissionDisposable reads it at
    // dispose to decide whether to report "disagree". It is remembered so the value survives
    // recomposition.
    val agreedState = remember { mutableStateOf(false) }

    // Read here in composition because the pointerInput block runs outside composition, where
    // LocalDensity cannot be read; it is handed to the drag handler.
    val density = LocalDensity.current

    // The Unit key runs this once each time the dialog enters composition, so recomposition sends
    // no repeat show events.
    LaunchedEffect(Unit) {
        AlbumPickerViewModel(scenario)
    }

    // The Unit key means the returned object is disposed only when the dialog leaves composition,
    // which is when the disagree check happens.
    DisposableEffect(Unit) {
        NotificationPermissionDisposable(scenario, agreedState)
    }

    // The three positional booleans are passed to FullScreenDialog as they stand. Dismiss requests
    // from FullScreenDialog go to the same onClose that the close button uses.
    FullScreenDialog(
        true,
        true,
        false,
        onDismissRequest = onClose
    ) {
        // The Surface's own BottomCenter align overrides this TopStart default, so the sheet sits
        // at the bottom of the screen.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // 底部弹窗背景（可拖动）
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .offset { IntOffset(0, dragOffsetY.floatValue.roundToInt()) }
                    .pointerInput(Unit) {
                        // The Unit key keeps one gesture coroutine for the dialog's life. The
                        // handler gets the density, onClose and the same dragOffsetY state that
                        // the offset modifier above reads.
                        CommentAuthorEffectHandler(
                            density = density,
                            onDismiss = onClose,
                            offsetY = dragOffsetY
                        )
                    },
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
                color = AppTheme.colors.surface
            ) {
                // navigationBarsPadding keeps the title, description and button above the system
                // navigation bar.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding(),
                    verticalArrangement = Arrangement.Top
                ) {
                    // 顶部装饰与关闭按钮
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(260.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // 背景图
                        Image(
                            painter = painterResource(id = DrawableIds.common_push_dialog_bg),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )

                        // 顶部栏与插图
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Top
                        ) {
                            // 顶部操作栏
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 16.dp, end = 16.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // 关闭按钮
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .size(36.dp)
                                        .background(
                                            color = AppTheme.colors.closeButtonBackground,
                                            shape = CircleShape
                                        )
                                        .debugTestTag("notification_permission_close_button")
                                        .debounceClick { onClose() },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // A 20dp icon centred in the 36dp circular background.
                                    Icon(
                                        painter = painterResource(AppIcons.close),
                                        contentDescription = "关闭",
                                        modifier = Modifier.size(20.dp),
                                        tint = AppTheme.colors.iconTint
                                    )
                                }
                            }

                            // The illustration sits 20dp below the top bar, centred, over the
                            // 260dp background image.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 20.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // Picks the like drawable when liked is true, otherwise the finish
                                // drawable; liked defaults to false.
                                Image(
                                    painter = painterResource(
                                        id = if (liked) DrawableIds.common_push_dialog_like else DrawableIds.common_push_dialog_finish
                                    ),
                                    contentDescription = null,
                                    contentScale = ContentScale.FillWidth
                                )
                            }
                        }
                    }

                    // 标题与描述
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The title is left-aligned and has no width modifier, so it only takes
                        // the width of its text.
                        Text(
                            text = title,
                            color = AppTheme.colors.textPrimary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.W600,
                            textAlign = TextAlign.Start
                        )

                        // The 30dp bottom padding is the gap between the description and the
                        // enable button.
                        Text(
                            text = description,
                            modifier = Modifier.padding(top = 12.dp, bottom = 30.dp).fillMaxWidth(),
                            color = AppTheme.colors.descriptionColor,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Start
                        )

                        // 开启通知按钮
                        DialogButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .debugTestTag("notification_permission_enable_button"),
                            config = ButtonConfig(
                                text = confirmText,
                                backgroundColor = AppTheme.colors.primary,
                                textColor = AppTheme.colors.textPrimary,
                                disabledColor = AppTheme.colors.secondary,
                                disabledTextColor = AppTheme.colors.disabled,
                                fontWeight = FontWeight.W600,
                                onClick = album.TaskDispatch(onAgree, scenario, agreedState, 13) as () -> Unit
                            ),
                            shape = RoundedCornerShape(28.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * 预览
 */
@Preview
@Composable
fun NotificationPermissionDialogPreview() {
    // liked, onClose and onAgree keep their defaults, so the preview shows the finish illustration
    // and clicks do nothing. The description is a string resource formatted with
    // ConfigHelper.appName.
    NotificationPermissionDialog(
        title = "打开通知及时收到作品完成消息",
        description = stringResource(HomeStringIds.home_notification_permission_desc, ConfigHelper.appName),
        confirmText = "开启通知",
        scenario = NotificationScenario.AGENT_FIRST_MESSAGE,
    )
}

/** NotificationPermissionDialogPreview's restart: composes it again. */
@Composable
fun showPreview(changed: Int): Any {
    // Recomposes the preview; the changed argument is not used.
    NotificationPermissionDialogPreview()
    // Unit is returned to fit the Any return type.
    return Unit
}

/** The enable button (TaskDispatch case 13): agreed, the caller's action runs and the click is reported. */
fun onAgreeClick(onAgree: () -> Unit, scenario: NotificationScenario, agreedState: androidx.compose.runtime.MutableState<Boolean>): Any {
    // This runs before onAgree, so agreedState is already true by the time dispose runs, even if
    // onAgree closes the dialog, and no "disagree" is reported.
    agreedState.value = true
    onAgree()
    // The click event has the same popup_type and popup_source fields as the show event, with
    // click_name "agree".
    AppLogEventBuilder.newEvent("popup_click")
        .put("popup_type", "notification_custom")
        .put("popup_source", scenario.source)
        .put("click_name", "agree")
        .report()
    // Unit is returned to fit the Any return type.
    return Unit
}

/** The dialog's show report, sent once as it first enters composition. */
fun AlbumPickerViewModel(scenario: NotificationScenario) {
    // popup_type is a fixed value and popup_source comes from scenario.source; the agree and
    // disagree click events use the same two fields.
    AppLogEventBuilder.create("popup_show")
        .putString("popup_type", "notification_custom")
        .putString("popup_source", scenario.source)
        .reportAsync()
}
