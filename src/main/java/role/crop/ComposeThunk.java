/*
 * Zero-argument function that captures five values and, when invoked, forwards them to one of
 * eleven click or confirm helpers chosen by variant. The five slots are untyped Object fields
 * reused across variants, so the meaning of data, content, state, step and uploadedUri changes per
 * case, and invoke restores the types by casting. Several constructors fill the same fields in
 * different orders. Three of them fix the variant (3, 8 or 10), while the others take it as an
 * argument.
 */
package role.crop;

import addstory.AddStoryCardKt;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.callelor.moment.home.page.home.comment.data.AuthorInfo;

import app.comment2.CommentItem;

import comment.ui.CommentAuthorViewKt;
import comment.ui.CommentItemViewKt;

import app.jalrarel.CreatorUiState;

import zendario.state.QueueState;

import zendario.customstyle.flow.CustomStyleScreenKt;
import zendario.customstyle.flow.CustomStyleViewModel;

import app.zendario.enrich.QuateVikViewModel;
import app.zendario.enrich.OverviewStoryViewKt;

import app.story.feed.BrinoNexCardKt;

import highlight.HighlightRange;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

import app.zendario.imagestate.ModifyRoleData;
import app.zendario.imagestate.ModifyRoleScreenKt;
import app.zendario.imagestate.ModifyRoleViewModel;

import app.publish.widget.WeChatAutoShareBannerKt;

import app.brinonex.BrinoNexConfig;
import app.brinonex.BrinoNexItem;

import customstyle.widget.CustomStyleDetailScreenKt;

public final class ComposeThunk implements Function0 {


    /**
     * Maps crop to data, fileName to step, viewModel to content, galleryLauncher to state and
     * currentStep to uploadedUri. For variant 0, invoke reads these back as RoleCropInitParam,
     * String, RoleCropViewModel, Integer and MutableState.
     */
    public  ComposeThunk(Object crop, String fileName, Object viewModel, Object galleryLauncher, Object currentStep, int nullMark) {
        super();
        this.variant = nullMark;
        this.data = crop;
        this.step = fileName;
        this.content = viewModel;
        this.state = galleryLauncher;
        this.uploadedUri = currentStep;
    }


    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The casts run only here, so a slot filled with the wrong object for its variant fails
        // with ClassCastException at click time, not at construction.
        switch (this.variant) {
            case 0:
                return RoleCropScreenKt.onCropConfirm(((RoleCropInitParam) this.data), ((RoleCropViewModel) this.content), ((Integer) this.state), ((String) this.step), ((MutableState) this.uploadedUri));


            case 1:
                // Variants 1 and 2 pass the same four MutableState slots in the order uploadedUri,
                // content, state, step. Only the first argument differs: a State for the step
                // update, and the view model for submit.
                return CustomStyleScreenKt.updateStepState(((State) this.data), ((MutableState) this.uploadedUri), ((MutableState) this.content), ((MutableState) this.state), ((MutableState) this.step));


            case 2:
                return CustomStyleScreenKt.submitStep(((CustomStyleViewModel) this.data), ((MutableState) this.uploadedUri), ((MutableState) this.content), ((MutableState) this.state), ((MutableState) this.step));


            case 3:
                return CustomStyleDetailScreenKt.onSaveClick((CoroutineScope) this.data, (MutableState) this.uploadedUri, (String) this.step, (Function1) this.content, (Function0) this.state);


            case 4:
                return AddStoryCardKt.onCreateClick(((CreatorUiState) this.data), ((Function3) this.content), ((Function0) this.state), ((Function0) this.step), ((MutableState) this.uploadedUri));


            case 5:
                return OverviewStoryViewKt.onGenerateClick(((QueueState) this.data), ((Function0) this.content), ((Function0) this.state), ((QuateVikViewModel) this.step), ((MutableState) this.uploadedUri));


            case 6:
                return ModifyRoleScreenKt.onSaveRole(((Function2) this.data), ((ModifyRoleData) this.content), ((ModifyRoleViewModel) this.state), ((String) this.step), ((State) this.uploadedUri));


            case 7:
                return CommentAuthorViewKt.onInviteClick((AuthorInfo) this.data, (String) this.step, (String) this.content, ((HighlightRange) this.state), (CoroutineScope) this.uploadedUri);


            case 8:
                return CommentItemViewKt.onReplyPress((Function2) this.data, (Function1) this.content, (String) this.step, (CommentItem) this.state, (MutableState) this.uploadedUri);


            case 9:
                return BrinoNexCardKt.onFollowClick((BrinoNexItem) this.data, (String) this.step, (BrinoNexConfig) this.content, (String) this.state, (String) this.uploadedUri);


            default:
                // Covers variant 10 and any value above 9 or below 0. The String constructor fills
                // the slots so that its five arguments reach onCancelClick in the order given.
                return WeChatAutoShareBannerKt.onCancelClick(((String) this.step), ((String) this.data), ((String) this.content), ((String) this.state), ((MutableState) this.uploadedUri));


        }
    }


    /**
     * Read only in invoke; never changes after construction.
     */
    public final int variant;


    public final Object content;


    public final Object data;


    public final Object state;


    public final Object step;


    public final Object uploadedUri;


    /**
     * Maps type to data, viewModel to content, promptTokenAdapter to state, responseTokenAdapter
     * to step and the State to uploadedUri. The last slot is typed State, which suits variants
     * that read uploadedUri as State or MutableState, such as 4, 5 and 6.
     */
    public ComposeThunk(Object type, Object viewModel, Object promptTokenAdapter, Object responseTokenAdapter, State debounceHandler, int variant) {
        super();
        this.variant = variant;
        this.data = type;
        this.content = viewModel;
        this.state = promptTokenAdapter;
        this.step = responseTokenAdapter;
        this.uploadedUri = debounceHandler;
    }


    public ComposeThunk(String viewModel, String promptTokenAdapter, String responseTokenAdapter, String nullMark, MutableState mutableValue) {
        super();
        this.variant = 10;
        this.step = viewModel;
        this.data = promptTokenAdapter;
        this.content = responseTokenAdapter;
        this.state = nullMark;
        this.uploadedUri = mutableValue;
    }


    /**
     * The four MutableState parameters land in uploadedUri, content, state and step in that order.
     * This matches the argument order variants 1 and 2 pass along.
     */
    public ComposeThunk(Object type, MutableState viewModel, MutableState promptTokenAdapter, MutableState responseTokenAdapter, MutableState coroutineScope, int variant) {
        super();
        this.variant = variant;
        this.data = type;
        this.uploadedUri = viewModel;
        this.content = promptTokenAdapter;
        this.state = responseTokenAdapter;
        this.step = coroutineScope;
    }


    /**
     * Fixes variant 8 and stores each argument in the field of the same name, which is exactly the
     * layout case 8 reads back.
     */
    public ComposeThunk(Function2 data, Function1 content, String step, CommentItem state, MutableState uploadedUri) {
        super();
        this.variant = 8;
        this.data = data;
        this.content = content;
        this.step = step;
        this.state = state;
        this.uploadedUri = uploadedUri;
    }


    /**
     * Fixes variant 3. Because field names match parameter names, onSaveClick receives the scope,
     * MutableState, String and both callbacks as passed.
     */
    public ComposeThunk(CoroutineScope data, MutableState uploadedUri, String step, Function1 content, Function0 state) {
        super();
        this.variant = 3;
        this.data = data;
        this.uploadedUri = uploadedUri;
        this.step = step;
        this.content = content;
        this.state = state;
    }



}
