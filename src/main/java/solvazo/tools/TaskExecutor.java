/*
 * Singleton wrapper around one thread pool that runs SwingWorker tasks in the background and can
 * be stopped and replaced with a fresh pool.
 */
package solvazo.tools;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private ThreadPoolExecutor executor;
    
    private TaskExecutor() {
        // Two core threads and at most five. Extra threads exit after five idle seconds. Extra
        // threads start only once the five-slot queue is full, and a submit beyond five running
        // plus five queued is rejected by the default handler with an exception.
        executor = new ThreadPoolExecutor(2, 
                5, // max threads
                5L, TimeUnit.SECONDS, // 5 secs
                new ArrayBlockingQueue(5));    
    }
    
    public static TaskExecutor getInstance() {
        return INSTANCE;        
    }
    
    public final boolean isShuttingDown() {
        return this.executor.isTerminating();
    }
    
    public final void shutdownAndAwait() {
        // Does nothing while no task is running, so an idle pool is never shut down or replaced.
        if (executor.getActiveCount() > 0) {
            System.out.println("Shutting down " + executor.getActiveCount() + " threads");
            executor.shutdownNow();
            
            try {
                if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                    System.err.println("Pool did not terminate");
                }
            } catch (InterruptedException ie) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            
            // A new pool replaces the stopped one, so submitWorker keeps working after a shutdown.
            executor = new ThreadPoolExecutor(2, 
                5, // max threads
                5L, TimeUnit.SECONDS, // 5 secs
                new ArrayBlockingQueue(5));    
        }
    }
    
    public final int getActiveThreadCount() {
        return executor.getActiveCount();
    }
    
    public final void submitWorker(SwingWorker worker) {
        executor.submit(worker);
    }
}
