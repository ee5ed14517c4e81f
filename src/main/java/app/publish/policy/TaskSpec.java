/*
 * Read by this package's comparators for priority, popup type and delay, and handed to WorkQueue
 * for enqueueing and removal.
 */
package app.publish.policy;

public interface TaskSpec {

    ExistingWorkPolicy getExistingPolicy();

    EnqueueStrategy getConflictStrategy();

    long getDelayMillis();

    PopupType getPopupType();

    String getGroupId();

    String getId();

    boolean isPeriodic();

    int getPriority();

    String getTag();
}
