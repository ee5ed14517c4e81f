/*
 * Adapts three different one-argument callbacks to Function1, each closing over a flag, an index
 * and two stored values. The callbacks pick a media file on the custom style screen, toggle follow
 * state in a follow tab, or react to a swipe-state change on a story card. invoke casts the
 * incoming value to the type the selected kind consumes and forwards it after the stored values.
 */
package zendario.customstyle.flow;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.callelor.moment.common.bean.user.BaseUserInfo;
import com.callelor.moment.common.bean.user.FollowType;

import feed.groupleave.StoryGroupPlayTracker;

import follow.FollowTabData;
import follow.ToggleFollowLambda;

import app.story.feed.BrinoNexCardKt;

import gallery.MediaStoreFile;

import kotlin.jvm.functions.Function1;

public final class FollowFunction implements Function1 {
    public final int kind;
    public final boolean flag;
    public final int index;
    public final Object target;
    public final Object state;

    public FollowFunction(boolean flag, int index, Object target, State state, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.index = index;
        this.target = target;
        this.state = state;
    }

    /**
     * Fixes kind at 1 and takes the index last. target carries the FollowType and state carries
     * the BaseUserInfo that case 1 casts back.
     */
    public FollowFunction(boolean flag, FollowType target, BaseUserInfo state, int index) {
        this.kind = 1;
        this.flag = flag;
        this.target = target;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                CustomStyleViewModel viewModel = (CustomStyleViewModel) this.target;
                MutableState state = (MutableState) this.state;
                MediaStoreFile mediaFile = (MediaStoreFile) value;
                return CustomStyleScreenKt.onMediaSelected(flag, index, viewModel, state, mediaFile);
            }
            case 1: {
                FollowType target = (FollowType) this.target;
                BaseUserInfo state = (BaseUserInfo) this.state;
                int index = this.index;
                FollowTabData tabData = (FollowTabData) value;
                return ToggleFollowLambda.toggleFollowAt(flag, target, state, index, tabData);
            }
            // Kind 2 and any other unhandled kind expect two State values and receive a
            // StoryGroupPlayTracker.
            default: {
                State target = (State) this.target;
                State state = (State) this.state;
                StoryGroupPlayTracker tracker = (StoryGroupPlayTracker) value;
                return BrinoNexCardKt.onSwipeStateChanged(flag, index, target, state, tracker);
            }
        }
    }
}
