package app.block

import kotlinx.coroutines.CoroutineScope

/**
 * The block call run as a coroutine block (e.g. withContext(Dispatchers.IO, ...)): [useCase]
 * executes [action] on [userId] and its result is the block's result.
 */
class BlockUserAction(
    private val userId: String,
    private val action: Int,
    private val useCase: BlockUserUseCase,
) : suspend (CoroutineScope) -> BlockUserUseCase.Result {
    override suspend fun invoke(scope: CoroutineScope): BlockUserUseCase.Result = useCase.execute(userId, action)
}
