/*
 * Draws a status icon for a story only while its review status is 1 or 3, and follows the Compose
 * restart-group protocol so the body can be skipped when neither argument changed. The public
 * composable resolves defaults, picks the drawable and text, and registers a restart callback. The
 * private content functions and their public accessors re-enter the composables with updated
 * changed flags. The preview sends one hand-built story through the same path.
 */
package app.userprofile.widget;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.tooling.preview.Preview;

import com.callelor.moment.common.bean.user.BaseStory;
import com.callelor.moment.home.HomeDrawableIds;
import com.callelor.moment.home.HomeStringIds;

import comment.ui.ComposeDispatchFunction2;

import kotlin.Unit;

public abstract class ProfileReviewIconKt {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProfileReviewIcon(Modifier modifier, BaseStory baseStory, Composer composer, int i, int i2) {
        // Per-parameter three-bit slots: bits 1-3 (mask 14) hold the modifier's state, bits 4-6
        // (mask 112) hold the story's state, and bit 0 is the force flag.
        int dirty;
        boolean showIcon = true;
        Composer startRestartGroup = composer.startRestartGroup(796051761);
        int modifierDefault = i2 & 1;
        if (modifierDefault != 0) {
            // A defaulted modifier gets code 6 in its slot, so it does not count as changed.
            dirty = i | 6;
        } else if ((i & 6) == 0) {
            // When the caller left the slot undecided (i & 6 is 0), the composer compares the
            // value with its last one and stores 4 for changed or 2 for same.
            dirty = (startRestartGroup.changed(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        int storyDefault = i2 & 2;
        if (storyDefault != 0) {
            dirty |= 48;
        } else if ((i & 48) == 0) {
            // Bit 64 chooses changedInstance, an identity comparison, over changed, an equality
            // comparison. The result 32 or 16 is the changed or same code shifted into the story's
            // slot.
            dirty |= ((i & 64) == 0 ? startRestartGroup.changed(baseStory) : startRestartGroup.changedInstance(baseStory)) ? 32 : 16;
        }
        // (dirty & 19) equals 18 only when both parameters report same (2 and 16) and the force
        // bit is clear, and only then may work be skipped. For example, dirty 18 gives 18 & 19 =
        // 18, and the body can go to skipToGroupEnd.
        if (startRestartGroup.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            if (storyDefault != 0) {
                baseStory = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(796051761, dirty, -1, "com.callelor.moment.home.page.userprofile.widget.ProfileReviewIcon (ProfileReviewIcon.kt:22)");
            }
            // A null story or any status other than 3 or 1 leaves showIcon false, which also keeps
            // the later getReviewStatus calls from ever seeing null.
            if ((baseStory == null || baseStory.getReviewStatus() != 3) && (baseStory == null || baseStory.getReviewStatus() != 1)) {
                showIcon = false;
            }
            if (showIcon) {
                startRestartGroup.startReplaceGroup(-1631161579);
                // Status 3 uses the reject drawable, while status 1 passes resource id 0.
                int iconRes = baseStory.getReviewStatus() == 3 ? HomeDrawableIds.icon_story_reject : 0;
                String stringResource;
                if (baseStory.getReviewStatus() == 1) {
                    // Each string branch has its own replace group with a distinct key, so the
                    // composer can tell which string was read when the status flips between 1 and
                    // 3.
                    startRestartGroup.startReplaceGroup(-1630859298);
                    stringResource = StringResources_androidKt.stringResource(HomeStringIds.home_review_status_pending, startRestartGroup, 0);
                    startRestartGroup.endReplaceGroup();
                } else {
                    startRestartGroup.startReplaceGroup(-1630770979);
                    stringResource = StringResources_androidKt.stringResource(HomeStringIds.home_review_status_rejected, startRestartGroup, 0);
                    startRestartGroup.endReplaceGroup();
                }
                // dirty & 14 forwards only the modifier's change bits, which line up with
                // StatusIcon's first slot because the modifier is its first argument.
                StatusIconKt.StatusIcon(modifier, iconRes, stringResource, startRestartGroup, dirty & 14, 0);
                startRestartGroup.endReplaceGroup();
            } else {
                // The empty group keeps the group structure parallel with the icon branch, so
                // toggling visibility swaps one group for another.
                startRestartGroup.startReplaceGroup(-1630673391);
                startRestartGroup.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        // The parameters were reassigned above, so effectively final copies are needed for capture
        // in the restart callback.
        Modifier modifier2 = modifier;
        BaseStory baseStory2 = baseStory;
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The callback is built from the caller's original i and i2 rather than dirty,
            // together with the value 14 and the resolved arguments.
            endRestartGroup.updateScope(new androidx.compose.foundation.pager.bgw_2(i, i2, 14, modifier2, baseStory2));
        }
    }

    /**
     * i | 1 sets the force bit before updateChangedFlags, marking the restarted call as forced. i3
     * is not used.
     */
    private static final Unit reviewIconContent(Modifier modifier, BaseStory baseStory, int i, int i2, Composer composer, int i3) {
        ProfileReviewIcon(modifier, baseStory, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Preview
    public static final void ProfileReviewIconPreview(Composer composer, int i) {
        Composer startRestartGroup = composer.startRestartGroup(141664402);
        // With no parameters, any nonzero mask lets the body run, and only a zero mask may skip
        // it.
        if (startRestartGroup.shouldExecute(i != 0, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(141664402, i, -1, "com.callelor.moment.home.page.userprofile.widget.ProfileReviewIconPreview (ProfileReviewIcon.kt:13)");
            }
            // i2 = 1 defaults the modifier, and BaseStory.$stable << 3 feeds the story's stability
            // flags into the mask at the second parameter's position.
            ProfileReviewIcon(null, new BaseStory(null, null, 0L, null, null, null, 0, 0, 0, 0, false, 3, null, null, null, null, null, 0, null, null, 1046527, null), startRestartGroup, BaseStory.$stable << 3, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart callback receives the original i and the value 27.
            endRestartGroup.updateScope(new ComposeDispatchFunction2(i, 27));
        }
    }

    private static final Unit reviewIconPreviewContent(int i, Composer composer, int i2) {
        ProfileReviewIconPreview(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    // Accessors used by the restart lambdas of other classes.
    public static Unit restartPreview(int i, Composer composer, int i2) {
        return reviewIconPreviewContent(i, composer, i2);
    }

    public static Unit restartReviewIcon(Modifier modifier, BaseStory baseStory, int i, int i2, Composer composer, int i3) {
        return reviewIconContent(modifier, baseStory, i, i2, composer, i3);
    }
}
