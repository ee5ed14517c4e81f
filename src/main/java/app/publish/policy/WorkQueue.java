package app.publish.policy;

/**
 * Queue operations keyed either by a TaskSpec or by a tag string.
 */
public interface WorkQueue {

    void cancelByTag(String tag);

    void enqueue(TaskSpec spec);

    Class getWorkerClass();

    /** Drops {@code spec} if this queue holds it; by default nothing is removed. */
    default boolean tryRemove(TaskSpec spec) { return false; }
}
