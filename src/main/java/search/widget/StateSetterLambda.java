/*
 * Lets one Function1 class act as many one-argument callbacks on a shared MutableState. invoke()
 * casts its argument to the type that its classId expects and hands it, with the state, to a
 * helper in another screen file. An instance holds only the state and the id, so the same class
 * serves search, story list, feed, web view, measuring, text fitting, cropping and card code.
 */
package search.widget;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.IntSize;

import coil3.compose.AsyncImagePainter;

import kotlin.jvm.functions.Function1;

import app.feed.story.SingleFeedScreenKt;

import app.measure.MeasuredSizeKt;

import app.webview.WebViewScreenKt;

import app.picker.AutoFitTextKt;

import app.home.cooperation.MediaStoreSaver;

import app.storylist.StoryListScreenKt;

import app.points.detailcard.PointDetailCardKt;

import app.webview.BridgeSetupLambda;

import image.crop.ImageCropContentKt;

import home.feed.BaseStoryCardKt;

public final class StateSetterLambda implements Function1 {
    public final int classId;
    public final MutableState state;

    public StateSetterLambda(MutableState mutableState, int classId) {
        this.classId = classId;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Each case casts before calling. A Boolean passed for id 8, which expects an IntSize,
        // throws ClassCastException. A null passed to a Boolean case throws NullPointerException
        // at booleanValue().
        switch (this.classId) {
            case 0:
                return SearchUserItemKt.createFollowStateEffect(this.state, (DisposableEffectScope) obj);
            case 1:
                // Only the Success subtype is accepted here; any other AsyncImagePainter.State
                // fails the cast, whereas the default case takes the general State type.
                return MediaStoreSaver.onImageStateChanged(this.state, (AsyncImagePainter.State.Success) obj);
            case 2:
                return StoryListScreenKt.setOverlayVisible(this.state, ((Boolean) obj).booleanValue());
            case 3:
                return StoryListScreenKt.setDialogVisible(this.state, ((Boolean) obj).booleanValue());
            case 4:
                return StoryListScreenKt.setSheetVisible(this.state, ((Boolean) obj).booleanValue());
            case 5:
                return SingleFeedScreenKt.setRefreshFlag(this.state, ((Boolean) obj).booleanValue());
            case 6:
                return SingleFeedScreenKt.setDragFlag(this.state, ((Boolean) obj).booleanValue());
            case 7:
                return SingleFeedScreenKt.setStateFlag(this.state, ((Boolean) obj).booleanValue());
            case 8:
                return PointDetailCardKt.recordSize(this.state, (IntSize) obj);
            case 9:
                return MeasuredSizeKt.storeMeasuredSize(this.state, (IntSize) obj);
            case 10:
                return WebViewScreenKt.setFlag(this.state, ((Boolean) obj).booleanValue());
            case 11:
                return WebViewScreenKt.assignFlag(this.state, ((Boolean) obj).booleanValue());
            case 12:
                return BridgeSetupLambda.setTitleText(this.state, (String) obj);
            case 13:
                return BridgeSetupLambda.setWebViewVisible(this.state, ((Boolean) obj).booleanValue());
            case 14:
                return AutoFitTextKt.onTextPositioned(this.state, (LayoutCoordinates) obj);
            case 15:
                return AutoFitTextKt.onBoxPositioned(this.state, (LayoutCoordinates) obj);
            case 16:
                return ImageCropContentKt.updateOffsetState(this.state, (Offset) obj);
            // Ids 17 and above, and negative ids, all land here and treat the argument as
            // AsyncImagePainter.State.
            default:
                return BaseStoryCardKt.updateCardState(this.state, (AsyncImagePainter.State) obj);
        }
    }
}
