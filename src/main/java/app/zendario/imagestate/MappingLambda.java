/*
 * Provides many stateless one-argument functions through a single class. The only captured value
 * is kind, and invoke casts its argument to the type the chosen target expects and returns that
 * target's result. The targets sit in helpers for several screens, including the role image
 * screen, preview button, emoji views, publish settings, album picker and creator album screen.
 * Because nothing but kind is stored, two instances with the same kind behave identically.
 */
package app.zendario.imagestate;

import android.view.View;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;

import com.callelor.moment.common.bean.zendario.QuateVikItem;
import com.callelor.moment.common.bean.user.BaseStory;
import com.callelor.moment.home.page.zendario.data.RoleItem;
import com.callelor.moment.home.page.data.ImageData;

import java.util.List;

import kotlin.jvm.functions.Function1;

import zendario.preview.PreviewBottomButtonKt;
import zendario.preview.PreviewBottomButtonViewModel;
import zendario.state.ShareChannel;
import zendario.widget.EmojiIconKt;
import zendario.widget.PermissionLevel;
import zendario.widget.PublishSettingsWidgetsKt;
import album.AlbumPickerKt;
import albumwidget.AlbumFolderKt;
import album.widget.AlbumGridContent;
import app.quatevik.QuateVikWidgets;
import app.quatevik.RoleItemViewKt;
import creator.album.CreatorAlbumScreenKt;
import gallery.AlbumFolder;
import gallery.MediaStoreFile;

public final class MappingLambda implements Function1 {
    public final int kind;

    /**
     * kind must be 0 to 28 to pick a specific case. Any other value, including negatives, falls
     * through to CreatorAlbumScreenKt.titleSpan.
     */
    public MappingLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0) {
        // Each case casts p0 without a check. An argument of the wrong type throws
        // ClassCastException, while a null passes the cast and reaches the target as null.
        switch (kind) {
            case 0:
                return ModifyRoleImagesKt.identityIntNoop((Integer) p0);
            case 1:
                return ModifyRoleImagesKt.onPreviewListChanged((List) p0);
            case 2:
                return ModifyRoleImagesKt.onPreviewProjectIdChanged((String) p0);
            // Cases 3 to 5 call static members of ModifyRoleViewModel rather than the
            // ModifyRoleImagesKt helpers used by cases 0 to 2.
            case 3:
                return ModifyRoleViewModel.emptyBytesCallback((byte[]) p0);
            case 4:
                return ModifyRoleViewModel.emptyImageCallback((ImageData) p0);
            case 5:
                return ModifyRoleViewModel.emptyQuateVikCallback((QuateVikItem) p0);
            case 6:
                return QuateVikWidgets.identityValue((Integer) p0);
            case 7:
                return QuateVikWidgets.identityIndex((Integer) p0);
            case 8:
                return RoleItemViewKt.noOpRoleItemClick((RoleItem) p0);
            case 9:
                return PreviewBottomButtonKt.onStoryIgnored((BaseStory) p0);
            case 10:
                return PreviewBottomButtonViewModel.ignorePublishedStory((BaseStory) p0);
            case 11:
                return PreviewBottomButtonViewModel.ignoreInitialStory((BaseStory) p0);
            case 12:
                return EmojiIconKt.releaseEmojiView((View) p0);
            case 13:
                return EmojiIconKt.onEmojiViewUpdate((View) p0);
            case 14:
                return PublishSettingsWidgetsKt.ignoreDialogVisibility((PermissionLevel) p0);
            case 15:
                return PublishSettingsWidgetsKt.ignoreShareChange((ShareChannel) p0);
            case 16:
                return PublishSettingsWidgetsKt.ignoreVisibilityChange((PermissionLevel) p0);
            case 17:
                return PublishSettingsWidgetsKt.dismissShareChannel((ShareChannel) p0);
            case 18:
                return PublishSettingsWidgetsKt.fadeTransition((AnimatedContentTransitionScope) p0);
            // Cases 19 to 23, 26, 28 and the default all take a LazyGridItemSpanScope. Mixing up
            // these kinds fails no cast, but it silently calls a different span function.
            case 19:
                return AlbumPickerKt.permissionItemSpan((LazyGridItemSpanScope) p0);
            case 20:
                return AlbumPickerKt.cameraItemSpan((LazyGridItemSpanScope) p0);
            case 21:
                return AlbumPickerKt.selectImageItemSpan((LazyGridItemSpanScope) p0);
            case 22:
                return AlbumPickerKt.cameraFirstSpan((LazyGridItemSpanScope) p0);
            case 23:
                return AlbumPickerKt.selectImageSpan((LazyGridItemSpanScope) p0);
            case 24:
                return AlbumFolderKt.albumFolderKey((AlbumFolder) p0);
            case 25:
                return AlbumGridContent.ignoreBoolean((Boolean) p0);
            case 26:
                return CreatorAlbumScreenKt.headerSpan((LazyGridItemSpanScope) p0);
            case 27:
                return CreatorAlbumScreenKt.photoKey((MediaStoreFile) p0);
            case 28:
                return CreatorAlbumScreenKt.permissionSpan((LazyGridItemSpanScope) p0);
            default:
                return CreatorAlbumScreenKt.titleSpan((LazyGridItemSpanScope) p0);
        }
    }
}
