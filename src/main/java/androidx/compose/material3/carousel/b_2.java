/*
 * Packs fourteen unrelated three-argument callbacks into one Function3 class. Each instance
 * captures three objects plus a branch number. invoke casts those objects and its own three
 * arguments to the types that branch expects, then forwards them to a static function. Branch 0
 * forwards a Path, a Size and a LayoutDirection to CarouselItemScopeImpl, and branch 1 forwards a
 * Throwable, an untyped value and a CoroutineContext. Branches 2 to 12 and the default forward a
 * receiver scope, a Composer and an unboxed Integer to screen-level helpers. The fields have no
 * fixed meaning: which slot holds what differs per branch, and only the casts in invoke record it.
 */
package androidx.compose.material3.carousel;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import app.zendario.ZendaRioViewModel;
import app.dubbing.tabs.AudioSettingOverlayKt;
import app.dubbing.tabs.DubbingEditViewModel;
import app.music.MusicListOverlayKt;
import app.music.MusicListViewModel;
import app.points.detailcard.PointDetailCardKt;
import app.privacy.PageItemHelpers;
import app.privacy.PrivacyViewModel;
import app.theme.AppThemeKt;
import app.theme.AppThemeScope;
import app.theme2.ScreenThemeConfig;
import app.topic.TopicScreenKt;
import app.topic.TopicViewModel;
import app.topic2.TopicDetailContentKt;
import app.topic2.TopicDetailViewModel;
import app.avatar.UserGridHelpers;
import app.avatar.UserGridSpec;
import app.analytics2.PageTracker;
import zendario.widget.PermissionLevel;
import appcore.ComponentActivityRef;
import creator.album.CreatorAlbumScreenKt;
import creator.album.CreatorAlbumViewModel;
import pointlist.LazyItemSpec;
import phyl.UserBlockDialogs;
import scrollstate.ScrollStateHolder;
import sylador.VisibilitySettingsBottomSheetDialogKt;

import com.callelor.moment.common.bean.topic.TopicItem;

import java.util.Map;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class b_2 implements Function3 {
    // selects which lambda body this instance runs
    public final int b;
    /**
     * Its type depends on the branch, for example a MutableState for branches 2, 4, 5 and 12, or a
     * String for branch 11.
     */
    public final Object bbb;
    /**
     * Holds, for example, the Shape in branch 0 and a LazyItemSpec in branch 12.
     */
    public final Object bbhc;
    /**
     * Holds, for example, the Density in both branch 0 and branch 12.
     */
    public final Object bbjn;

    /**
     * Constructor for branch 12 only. It stores the Density in bbjn and the MutableState in bbb,
     * which matches the slots that case 12 casts, so its arguments need not follow slot order.
     */
    public b_2(Density density, MutableState mutableState, LazyItemSpec lazyItemSpec) {
        this.b = 12;
        this.bbjn = density;
        this.bbb = mutableState;
        this.bbhc = lazyItemSpec;
    }

    /**
     * Stores the three objects in slot order and lets i choose the branch. The caller must pass
     * the types that the chosen branch casts to, or invoke throws ClassCastException; with i = 11,
     * for example, obj must be a String and obj2 and obj3 Function0 values.
     */
    public b_2(Object obj, Object obj2, Object obj3, int i) {
        this.b = i;
        this.bbb = obj;
        this.bbhc = obj2;
        this.bbjn = obj3;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Object result;
        // Numbers outside 0 to 12, such as 13 or -1, fall to the default branch, which expects a
        // PermissionLevel, a String and a Function1 in its slots.
        switch (this.b) {
            case 0:
                result = CarouselItemScopeImpl.b((CarouselItemScopeImpl) this.bbb, (Shape) this.bbhc, (Density) this.bbjn, (Path) obj, (Size) obj2, (LayoutDirection) obj3);
                return result;
            case 1:
                // Both the first captured object and the second argument are passed on uncast as
                // Object, so any types are accepted there; only the other values are narrowed.
                result = kotlinx.coroutines.channels.bbhc_2.bbb(this.bbb, (kotlinx.coroutines.channels.bbhc_2) this.bbhc, (ScrollStateHolder) this.bbjn, (Throwable) obj, obj2, (CoroutineContext) obj3);
                return result;
            case 2:
                // From this branch through the default, the third argument is a boxed Integer that
                // is unboxed before the call, so a null throws NullPointerException.
                result = PageItemHelpers.pageItemContent((MutableState) this.bbb, (PrivacyViewModel) this.bbhc, (State) this.bbjn, (AppThemeScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            case 3:
                result = AppThemeKt.invokeScreenLambda((ScreenThemeConfig) this.bbb, (Modifier) this.bbhc, (Function3) this.bbjn, (AppThemeScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            case 4:
                result = AudioSettingOverlayKt.buildCharacterVoicePanel((MutableState) this.bbb, (DubbingEditViewModel) this.bbhc, (ZendaRioViewModel) this.bbjn, (AnimatedVisibilityScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            case 5:
                result = MusicListOverlayKt.musicListContent((MutableState) this.bbb, (MusicListViewModel) this.bbhc, (State) this.bbjn, (BoxScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            case 6:
                result = CreatorAlbumScreenKt.albumVisibleContent((CreatorAlbumViewModel) this.bbb, (State) this.bbhc, (MutableState) this.bbjn, (AnimatedVisibilityScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            case 7:
                result = CreatorAlbumScreenKt.cameraItem((PageTracker) this.bbb, (Map) this.bbhc, (Function0) this.bbjn, (LazyGridItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            case 8:
                result = TopicScreenKt.topicScreenContent((TopicViewModel) this.bbb, (Function1) this.bbhc, (State) this.bbjn, (AppThemeScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            case 9:
                result = TopicDetailContentKt.TopicHeaderItem((TopicItem) this.bbb, (TopicDetailViewModel) this.bbhc, (State) this.bbjn, (LazyGridItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            case 10:
                result = UserGridHelpers.userGridItem((ComponentActivityRef) this.bbb, (UserGridSpec) this.bbhc, (State) this.bbjn, (AppThemeScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            case 11:
                result = UserBlockDialogs.cardContent((String) this.bbb, (Function0) this.bbhc, (Function0) this.bbjn, (ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            case 12:
                // The third slot is passed first here, which is why the dedicated constructor puts
                // the Density in bbjn.
                result = PointDetailCardKt.detailListItem((Density) this.bbjn, (MutableState) this.bbb, (LazyItemSpec) this.bbhc, (LazyItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
            default:
                result = VisibilitySettingsBottomSheetDialogKt.visibilitySheetContent((PermissionLevel) this.bbb, (String) this.bbhc, (Function1) this.bbjn, (ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
                return result;
        }
    }
}
