/*
 * Builds a two-argument callback that renders one of twenty-one pieces of content. Each target
 * takes a captured object, a captured int, and then the Composer and an int that arrive at call
 * time. Invoke casts the first call argument to Composer, unboxes the second as an Integer and
 * forwards all four values to the target picked by the selector. Selectors 0 to 19 are listed, and
 * every other value goes to the default.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;

import albumpicker.AlbumPickerScreenKt;

import com.callelor.moment.common.bean.zendario.QuateVikItem;
import com.callelor.moment.common.bean.topic.TopicItem;
import com.callelor.moment.home.page.zendario.data.RoleItem;

import creation.CreationItemsKt;
import app.chat.nodes.StartCreationItemKt;

import app.brinonex.BrinoNexItem;

import feed2.FeedBottomFooterKt;

import app.bridge.AlbumPickerInitParam;
import app.bridge.PageInitParam;
import app.bridge.SingleFeedInitParam;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import app.creator.param.MemeCreatorInitParam;

import memescreen.MemeCreatorScreenKt;

import navigation.NotificationCenterKey;

import notification.NotificationCenterScreenKt;

import overlay.OverlayEntry;

import app.lazy.OverlayEntryDecoratorKt;

import panel.PanelSection;

import picgen.QuickActionKt;

import app.privacy.PageItemHelpers;
import app.privacy.PrivacyViewModel;

import mellazo.quickaction.AIGeneratePicQuickAction;

import screen.ScreenContentKt;

import app.feed.story.SingleFeedScreenKt;

import app.storylist.StoryListScreenKt;

import app.home.topic.TopicCardHeaderKt;

import app.topic2.TopicDetailContentKt;
import app.topic2.TopicDetailViewModel;

public final class bc_2 implements Function2 {
    /**
     * The selector is set from the constructor's last parameter, not its middle one.
     */
    public final int b;
    public final Object bbhc;
    /**
     * This captured int is passed unchanged as the second argument to every target.
     */
    public final int bbb;

    /**
     * The argument order is object, captured int, selector. For example, bc_2(item, 5, 3) stores
     * selector 3 and captured int 5, so invoke calls TextLinkScope.bh with 5.
     */
    public bc_2(Object obj, int i, int i2) {
        this.b = i2;
        this.bbhc = obj;
        this.bbb = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Selectors 20 and above, and any negative value, reach the default case.
        switch (this.b) {
            case 0:
                // In every case obj2 must be a non-null Integer. Unboxing null throws
                // NullPointerException, and a non-Integer throws ClassCastException before the
                // target runs.
                return InfiniteTransition.b((InfiniteTransition) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return PagerLazyLayoutItemProvider.b((PagerLazyLayoutItemProvider) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return CoreTextFieldKt.bf((TextFieldSelectionManager) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return TextLinkScope.bh((TextLinkScope) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return OverlayEntry.overlayContent((OverlayEntry) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return PageItemHelpers.pageItemContent((PrivacyViewModel) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                // Here the captured object is itself a four-argument function, and the Function4
                // cast does not check its parameter types.
                return ScreenContentKt.screenContent((Function4) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 7:
                return PanelSection.sectionContent((PanelSection) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 8:
                return StartCreationItemKt.startCreationItemContent((String) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 9:
                return CreationItemsKt.roleItemContent((RoleItem) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 10:
                return CreationItemsKt.quateVikItemContent((QuateVikItem) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 11:
                return QuickActionKt.quickActionContent((AIGeneratePicQuickAction) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 12:
                return AlbumPickerScreenKt.albumPickerContent((AlbumPickerInitParam) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 13:
                // This is the only case that leaves the captured object uncast, so any type is
                // accepted here.
                return OverlayEntryDecoratorKt.decoratorContent(this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 14:
                return MemeCreatorScreenKt.memeCreatorContent((MemeCreatorInitParam) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 15:
                return NotificationCenterScreenKt.notificationCenterContent((NotificationCenterKey) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 16:
                return StoryListScreenKt.storyListContent((SingleFeedInitParam) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 17:
                return SingleFeedScreenKt.singleFeedContent((PageInitParam) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 18:
                return FeedBottomFooterKt.feedBottomFooterContent((BrinoNexItem) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            case 19:
                return TopicCardHeaderKt.topicCardHeaderContent((TopicItem) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return TopicDetailContentKt.topicDetailContent((TopicDetailViewModel) this.bbhc, this.bbb, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
