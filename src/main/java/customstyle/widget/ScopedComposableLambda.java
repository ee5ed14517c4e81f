/*
 * Turns one MutableState into a three-argument composable callback whose first argument changes
 * meaning with kind. That argument is a box scope, an inner composable function, a modifier, a
 * lazy list item scope or a lazy grid item scope. invoke casts it, unboxes the changed flags and
 * calls the matching content function with the state first. The same state object is handed to
 * every call, so whatever a callee writes to it is seen by later calls.
 */
package customstyle.widget;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import mellazo.typing.CommentSelectLambda;

import app.topic.TopicListContentKt;
import app.topic2.TopicDetailContentKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import settings.SettingScreenKt;

public final class ScopedComposableLambda implements Function3 {
    public final int kind;
    public final MutableState state;

    /**
     * kind is not checked. Values 0 to 4 map to their own cases, and every other value reaches the
     * grid empty-content case.
     */
    public ScopedComposableLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        switch (kind) {
            case 0: {
                BoxScope scope = (BoxScope) arg0;
                Composer composer = (Composer) arg1;
                int changed = (Integer) arg2;
                return CustomStyleDetailScreenKt.StyleMoreButton(state, scope, composer, changed);
            }
            // Kinds 1 and 2 both receive a Function2 as the first argument and forward it
            // unchanged to the callee.
            case 1: {
                Function2 function = (Function2) arg0;
                Composer composer = (Composer) arg1;
                int changed = (Integer) arg2;
                return StyleInfoEditScreenKt.nameInputDecoration(state, function, composer, changed);
            }
            case 2: {
                Function2 function = (Function2) arg0;
                Composer composer = (Composer) arg1;
                int changed = (Integer) arg2;
                return CommentSelectLambda.renderCommentSelect(state, function, composer, changed);
            }
            case 3: {
                // Kind 3 expects a Modifier, so passing a scope here would fail the cast.
                Modifier modifier = (Modifier) arg0;
                Composer composer = (Composer) arg1;
                int changed = (Integer) arg2;
                return SettingScreenKt.LogoutItem(state, modifier, composer, changed);
            }
            case 4: {
                LazyItemScope scope = (LazyItemScope) arg0;
                Composer composer = (Composer) arg1;
                int changed = (Integer) arg2;
                return TopicListContentKt.EmptyTopicItem(state, scope, composer, changed);
            }
            default: {
                LazyGridItemScope scope = (LazyGridItemScope) arg0;
                Composer composer = (Composer) arg1;
                int changed = (Integer) arg2;
                return TopicDetailContentKt.EmptyContent(state, scope, composer, changed);
            }
        }
    }
}
