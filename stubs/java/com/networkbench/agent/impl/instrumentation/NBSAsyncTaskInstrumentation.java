// Stand-in for the Tingyun agent's NBSAsyncTaskInstrumentation (not served by any registry):
// the agent wraps AsyncTask.execute for tracing; here it just runs the task.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

public class NBSAsyncTaskInstrumentation {

    @SuppressWarnings("unchecked")
    public static AsyncTask execute(AsyncTask task, Object... params) {
        return task.execute(params);
    }
}
