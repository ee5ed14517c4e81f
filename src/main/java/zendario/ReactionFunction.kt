package zendario

import zendario.state.ReactionType
import zendario.state.RoundFeedbackState

/**
 * Round-feedback change that sets the round's like state: applied before a reaction is sent, and
 * with the earlier state again when the server refuses it. A state of another round stays as it is.
 */
class ReactionFunction(
    private val item: RoundFeedbackState,
    private val likeState: ReactionType,
    private val kind: Int,
) : (RoundFeedbackState?) -> RoundFeedbackState? {
    override fun invoke(state: RoundFeedbackState?): RoundFeedbackState? =
        if (state?.anchorId == item.anchorId) state?.copy(likeState = likeState, feedbackAcked = false) else state
}
