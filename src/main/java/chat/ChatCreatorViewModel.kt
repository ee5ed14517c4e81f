package chat

import kotlin.coroutines.Continuation

/**
 * The creator chat's view model type, as the app's singletons name it.
 */
interface ChatCreatorViewModel {
    /**
     * The continuation-passing form of its suspending process step (resumed by SuspendResumeState):
     * the step never suspends, so the input comes back at once.
     */
    fun process(input: Any?, continuation: Continuation<Any?>): Any? = input
}
