/*
 * Builds the feedback page in Compose, where the user types a description, attaches up to four
 * images, enters a contact email and submits. FeedbackScreen gets the view model, turns its flows
 * into Compose State objects, and passes them to the themed screen content together with the focus
 * manager and the back-dispatcher owner. FeedbackContent takes that same set of values plus the
 * theme scope, and sends each edit, preview tap, removal, add request and submit back to the view
 * model. Album-picker requests leave the view model through a launched effect that calls the
 * navigation callback. While the view model holds a selected image URL, a full-screen preview
 * dialog covers the page, and each way of closing it clears that URL.
 */
package app.moment.feed

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.theme.AppThemeScope
import app.theme.AppThemeScreen
import creator.album.ScreenContent
import app.bridge.AlbumPickerInitParam
import coil3.compose.AsyncImage
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.home.HomeStringIds
import theme.widget.liquidGlassStyle
import icons.AppIcons
import navigation.FeedbackKey
import app.ui.debugTestTag
import theme.AppTheme
import app.analytics2.rememberPageTracker
import app.compose.widget.FullScreenDialog
import app.compose.widget.SafeBasicTextField
import app.compose.widget.TitleBar

/**
 * The entry composable of the page. It wires the view model's flows and events to the form and to
 * the preview dialog, and the caller supplies only the optional key and the album-picker
 * navigation.
 */
@Composable
fun FeedbackScreen(
    feedbackKey: FeedbackKey? = null,
    navigateToAlbumPicker: (AlbumPickerInitParam?) -> Unit,
) {
    // Page tracking happens only when a key is given, using the key's source. With a null key the
    // page is shown without a tracker.
    feedbackKey?.let {
        rememberPageTracker("feedback", it.source)
    }
    // Captured here so the form's background click handler can clear focus and hide the keyboard.
    val focusManager = LocalFocusManager.current
    // This owner is later cast to ComponentActivity. If the owner is some other type, null goes
    // down to the form, and the back arrow and the post-submit back press then do nothing because
    // every call on it is null-safe.
    val activity = LocalOnBackPressedDispatcherOwner.current
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // and configuration changes reuse the same form state.
    val vm: ImageUploadState = viewModel()

    // Keyed on the callback, so a new navigateToAlbumPicker lambda cancels this collection and
    // starts a fresh one. Every parameter the view model emits, including null, is forwarded to
    // navigation.
    LaunchedEffect(navigateToAlbumPicker) {
        vm.albumPickerRequests.collect { param ->
            navigateToAlbumPicker(param)
        }
    }

    // These stay as State objects instead of plain values so that FeedbackContent reads them
    // through delegates, and the reads happen inside the content rather than in this scope.
    val descriptionState = vm.description.collectAsState()
    val emailState = vm.email.collectAsState()
    val imagesState = vm.images.collectAsState()
    val loadingState = vm.loading.collectAsState()
    // Read by delegate here because this scope decides whether the preview dialog is composed at
    // all.
    val selectedImageUrl by vm.selectedImageUrl.collectAsState()

    // The screen body is built from the view model and the states above. The focus manager and the
    // possibly-null activity go with it.
    AppThemeScreen(
        content = ScreenContent(focusManager, activity as? ComponentActivity, vm, descriptionState, emailState, imagesState, loadingState)
            as @Composable (AppThemeScope) -> Unit,
    )

    // Composed after the screen so it draws over it. The dialog exists only while the URL is
    // non-null, and back press or a tap clears it through clearSelectedImage. Taps outside are not
    // used for dismissal.
    selectedImageUrl?.let { imageUrl ->
        FullScreenDialog(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            onDismissRequest = { vm.clearSelectedImage() },
        ) {
            // The backdrop fills the dialog and is clickable, so a tap on it clears the selection
            // just like the close button does.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.pageBackground)
                    .clickable { vm.clearSelectedImage() },
                contentAlignment = Alignment.Center
            ) {
                // Fit keeps the whole image visible inside the screen, leaving background bars
                // where the aspect ratios differ.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = stringResource(HomeStringIds.home_feedback_preview_image),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
                // 关闭按钮
                IconButton(
                    onClick = { vm.clearSelectedImage() },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .statusBarsPadding()
                        .padding(16.dp)
                        .liquidGlassStyle()
                ) {
                    // Uses the platform close drawable with no content description.
                    Icon(
                        painter = painterResource(android.R.drawable.ic_menu_close_clear_cancel),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/** The form: description with images, contact email and the submit button; a tap outside the fields closes the keyboard. */
@Composable
fun FeedbackContent(
    focusManager: FocusManager,
    activity: ComponentActivity?,
    vm: ImageUploadState,
    descriptionState: State<String>,
    emailState: State<String>,
    imagesState: State<List<ImageUploadItem>>,
    loadingState: State<Boolean>,
    scope: AppThemeScope,
): Any {
    // Delegated reads of the passed states, so changes recompose the parts of the form that use
    // these values.
    val description by descriptionState
    val email by emailState
    val images by imagesState
    val loading by loadingState
    // The click modifier uses a remembered interaction source and no indication, so the background
    // tap that clears focus shows no ripple.
    Column(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize()
            // Tapping outside the inputs hides the keyboard
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { focusManager.clearFocus() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The back arrow sends a back press through the activity's dispatcher. With a null
        // activity the tap has no effect.
        TitleBar(
            title = stringResource(HomeStringIds.home_feedback_title),
            navIcon = AppIcons.back,
            onNavClick = { activity?.onBackPressedDispatcher?.onBackPressed() }
        )

        // Holds the form body with 16 dp side margins. The full height lets the weighted spacer
        // further down push the submit button to the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Gap between the title bar and the description card.
            Spacer(Modifier.height(12.dp))
            // 问题描述区域
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.cardBg, RoundedCornerShape(16.dp))
            ) {
                // 输入框
                SafeBasicTextField(
                    value = description,
                    onValueChange = { vm.updateDescriptionText(it) },
                    modifier = Modifier
                        .debugTestTag("feedback_input")
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                        .height(156.dp),
                    textStyle = TextStyle(
                        fontSize = 16.sp,
                        color = AppTheme.colors.textPrimary
                    ),
                    decorationBox = { innerTextField ->
                        if (description.isEmpty()) {
                            // The hint is shown only while the description is empty. It sits in
                            // the decoration box before innerTextField, so the typed text and the
                            // hint share the same spot.
                            Text(
                                text = stringResource(HomeStringIds.home_feedback_desc),
                                style = TextStyle(
                                    fontSize = 16.sp,
                                    color = AppTheme.colors.textHint
                                )
                            )
                        }
                        innerTextField()
                    }
                )

                // 已上传图片列表
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 12.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Each image gets a 64 dp tile. No key is passed to items, so tiles are
                    // identified by position, and removing one shifts the later tiles down one
                    // slot.
                    items(images.withIndex().toList()) { (index, image) ->
                        Box(
                            modifier = Modifier
                                .size(64.dp)
                                .background(AppTheme.colors.cardBg, RoundedCornerShape(8.dp)),
                        ) {
                            // Loads the local file by path. A tap calls previewImage, and
                            // FeedbackScreen opens the dialog once the view model's
                            // selectedImageUrl becomes non-null.
                            AsyncImage(
                                model = image.file.path,
                                contentDescription = stringResource(HomeStringIds.home_feedback_uploaded_image),
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickable { vm.previewImage(image) },
                                contentScale = ContentScale.Crop,
                            )

                            // While the item is uploading, a dimming layer with a small spinner
                            // covers the thumbnail.
                            if (image.isUploading) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(AppTheme.colors.overlay),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(24.dp),
                                        color = AppTheme.colors.spinner
                                    )
                                }
                            }

                            // 删除按钮
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .offset(x = 20.dp, y = (-20).dp)
                            ) {
                                // The delete button is offset 20 dp right and 20 dp up from the
                                // tile's top-end corner, so it hangs over the corner. Tapping it
                                // calls removeImage with this item.
                                IconButton(onClick = { vm.removeImage(image) }) {
                                    Icon(
                                        painter = painterResource(android.R.drawable.ic_menu_close_clear_cancel),
                                        contentDescription = null
                                    )
                                }
                            }

                            // When the item carries an error, a 30% scrim with the failure icon is
                            // drawn after the earlier layers. If an item is both uploading and
                            // failed, both overlays appear.
                            if (image.error != null) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(AppTheme.colors.scrim.copy(alpha = 0.3f)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        painter = painterResource(android.R.drawable.ic_delete),
                                        contentDescription = stringResource(HomeStringIds.home_feedback_upload_failed),
                                        modifier = Modifier.size(24.dp)
                                    )
                                }
                            }
                        }
                    }

                    // 添加按钮
                    if (images.size < 4) {
                        // The add tile is present only while fewer than four images exist. At
                        // four, the row ends with the last thumbnail.
                        item {
                            Box(
                                modifier = Modifier
                                    .size(64.dp)
                                    .background(AppTheme.colors.cardBg, RoundedCornerShape(8.dp))
                                    .clickable {
                                        // Rechecks the view model's current list at tap time
                                        // instead of the composed snapshot. For example, with
                                        // three images a quick double tap stops at four because
                                        // the second tap sees the updated size.
                                        if (vm.images.value.size < 4) {
                                            // With storage permission already granted, the image
                                            // is added at once. Otherwise addImage becomes the
                                            // grant callback, and the empty denial callback leaves
                                            // the form unchanged.
                                            if (PermissionProxy.hasPermissions(PermissionType.STORAGE)) {
                                                vm.addImage()
                                            } else {
                                                PermissionUtil.requestStorage({ vm.addImage() }, {})
                                            }
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // The add icon is tinted with the primary text colour so it
                                    // stands out on the card background.
                                    Icon(
                                        painter = painterResource(android.R.drawable.ic_input_add),
                                        contentDescription = stringResource(HomeStringIds.home_feedback_add_image),
                                        modifier = Modifier.size(24.dp),
                                        tint = AppTheme.colors.textPrimary
                                    )
                                    // Small gap between the add icon and the counter.
                                    Spacer(Modifier.height(4.dp))
                                    // Counter of attached images out of four. With two images it
                                    // shows 2/4, and since the tile is hidden at four it reads at
                                    // most 3/4.
                                    Text(
                                        text = "${images.size}/4",
                                        style = TextStyle(
                                            fontSize = 12.sp,
                                            color = AppTheme.colors.textHint
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Gap between the description card and the email section.
            Spacer(Modifier.height(20.dp))
            // 邮箱输入区域
            Text(
                text = stringResource(HomeStringIds.home_feedback_email_hint),
                style = TextStyle(
                    fontSize = 15.sp,
                    color = AppTheme.colors.textSecondary,
                    fontWeight = FontWeight.Medium
                )
            )

            // Gap between the email label and its field.
            Spacer(Modifier.height(12.dp))

            // The email field is a single pill-shaped box, 54 dp high with 16 dp inner padding.
            // Each change is passed to updateEmailText.
            SafeBasicTextField(
                value = email,
                onValueChange = { vm.updateEmailText(it) },
                modifier = Modifier
                    .debugTestTag("feedback_email_input")
                    .fillMaxWidth()
                    .height(54.dp)
                    .background(AppTheme.colors.cardBg, CircleShape)
                    .padding(16.dp),
                textStyle = TextStyle(
                    fontSize = 16.sp,
                    color = AppTheme.colors.textPrimary
                ),
                decorationBox = { innerTextField ->
                    if (email.isEmpty()) {
                        // Placeholder text shown only while the email is empty.
                        Text(
                            text = stringResource(HomeStringIds.home_feedback_email_placeholder),
                            style = TextStyle(
                                fontSize = 16.sp,
                                color = AppTheme.colors.textHint
                            )
                        )
                    }
                    innerTextField()
                }
            )
            // Takes all remaining height in the inner column, so the submit button sits near the
            // bottom however short the form is.
            Spacer(modifier = Modifier.weight(1f))

            // The button is disabled only while loading. The colour depends on whether the
            // description is empty, but an empty description still leaves the button clickable.
            Button(
                onClick = { submitFeedback(vm, activity) },
                modifier = Modifier
                    .debugTestTag("feedback_submit_button")
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = !loading,
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (description.isNotEmpty())
                        AppTheme.colors.textPrimary
                    else
                        AppTheme.colors.textHint
                )
            ) {
                // While a submit is running, a spinner replaces the label, and the disabled state
                // blocks repeat taps.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = AppTheme.colors.onPrimary
                    )
                } else {
                    // The label colour follows the same description check as the container colour,
                    // so both dim together.
                    Text(
                        text = stringResource(HomeStringIds.home_feedback_submit),
                        style = TextStyle(
                            fontSize = 16.sp,
                            color = if (description.isNotEmpty())
                                AppTheme.colors.onPrimary
                            else
                                AppTheme.colors.onPrimaryDim,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
            }
            // Bottom margin below the submit button.
            Spacer(Modifier.height(32.dp))
        }

    }
    // The declared return type is Any, so the composable returns Unit explicitly.
    return Unit
}

/** Leaves the page once the feedback is sent: a back press on the activity. */
fun navigateBackAfterSubmit(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()

/** The title bar's back arrow: a back press on the activity. */
fun dispatchBackPress(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()

/** The submit button sends the feedback; on success the screen pops itself through the back dispatcher. */
fun submitFeedback(vm: ImageUploadState, activity: androidx.activity.OnBackPressedDispatcherOwner?): Any {
    // The back press runs only from the success callback, so the page stays open when the view
    // model does not report success. A null owner means success leaves the page in place.
    vm.submitFeedback(
        onSuccess = {
            activity?.onBackPressedDispatcher?.onBackPressed()
        },
    )
    // Returns Unit to satisfy the Any return type.
    return Unit
}
