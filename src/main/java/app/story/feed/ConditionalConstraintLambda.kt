/*
 * A constraint block that pins a composable's bottom above one of two references and aligns its
 * start with targetRef.
 */
package app.story.feed

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import app.layout.LayoutDimens

// 根据状态选择锚点引用与边距
class ConditionalConstraintLambda(
    private val centered: Boolean,
    private val targetRef: ConstrainedLayoutReference,
    private val useBias: Boolean,
    private val bottomRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            // centered is checked first, so bottomRef and the interactive margin apply only when
            // centered is false and useBias is true; every other case links to targetRef.top with
            // no margin.
            when {
                centered -> bottom.linkTo(targetRef.top)
                useBias ->
                    bottom.linkTo(bottomRef.top, LayoutDimens.getSameTemplateInteractiveMargin().dp)

                else -> bottom.linkTo(targetRef.top)
            }
            start.linkTo(targetRef.start)
        }
    }
}
