/*
 * Runs an AsyncTask on the shared thread pool, so tasks can run in parallel.
 */
package app.util;

import android.os.AsyncTask;

public class TaskRunner {

    public static void execute(AsyncTask<Object, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
