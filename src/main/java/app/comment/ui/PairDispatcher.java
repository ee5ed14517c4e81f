/*
 * Routes a two-argument call to one of 28 static targets chosen by the kind given at construction.
 * The two untyped arguments are cast and unboxed to whatever the chosen target takes. This lets
 * one Function2 class stand in for composable content, pointer handlers, item keys, coroutine
 * context folds and reflective type building. Instances share nothing, and each holds only its
 * kind.
 */
package app.comment.ui;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import com.callelor.moment.common.bean.points.AssetRecord;
import com.callelor.moment.common.bean.topic.TopicItem;
import com.callelor.moment.common.bean.user.BaseStory;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

import kotlinx.coroutines.cx_2;

import app.feed.dialog.DialogGestureKt;
import app.feed.gesture.MeasureLayoutLambda;
import app.publish.SwipeDismissGestureCoroutine;
import app.story.image.StoryImageCardKt;
import app.login.LoginPreviewKt;
import app.login.LoginScreenKt;
import app.dialog2.QueueDialog;
import app.dialog2.QueueDialogKt;
import app.dialog2.QueueDialogState;
import navigation.NavDisplayHostKt;
import meme.MemeScreenKt;
import memedata.MemeTemplate;
import settings.AboutScreenKt;
import app.moment.feed.MomentFeedPlaceholderKt;
import app.topic.TopicListContentKt;
import app.home.topic.TopicCardKt;
import app.profile.UserProfileScreenKt;
import app.points.detailcard.PointDetailCardKt;
import app.picker.AiChatCardKt;
import app.picker.AutoFitTextKt;
import app.picker.ShareDismissDragGesture;
import profilegrid.ProfileItem;
import coroutinecontext.ContextElementOps;
import threadcontext.ContextElementKey;
import threadcontext.Visibility;
import reflection.ReflectOps;

public final class PairDispatcher implements Function2 {
    /**
     * The kind is fixed for the object's life. The caller must pick a kind whose target matches
     * the arguments it will pass, because nothing is checked before the casts.
     */
    public final int kind;

    public PairDispatcher(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A wrong argument type throws ClassCastException at the cast. A null where an Integer,
        // Boolean or Long is unboxed throws NullPointerException before the target runs.
        switch (this.kind) {
            case 0:
                // This is a composable body: obj is the Composer and obj2 the changed flags. Kind
                // 0 is what PanelHeaderComposables wraps as its shared lambda.
                return PanelHeaderComposables.content((Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return StoryImageCardKt.onDurationChanged(((Boolean) obj).booleanValue(), ((Long) obj2).longValue());
            case 2:
                // Kinds 2, 3, 4 and 21 take a PointerInputChange and an Offset, the argument shape
                // of a Compose drag callback.
                return DialogGestureKt.onDragChange((PointerInputChange) obj, (Offset) obj2);
            case 3:
                return MeasureLayoutLambda.consumeDown((PointerInputChange) obj, (Offset) obj2);
            case 4:
                return SwipeDismissGestureCoroutine.consumeDown((PointerInputChange) obj, (Offset) obj2);
            case 5:
                return LoginPreviewKt.content((Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return LoginScreenKt.ignoreUnusedArgs((String) obj, (String) obj2);
            case 7:
                // Kinds 7 to 10 take an int first and a String second, each going to its own
                // target.
                return QueueDialog.noopPopupClick(((Integer) obj).intValue(), (String) obj2);
            case 8:
                return QueueDialogKt.noOpWithSelection(((Integer) obj).intValue(), (String) obj2);
            case 9:
                return QueueDialogState.noopPopupClick(((Integer) obj).intValue(), (String) obj2);
            case 10:
                return QueueDialogState.Factory.noopPopupClick(((Integer) obj).intValue(), (String) obj2);
            case 11:
                return NavDisplayHostKt.horizontalNoneTransition((AnimatedContentTransitionScope) obj, ((Integer) obj2).intValue());
            case 12:
                // Kinds 12, 16, 17 and 19 share an (int index, item) argument shape, where obj is
                // unboxed to int and obj2 is cast to the element type.
                return MemeScreenKt.templateKey(((Integer) obj).intValue(), (MemeTemplate) obj2);
            case 13:
                return AboutScreenKt.noOpStringCallback((String) obj, (String) obj2);
            case 14:
                return MomentFeedPlaceholderKt.placeholderA((Composer) obj, ((Integer) obj2).intValue());
            case 15:
                return MomentFeedPlaceholderKt.placeholderB((Composer) obj, ((Integer) obj2).intValue());
            case 16:
                return TopicListContentKt.topicItemKey(((Integer) obj).intValue(), (TopicItem) obj2);
            case 17:
                return TopicCardKt.storyKey(((Integer) obj).intValue(), (BaseStory) obj2);
            case 18:
                return UserProfileScreenKt.itemSpan((LazyGridItemSpanScope) obj, (ProfileItem) obj2);
            case 19:
                return PointDetailCardKt.assetItemKey(((Integer) obj).intValue(), (AssetRecord) obj2);
            case 20:
                return AutoFitTextKt.autoFitStep(((Integer) obj).intValue(), (AiChatCardKt) obj2);
            case 21:
                return ShareDismissDragGesture.consumeChange((PointerInputChange) obj, (Offset) obj2);
            case 22:
                // Kind 22 passes the Integer still boxed, so a null first argument reaches the
                // target instead of failing here. Kind 23 passes obj with no cast at all.
                return ContextElementOps.onElement((Integer) obj, (CoroutineContext.Element) obj2);
            case 23:
                return Visibility.mergeElement(obj, (CoroutineContext.Element) obj2);
            case 24:
                return Visibility.resolveElement((cx_2) obj, (CoroutineContext.Element) obj2);
            case 25:
                return Visibility.foldElement((ContextElementKey) obj, (CoroutineContext.Element) obj2);
            case 26:
                // Kind 26 and the default both take a KClass and a List. Kind 27, every higher
                // kind and any negative kind land in arrayType.
                return ReflectOps.parameterizedType((KClass) obj, (List) obj2);
            default:
                return ReflectOps.arrayType((KClass) obj, (List) obj2);
        }
    }
}
