/*
 * Collapses many single-argument lambdas into one Function1. An integer variant, fixed at
 * construction, selects the target. invoke casts its argument to the type that target expects and
 * returns the target's result unchanged. Variants 0 through 28 each call a different static
 * helper, and any other value, negatives included, falls through to the Integer case.
 */
package chat.ui;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.material3.SheetValue;

import app.chat.message.Labeled;

import addstory.AddStoryBigViewKt;
import addstory.AddStoryCardKt;
import addstory.AddStoryViews;

import com.callelor.moment.common.bean.zendario.QuateVikItem;
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem;
import com.callelor.moment.home.page.zendario.data.RoleItem;
import com.callelor.moment.home.page.data.ImageData;

import zendario.state.Gender;

import role.crop.RoleCropViewModel;

import zendario.customstyle.flow.CustomStyleScreenKt;

import app.media.dubbing.DubbingPlaybackViewModel;

import app.zendario.enrich.EnrichStoryCardKt;
import app.zendario.enrich.OverviewStoryViewKt;
import enrich.TextMessageContentKt;

import gender.GenderOptionsKt;
import zendario.dialog.GenderSelectionBottomSheetKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import modifyrole.ModifyRoleScreenKt;

import music.TitleDialogKt;

import zendario.velronix.VelroNixScreenKt;
import velronix.VelroNixViewModel;

import customstyle.widget.ReferenceEditScreenKt;
import customstyle.widget.ReferenceImageWidgetKt;
import customstyle.widget.StyleResultScreenKt;

public final class DispatchFunction implements Function1 {
    public DispatchFunction(int variant) {
        this.variant = variant;
    }


    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.variant) {
            case 0:
                return ChatInputBarKt.noOpText((String) p0);
            case 1:
                return ChatMessageListKt.ignoreMessageList((List) p0);


            // Variants 2 and 3 both take a Labeled item and call the message-list helpers, one for
            // its key and one for its type.
            case 2:
                Labeled it = (Labeled) p0;
                return ChatMessageListKt.getItemKey(it);


            case 3:
                Labeled item = (Labeled) p0;
                return ChatMessageListKt.getItemType(item);


            case 4:
                return QuestionCardItemKt.onCheckedChange(((Boolean) p0));


            case 5:
                return RoleCropViewModel.processUploadBytes((byte[]) p0);


            // Variants 6 to 8 target the same screen's transition helpers: the transition spec
            // itself, plus the Integer-to-offset functions for sliding out and sliding in.
            case 6:
                return CustomStyleScreenKt.stepTransition((AnimatedContentTransitionScope) p0);


            case 7:
                return CustomStyleScreenKt.slideOutOffset(((Integer) p0));


            case 8:
                return CustomStyleScreenKt.slideInOffset(((Integer) p0));


            // Variants 9 to 11 each map a CustomStyleItem through a different screen's key helper.
            case 9:
                return ReferenceEditScreenKt.itemKey((CustomStyleItem) p0);


            case 10:
                return ReferenceImageWidgetKt.getImageKey((CustomStyleItem) p0);


            case 11:
                return StyleResultScreenKt.itemKey((CustomStyleItem) p0);


            case 12:
                return GenderOptionsKt.ignoreSheetItem((Gender) p0);


            // Takes a Material3 SheetValue and returns the helper's result for that sheet state.
            case 13:
                return GenderSelectionBottomSheetKt.isSheetNotHidden((SheetValue) p0);


            case 14:
                return DubbingPlaybackViewModel.showMessage((String) p0);


            // Receives the LazyListScope itself rather than a single value, so the helper can add
            // list content directly.
            case 15:
                return TitleDialogKt.buildMusicItems((LazyListScope) p0);


            case 16:
                return TitleDialogKt.getMusicItemKey((Integer) p0);


            case 17:
                return VelroNixScreenKt.enterOffset((Integer) p0);


            case 18:
                return VelroNixScreenKt.exitOffset((Integer) p0);


            // Variants 5 and 19 both accept raw image bytes, handled by two different view models.
            case 19:
                return VelroNixViewModel.processImageForUpload((byte[]) p0);


            // Variants 20 to 25 each take a String and pass it to a different helper.
            case 20:
                return AddStoryCardKt.ignoreTextInput((String) p0);


            case 21:
                return AddStoryCardKt.ignoreTextValue((String) p0);


            case 22:
                return AddStoryBigViewKt.ignoreString((String) p0);


            case 23:
                return AddStoryViews.ignoreString((String) p0);


            case 24:
                return TextMessageContentKt.ignoreString((String) p0);


            case 25:
                return EnrichStoryCardKt.onUnitStringCallback((String) p0);


            case 26:
                return OverviewStoryViewKt.roleItemKey((RoleItem) p0);


            case 27:
                return ModifyRoleScreenKt.ignoreData((ImageData) p0);


            case 28:
                return ModifyRoleScreenKt.onQuateVikSelected((QuateVikItem) p0);


            // Catches every variant outside 0 to 28, so an unexpected number calls identityInt on
            // the argument cast to Integer instead of failing.
            default:
                return ModifyRoleScreenKt.identityInt(((Integer) p0));


        }
    }


    /**
     * Never changes after construction, so an instance always dispatches to the same target.
     */
    public final int variant;



}
