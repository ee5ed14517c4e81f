/*
 * Bundles one of five fixed argument sets into a single Function2 and forwards a later
 * two-argument call to the matching top-level function. Each constructor fixes a kind code and
 * spreads its arguments over six shared Object fields, and which field a value lands in differs by
 * constructor. invoke switches on kind, casts each field back to the type that constructor
 * accepted and appends the two call arguments. Kinds 0, 1 and 4 treat those arguments as a
 * Composer and an Integer, so the object acts as composable content. Kind 2 takes a ReportItem and
 * a string instead, and kind 3 takes two strings.
 */
package customstyle.widget;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;

import app.comment2.CommentViewModel;
import app.feed.dialog.MoreDialogKt;

import mellazo.typing.CreatorAlbumViewModel;

import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDetailData;
import com.callelor.moment.home.page.home.feed.dialog.ReportItem;

import comment.ui.CommentOverlayKt;
import comment.ui.ReplyItemViewKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import report.ReportRequest;

public final class ComposableDispatchLambda implements Function2 {
    /**
     * Set only by the constructors, to 4, 0, 3, 1 or 2. invoke has no case for 4, so that kind
     * runs through the default branch.
     */
    public final int kind;
    /**
     * Field names don't track contents: stateHolder, for instance, is a MutableState for kinds 0
     * and 4 but a String for kinds 1 to 3.
     */
    public final Object stateHolder;
    public final Object info;
    public final Object session;
    public final Object text;
    public final Object callback;
    public final Object handler;

    public ComposableDispatchLambda(MutableState stateHolder, State info, Density session, State text, MutableFloatState callback, List handler) {
        this.kind = 4;
        this.stateHolder = stateHolder;
        this.info = info;
        this.session = session;
        this.text = text;
        this.callback = callback;
        this.handler = handler;
    }

    public ComposableDispatchLambda(CustomStyleDetailData info, CoroutineScope session, String text, Function2 callback, Function0 handler, MutableState state) {
        this.kind = 0;
        this.info = info;
        this.session = session;
        this.text = text;
        this.callback = callback;
        this.handler = handler;
        this.stateHolder = state;
    }

    /**
     * Java picks this kind-3 overload over the kind-1 one only when the fourth and fifth arguments
     * are Strings. Two Function0 values in those positions select kind 1.
     */
    public ComposableDispatchLambda(String text, String info, String session, String callback, String handler, String state) {
        this.kind = 3;
        this.text = text;
        this.info = info;
        this.session = session;
        this.callback = callback;
        this.handler = handler;
        this.stateHolder = state;
    }

    public ComposableDispatchLambda(String text, String info, String session, Function0 handler, Function0 callback, String state) {
        this.kind = 1;
        this.text = text;
        this.info = info;
        this.session = session;
        this.handler = handler;
        this.callback = callback;
        this.stateHolder = state;
    }

    public ComposableDispatchLambda(CommentViewModel info, String text, ReportRequest session, String callback, String handler, String state) {
        this.kind = 2;
        this.info = info;
        this.text = text;
        this.session = session;
        this.callback = callback;
        this.handler = handler;
        this.stateHolder = state;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // A value that does not fit the cast for its kind fails with ClassCastException when
        // invoke runs, not when the object is built.
        switch (kind) {
            case 0:
                return CustomStyleDetailScreenKt.StyleNameSection((CustomStyleDetailData) info, (CoroutineScope) session, (String) text, (Function2) callback, (Function0) handler, (MutableState) stateHolder, (Composer) arg0, (Integer) arg1);
            case 1:
                return CreatorAlbumViewModel.renderTypingInput((String) text, (String) info, (String) session, (Function0) handler, (Function0) callback, (String) stateHolder, (Composer) arg0, (Integer) arg1);
            case 2:
                return CommentOverlayKt.submitReport((CommentViewModel) info, (String) text, (ReportRequest) session, (String) callback, (String) handler, (String) stateHolder, (ReportItem) arg0, (String) arg1);
            case 3:
                return ReplyItemViewKt.logCommentEvent((String) text, (String) info, (String) session, (String) callback, (String) handler, (String) stateHolder, (String) arg0, (String) arg1);
            default:
                return MoreDialogKt.MoreDialogContent((MutableState) stateHolder, (State) info, (Density) session, (State) text, (MutableFloatState) callback, (List) handler, (Composer) arg0, (Integer) arg1);
        }
    }
}
