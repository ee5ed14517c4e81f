package app.publish.policy;

public abstract class DialogHandlerDefaults {

    /**
     * The default tryRemove of a WorkQueue: the queue and the spec are ignored and nothing is
     * removed.
     */
    public static boolean tryRemove(WorkQueue queue, TaskSpec spec) {
        return false;
    }
}
