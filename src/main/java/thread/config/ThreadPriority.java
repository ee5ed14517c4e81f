/*
 * Constant holder: MAX_THREAD_NICE is -19, and on Linux a lower nice value means higher priority.
 */
package thread.config;

public final class ThreadPriority {
   public static final int $stable = 0;
   public static final ThreadPriority INSTANCE = new ThreadPriority();
   public static final int MAX_THREAD_NICE = -19;
}
