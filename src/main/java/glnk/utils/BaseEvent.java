package glnk.utils;

/**
 * A task for TaskScheduler; its run() executes on the scheduler's thread.
 */
public abstract class BaseEvent implements Runnable {
}
