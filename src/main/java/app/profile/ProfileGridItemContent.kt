/*
 * Renders one cell of the profile grid. Given an index, it reads items[index] and picks the cell's
 * content by the item's PageType: a header card, a draft card, a story card, or a full-width
 * centered box for the empty and blocked states. Click callbacks capture viewModel, orderItem or
 * onCreateClick and are kept in the composer's remembered slots, so they are rebuilt only when
 * what they capture changes. Each branch opens and closes its own replace group inside one outer
 * group, and the two box branches also start and end a layout node, so every start must meet its
 * end on each path.
 */
package app.profile

import androidx.camera.core.processing.util.b_2
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.selection.bf_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnitKt
import androidx.compose.ui.unit.dp
import app.compose.widget.EmptyCardKt
import app.userprofile.widget.UserProfileDraftCardKt
import app.userprofile.widget.UserProfileHeaderCardKt
import app.functions.RunCallbackFunction
import app.zendario.imagestate.IntCallback
import app.music.CommentAuthorEffectHandler
import com.callelor.moment.common.bean.push.MainRedDotCount
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.bean.user.DraftInfo
import com.callelor.moment.common.bean.user.UserProfile
import com.callelor.moment.home.HomeStringIds
import home.feed.BaseStoryCardKt
import order.OrderItem
import app.profile.ProfileListItem.PageType
import app.profile.ProfileListItem
import settings.AccountSettingsNavigationArgs
import theme.AppTheme
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

/**
 * Holds what the cell needs, captured when the lambda is created: the list the index points into,
 * the unread counts, the callbacks' targets, and the sizing and visibility flags. headerHeight is
 * handed to the header's size-change callback, and storiesState is read to find a story's
 * position.
 */
class ProfileGridItemContent(
    private val items: List<ProfileListItem>,
    private val count: MainRedDotCount,
    private val viewModel: UserProfileViewModel,
    private val itemHeight: Float,
    private val ownershipType: OwnershipType,
    private val canViewContent: Boolean,
    private val orderItem: OrderItem,
    private val headerHeight: MutableIntState,
    private val storiesState: State<List<BaseStory>>,
    private val onCreateClick: Function0<Unit>,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {

    /**
     * Called by the lazy grid for each index with a flags word. It adds change checks for scope
     * and index, may skip the whole body, then emits content for items[index], which throws
     * IndexOutOfBoundsException if index lies outside items.
     */
    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, int: Int) {
        var param = int
        // When the caller leaves the scope bits under mask 6 at zero, the composer is asked
        // whether scope changed: 4 is added if it did, 2 if not.
        if (int and 6 == 0) {
            param = int or if (composer.changed(scope)) 4 else 2
        }
        // The same is done for index under mask 48: 32 if it changed, 16 if not.
        if (int and 48 == 0) {
            param = param or if (composer.changed(index)) 32 else 16
        }
        // Worked case: with int = 0, param is at most 4 or 32 = 36 and never carries 128, so param
        // and 0x93 cannot equal 146, the first argument is true, and the body runs. Only a
        // caller-supplied flags word can lead to skipToGroupEnd, which keeps the content from the
        // last composition.
        if (!composer.shouldExecute(param and 0x93 != 146, param and 1)) {
            composer.skipToGroupEnd()
            return
        }
        // Tracing is bracketed: this start is matched by traceEventEnd after the outer group
        // closes, and both run only while a trace is in progress.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1117249557, param, -1,
                "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)")
        }

        val item = items[index]
        // The outer group wraps the whole cell and closes only after the when, so each branch must
        // leave its own groups balanced before reaching that point.
        composer.startReplaceGroup(1020785609)
        val contentType = item.type
        val payload = item.value
        // The payload is cast per branch with as?, so a value of the wrong class becomes null
        // instead of throwing; a PageType without a branch here ends in the throw at the bottom.
        when (contentType) {
            PageType.TYPE_HEADER -> {
                composer.startReplaceGroup(1020825474)
                val userProfile = payload as? UserProfile
                // A header whose payload is not a UserProfile emits only an empty group keyed
                // 1020825473, a different key from the filled case, so the composer replaces the
                // card when the profile appears or disappears.
                if (userProfile == null) {
                    composer.startReplaceGroup(1020825473)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1020825474)
                    // Records the header size into headerHeight
                    var sizeChangedCallback = composer.rememberedValue()
                    // Created only while the slot is still Composer.Empty, since no change check
                    // is paired with it; AccountSettingsNavigationArgs is given headerHeight and
                    // 6.
                    if (sizeChangedCallback == Composer.Empty) {
                        sizeChangedCallback = AccountSettingsNavigationArgs(headerHeight, 6)
                        composer.updateRememberedValue(sizeChangedCallback)
                    }
                    val modifier = Modifier.onSizeChanged(
                        sizeChangedCallback as Function1<IntSize, Unit>,
                    )
                    // Each callback below follows one pattern: a change check, then a read of the
                    // next remembered slot, rebuilt when the captured object is a different
                    // instance or the slot is new. Slots are read in call order, so these pairs
                    // must keep their order and never run conditionally, or a slot would return a
                    // callback of another type to the casts below.
                    val settingsClick = composer.changedInstance(viewModel)
                    var settingsCallback = composer.rememberedValue()
                    if (settingsClick || settingsCallback == Composer.Empty) {
                        settingsCallback = ProfileClickHandler(viewModel, 0)
                        composer.updateRememberedValue(settingsCallback)
                    }
                    val draftsClick = composer.changedInstance(viewModel)
                    var draftsCallback = composer.rememberedValue()
                    if (draftsClick || draftsCallback == Composer.Empty) {
                        draftsCallback = ProfileCallbackRunner(viewModel, 0)
                        composer.updateRememberedValue(draftsCallback)
                    }
                    // This check looks at orderItem rather than viewModel, so a new order object
                    // rebuilds only this callback, which CommentAuthorEffectHandler builds with 2.
                    val redeemClick = composer.changedInstance(orderItem)
                    var redeemCallback = composer.rememberedValue()
                    if (redeemClick || redeemCallback == Composer.Empty) {
                        redeemCallback = CommentAuthorEffectHandler(orderItem, 2)
                        composer.updateRememberedValue(redeemCallback)
                    }
                    val shareClick = composer.changedInstance(viewModel)
                    var shareCallback = composer.rememberedValue()
                    if (shareClick || shareCallback == Composer.Empty) {
                        shareCallback = ProfileClickHandler(viewModel, 1)
                        composer.updateRememberedValue(shareCallback)
                    }
                    val followersClick = composer.changedInstance(viewModel)
                    var followersCallback = composer.rememberedValue()
                    if (followersClick || followersCallback == Composer.Empty) {
                        followersCallback = ProfileCallbackRunner(viewModel, 1)
                        composer.updateRememberedValue(followersCallback)
                    }
                    val friendsClick = composer.changedInstance(viewModel)
                    var friendsCallback = composer.rememberedValue()
                    if (friendsClick || friendsCallback == Composer.Empty) {
                        friendsCallback = ProfileCallbackRunner(viewModel, 2)
                        composer.updateRememberedValue(friendsCallback)
                    }
                    // Callbacks are matched to parameters by position, not by name.
                    // settingsCallback fills onEditClick, draftsCallback onShareClick,
                    // redeemCallback onSubscriptionsClick, shareCallback onFollowersClick,
                    // followersCallback onFriendsClick and friendsCallback onFollowedClick. The
                    // ProfileClickHandler instances are cast to one-argument FollowItem callbacks;
                    // the runners and the order callback are cast to no-argument ones.
                    UserProfileHeaderCardKt.UserProfileHeaderCard(
                        modifier = modifier,
                        userProfile = userProfile,
                        ownershipType = ownershipType,
                        canViewContent = canViewContent,
                        onEditClick = settingsCallback as Function1<FollowItem, Unit>,
                        onShareClick = draftsCallback as Function0<Unit>,
                        onSubscriptionsClick = redeemCallback as Function0<Unit>,
                        onFollowersClick = shareCallback as Function1<FollowItem, Unit>,
                        onFriendsClick = followersCallback as Function0<Unit>,
                        onFollowedClick = friendsCallback as Function0<Unit>,
                        composer = composer,
                        changed = UserProfile.`$stable` shl 3 or 0xc06,
                        changed1 = 0,
                    )
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }

            PageType.TYPE_DRAFT -> {
                composer.startReplaceGroup(1023252216)
                // Unlike the header, a missing or mistyped draft payload is not guarded: the card
                // receives null as draftInfo.
                val draftInfo = payload as? DraftInfo
                // The unread number comes from count each time this cell composes, next to the
                // draft itself.
                val draftUnreadNum = count.draftUnreadNum
                val draftsClick = composer.changedInstance(viewModel)
                var draftsCallback = composer.rememberedValue()
                if (draftsClick || draftsCallback == Composer.Empty) {
                    // The draft click uses ProfileCallbackRunner with 3, apart from the 0 to 2
                    // used by the header.
                    draftsCallback = ProfileCallbackRunner(viewModel, 3)
                    composer.updateRememberedValue(draftsCallback)
                }
                UserProfileDraftCardKt.UserProfileDraftCard(
                    modifier = null,
                    draftInfo = draftInfo,
                    draftUnreadNum = draftUnreadNum,
                    onDraftClick = draftsCallback as Function0<Unit>,
                    composer = composer,
                    changed = DraftInfo.`$stable` shl 3,
                    changed1 = 1,
                )
                composer.endReplaceGroup()
            }

            PageType.TYPE_CONTENT -> {
                composer.startReplaceGroup(1023882973)
                // story() may return null; the position lookup below runs either way.
                val baseStory = item.story()
                // This finds the story's position in storiesState by storyId, and reading value
                // here makes a new stories list recompose the cell. Example: stories with ids 7
                // and 9 and a story id of 9 give 1; an id not in the list gives -1, which is still
                // passed to the click callback.
                val storyIndex = storiesState.value.indexOfFirst {
                    it.storyId == baseStory?.storyId
                }
                if (baseStory == null) {
                    composer.startReplaceGroup(1024291056)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1024291057)
                    // Uses or rather than ||, so changed(storyIndex) always runs and its slot is
                    // always used. The handler is rebuilt when viewModel or the position changes.
                    val storyClick = composer.changedInstance(viewModel) or composer.changed(storyIndex)
                    var storyClickHandler = composer.rememberedValue()
                    if (storyClick || storyClickHandler == Composer.Empty) {
                        storyClickHandler = IntCallback(viewModel, storyIndex, 1)
                        composer.updateRememberedValue(storyClickHandler)
                    }
                    // Story cards get 4 dp padding on every side, and showActions follows
                    // canViewContent.
                    BaseStoryCardKt.BaseStoryCard(
                        modifier = Modifier.padding(4.dp),
                        story = baseStory,
                        showActions = canViewContent,
                        onClick = storyClickHandler as Function0<Unit>,
                        composer = composer,
                        changed = BaseStory.`$stable` shl 3 or 0x186,
                        changed1 = 0,
                    )
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }

            PageType.TYPE_EMPTY -> {
                composer.startReplaceGroup(1025202488)
                // The empty cell spans the grid width and takes itemHeight as its height in dp;
                // for example, 300f gives a box 300 dp tall.
                val boxAlignment = Modifier.fillMaxWidth().height(itemHeight.dp)
                // A box layout emitted inline: its content is centered, and min constraints are
                // not passed down to children.
                val boxComposed = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                // Worked example for the fold below: a hash of 0x0000000500000003 gives 5 xor 3 =
                // 6 after toInt.
                val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0)
                // Folds the 64-bit key hash into an Int
                val foldedKeyHash = (compositeKeyHash xor (compositeKeyHash ushr 32)).toInt()
                val localMap = composer.currentCompositionLocalMap
                val materialized = ComposedModifierKt.materializeModifier(composer, boxAlignment)
                val nodeFactory = ComposeUiNode.Companion.Constructor
                // invalidApplier throws, so the node is emitted only under a composer that has an
                // applier.
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                // The reusable node started here is closed by endNode after the content. On first
                // insertion a new layout node is created from nodeFactory; otherwise the existing
                // one is reused.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val nodeUpdater = Updater.constructor_impl(composer)
                b_2.bkds(
                    ComposeUiNode.Companion,
                    nodeUpdater,
                    boxComposed,
                    nodeUpdater,
                    localMap,
                )
                Updater.set_impl_2(
                    nodeUpdater,
                    materialized,
                    b_2.bjcj(
                        ComposeUiNode.Companion,
                        nodeUpdater,
                        foldedKeyHash,
                        nodeUpdater,
                    ),
                )
                val boxScope = BoxScopeInstance
                // With viewing rights the empty state shows a card with a create button; without
                // them only a title text appears.
                if (canViewContent) {
                    composer.startReplaceGroup(934887541)
                    val emptyTitle = StringResources_androidKt.stringResource(
                        HomeStringIds.home_profile_no_works,
                        composer,
                        0,
                    )
                    val theme = AppTheme.colors(composer, AppTheme.`$stable`)
                    val emptyDescription = StringResources_androidKt.stringResource(
                        HomeStringIds.home_profile_empty_works_desc,
                        composer,
                        0,
                    )
                    val theme2 = AppTheme.colors(composer, AppTheme.`$stable`)
                    val buttonLabel = StringResources_androidKt.stringResource(
                        HomeStringIds.home_profile_go_create,
                        composer,
                        0,
                    )
                    val theme3 = AppTheme.colors(composer, AppTheme.`$stable`)
                    val theme4 = AppTheme.colors(composer, AppTheme.`$stable`)
                    // Inside the box, the card is inset 85 dp on the left and right and centered.
                    val emptyModifier = with(boxScope) {
                        Modifier.padding(horizontal = 85.dp).align(Alignment.Center)
                    }
                    // The handler is rebuilt when onCreateClick is unequal to the value stored
                    // last time; RunCallbackFunction wraps it with 3.
                    val emptyClick = composer.changed(onCreateClick)
                    var emptyClickHandler = composer.rememberedValue()
                    if (emptyClick || emptyClickHandler == Composer.Empty) {
                        emptyClickHandler = RunCallbackFunction(3, onCreateClick)
                        composer.updateRememberedValue(emptyClickHandler)
                    }
                    EmptyCardKt.EmptyCard(
                        modifier = emptyModifier,
                        backgroundBrush = null,
                        imageSize = 0.0f,
                        title = emptyTitle,
                        titleColor = theme.textPrimary,
                        description = emptyDescription,
                        descriptionColor = theme2.textSecondary,
                        buttonText = buttonLabel,
                        buttonColor = theme3.textPrimary,
                        buttonTextColor = theme4.textOnButton,
                        buttonShape = null,
                        onClick = emptyClickHandler as Function0<Unit>,
                        composer = composer,
                        changed = 48,
                        changed1 = 0,
                        parameterBitmask = 1028,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(936298413)
                    val hiddenTitle = StringResources_androidKt.stringResource(
                        HomeStringIds.home_profile_no_works,
                        composer,
                        0,
                    )
                    // Without viewing rights, the same no-works string is shown as 17 sp text in
                    // weight W500, with no button.
                    val hiddenTextStyle = TextUnitKt.getSp(17)
                    val theme5 = AppTheme.colors(composer, AppTheme.`$stable`)
                    val hiddenFontWeight = FontWeight.W500
                    TextKt.Text(
                        text = hiddenTitle,
                        color = theme5.textPrimary,
                        fontSize = hiddenTextStyle,
                        fontWeight = hiddenFontWeight,
                        composer = composer,
                        changedFlags = 1597440,
                        changedFlags1 = 0,
                        defaultFlags = 262058,
                    )
                    composer.endReplaceGroup()
                }
                // endNode must come before the branch group closes; swapping the two would leave
                // the groups and the node unbalanced.
                composer.endNode()
                composer.endReplaceGroup()
            }

            PageType.TYPE_BLOCKED -> {
                composer.startReplaceGroup(1027733421)
                // The blocked cell repeats the empty cell's box: full width, itemHeight dp tall,
                // centered, with the same node setup and fold.
                val blockedModifier = Modifier.fillMaxWidth().height(itemHeight.dp)
                val blockedComposed = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val blockedHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0)
                // Folds the 64-bit key hash into an Int
                val foldedBlockedHash = (blockedHash xor (blockedHash ushr 32)).toInt()
                val blockedLocals = composer.currentCompositionLocalMap
                val blockedMaterialized = ComposedModifierKt.materializeModifier(
                    composer,
                    blockedModifier,
                )
                val blockedFactory = ComposeUiNode.Companion.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(blockedFactory)
                } else {
                    composer.useNode()
                }
                val blockedUpdater = Updater.constructor_impl(composer)
                b_2.bkds(
                    ComposeUiNode.Companion,
                    blockedUpdater,
                    blockedComposed,
                    blockedUpdater,
                    blockedLocals,
                )
                Updater.set_impl_2(
                    blockedUpdater,
                    blockedMaterialized,
                    b_2.bjcj(
                        ComposeUiNode.Companion,
                        blockedUpdater,
                        foldedBlockedHash,
                        blockedUpdater,
                    ),
                )
                val blockedBoxScope = BoxScopeInstance
                // The blocked text does not depend on canViewContent. It always shows the
                // user-blocked string in the same size, weight and color as the text in the hidden
                // empty state.
                val blockedString = StringResources_androidKt.stringResource(
                    HomeStringIds.home_profile_user_blocked,
                    composer,
                    0,
                )
                val blockedSize = TextUnitKt.getSp(17)
                val blockedTheme = AppTheme.colors(composer, AppTheme.`$stable`)
                val blockedWeight = FontWeight.W500
                TextKt.Text(
                    text = blockedString,
                    color = blockedTheme.textPrimary,
                    fontSize = blockedSize,
                    fontWeight = blockedWeight,
                    composer = composer,
                    changedFlags = 1597440,
                    changedFlags1 = 0,
                    defaultFlags = 262058,
                )
                composer.endNode()
                composer.endReplaceGroup()
            }

            else -> throw bf_2.bjcj(composer, -2045281414)
        }
        composer.endReplaceGroup()
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
