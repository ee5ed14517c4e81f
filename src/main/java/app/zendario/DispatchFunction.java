/*
 * Adapts a one-argument callback by pairing a captured String key with the argument and forwarding
 * both to a static target chosen by kind, so one class serves feedback states, dialog states,
 * tabs, image load states, feed items, animations and task specs. Each case casts the argument to
 * the type its target takes and returns the target's result unchanged.
 */
package app.zendario;

import com.callelor.moment.common.bean.dubbing.VoiceTabInfo;
import com.callelor.moment.common.bean.user.FollowType;

import kotlin.jvm.functions.Function1;

import zendario.state.RoundFeedbackState;
import app.feed.gesture.HeartAnimation;
import app.feed.gesture.HeartAnimationStore;
import app.friends.FriendsViewModel;
import app.home.HomeFeedViewModel;
import app.messagetypes.AiGeneratePicCardKt;
import app.publish.policy.AppBootstrapper;
import app.publish.policy.TaskSpec;
import app.push.banner.TopBannerDialogState;
import app.brinonex.BrinoNexItem;
import coil3.compose.AsyncImagePainter;
import draft.completion.DraftCompletionDialogState;
import dubbing.voice.VoiceTrialViewModel;
import follow.FollowListViewModel;

public final class DispatchFunction implements Function1 {
    /**
     * Kind is stored unchecked; values above 16 and negatives all land in the default case.
     */
    public DispatchFunction(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    /**
     * Passed as the first argument to every target, ahead of the cast argument.
     */
    public final String key;
    public final int kind;




    @Override
    public Object invoke(Object obj) {
        // A mismatch between kind and argument type throws ClassCastException at the cast; a null
        // argument passes any of the casts.
        switch (kind) {
            // Kinds 0 and 1 take a RoundFeedbackState and go to ZendaRioViewModel.
            case 0: {
                RoundFeedbackState it = (RoundFeedbackState) obj;
                return ZendaRioViewModel.onCaptionChanged(key, it);
            }
            case 1: {
                RoundFeedbackState it = (RoundFeedbackState) obj;
                return ZendaRioViewModel.onCancelAll(key, it);
            }
            // Kinds 2 and 3 test a dialog state against the key through ProjectPushListenerJob.
            case 2: {
                DraftCompletionDialogState it = (DraftCompletionDialogState) obj;
                return ProjectPushListenerJob.matchesProjectId(key, it);
            }
            case 3: {
                TopBannerDialogState it = (TopBannerDialogState) obj;
                return ProjectPushListenerJob.matchesPushProject(key, it);
            }
            case 4: {
                VoiceTabInfo it = (VoiceTabInfo) obj;
                return VoiceTrialViewModel.matchesTabValue(key, it);
            }
            // Kinds 5 to 7 take the Loading, Success and Error states of AsyncImagePainter, each
            // going to its own target.
            case 5: {
                AsyncImagePainter.State.Loading it = (AsyncImagePainter.State.Loading) obj;
                return AiGeneratePicCardKt.logImageLoadStart(key, it);
            }
            case 6: {
                AsyncImagePainter.State.Success it = (AsyncImagePainter.State.Success) obj;
                return AiGeneratePicCardKt.logImageLoadSuccess(key, it);
            }
            case 7: {
                AsyncImagePainter.State.Error it = (AsyncImagePainter.State.Error) obj;
                return AiGeneratePicCardKt.logImageLoadFailure(key, it);
            }
            case 8: {
                FollowType it = (FollowType) obj;
                return FollowListViewModel.isTabMatching(key, it);
            }
            // Kinds 9 to 11 match a BrinoNexItem against the key, by story id or by user id.
            case 9: {
                BrinoNexItem it = (BrinoNexItem) obj;
                return FriendsViewModel.matchesStoryId(key, it);
            }
            case 10: {
                BrinoNexItem it = (BrinoNexItem) obj;
                return HomeFeedViewModel.matchesStoryId(key, it);
            }
            case 11: {
                BrinoNexItem it = (BrinoNexItem) obj;
                return HomeFeedViewModel.matchesUserId(key, it);
            }
            case 12: {
                HeartAnimation it = (HeartAnimation) obj;
                return HeartAnimationStore.matchesId(key, it);
            }
            // Kinds 13 to 16 all take a TaskSpec and differ only in which AppBootstrapper target
            // receives it.
            case 13: {
                TaskSpec it = (TaskSpec) obj;
                return AppBootstrapper.matchesTaskTag(key, it);
            }
            case 14: {
                TaskSpec it = (TaskSpec) obj;
                return AppBootstrapper.matchesTaskName(key, it);
            }
            case 15: {
                TaskSpec it = (TaskSpec) obj;
                return AppBootstrapper.matchesTaskStatus(key, it);
            }
            // Kind 16 and every unlisted kind arrive here, so a wrong kind surfaces as a TaskSpec
            // cast failure rather than as an error about the kind.
            default: {
                TaskSpec it = (TaskSpec) obj;
                return AppBootstrapper.matchesTaskPopup(key, it);
            }
        }
    }
}
