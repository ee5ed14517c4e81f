package app.publish.policy

/**
 * A popup handed to AppBootstrapper. Kotlin states implement it with vals.
 */
interface TaskSpec {

    val existingPolicy: ExistingWorkPolicy?

    val conflictStrategy: EnqueueStrategy?

    /**
     * Delay in milliseconds; TieBreakComparator orders otherwise equal specs by it, ascending.
     */
    val delayMillis: Long

    val popupType: PopupType?

    val groupId: String?

    val id: String

    val isPeriodic: Boolean

    val priority: Int

    val tag: String?
}
