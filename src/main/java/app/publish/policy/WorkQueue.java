/*
 * Holds TaskSpec work that can be addressed per spec or by tag.
 */
package app.publish.policy;

public interface WorkQueue {

    void cancelByTag(String tag);

    void enqueue(TaskSpec spec);

    Class getWorkerClass();

    boolean tryRemove(TaskSpec spec);
}
