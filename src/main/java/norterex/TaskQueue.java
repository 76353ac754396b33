/*
 * Serialises tasks onto an executor. submit queues a task and hands a drain loop to the executor
 * only when none is active; that loop polls and runs tasks until the queue is empty. The queue and
 * the running flag are guarded by this object's monitor.
 */
package norterex;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs submitted tasks one after another on the executor. cancelAll drops the tasks not yet
 * started.
 */
final class TaskQueue {

    private static final Logger log = LogFactory.getLogger("norterex.ai.taskQueue");

    private final Executor executor;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean running;

    TaskQueue(Executor executor) {
        this.executor = executor;
    }

    void submit(Runnable task) {
        boolean start;
        synchronized (this) {
            queue.add(task);
            start = !running;
            running = true;
        }
        if (start) {
            executor.execute(this::drain);
        }
    }

    synchronized void cancelAll() {
        queue.clear();
    }

    private void drain() {
        while (true) {
            Runnable task;
            synchronized (this) {
                task = queue.poll();
                if (task == null) {
                    running = false;
                    return;
                }
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                log.error(e);
            }
        }
    }
}
