/*
 * Sends a status query in the background with a caller-supplied parameter map, guarded against
 * overlapping queries by a static running flag. Failures from the guard steps go to a
 * ResponseCallback. handleResult does not forward the parsed result; the listener is handed to
 * PayRequest.postRequest instead. start() posts to the main looper so the task is built and
 * executed there; onPreExecute claims the flag and handleResult releases it.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LocalError;

import java.util.Map;

import app.util.AppConfig;
import app.util.NetUtils;
import app.util.TaskRunner;
import pay.net.ResponseCallback;
import pay.util.PayRequest;
import app.pay.sdk.callback.PayCallback;

public class QueryTask extends AsyncTask<Object, Void, ResultModel> {

    private static boolean running = false;
    private Context context;
    private PayCallback callback;
    private Map<String, Object> params;
    protected ResponseCallback listener;

    /**
     * Exceptions are swallowed without logging and give a null result; handleResult ignores the
     * result either way.
     */
    protected ResultModel queryStatus(Object... arg0) {
        try {
            String content = PayRequest.postRequest(context, AppConfig.queryUrl, params, listener);
            return PayRequest.parseResult(content);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Does no more than release the running flag, which lets the next start() go ahead.
     */
    protected void handleResult(ResultModel result) {
        super.onPostExecute(result);
        running = false;
    }

    public static final synchronized void start(final Context context,  final Map<String, Object> params,
                                                final ResponseCallback listener) {
        if (running) {
            if (null != listener)
                listener.onFailure(LocalError.EXECUTING.value(), String.format("%s", LocalError.EXECUTING.parse()));
            return;
        }
        final Context appContext = context.getApplicationContext();
        Handler handler = new Handler(appContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                TaskRunner.execute(new QueryTask(appContext,params,listener));
            }
        });
    }

    private QueryTask(Context context,  Map<String, Object> params,ResponseCallback listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Catches a task that got past start's check before an earlier task set running.
        if (running) {
            if (null != listener)
                listener.onFailure(LocalError.EXECUTING.value(), String.format("%s", LocalError.EXECUTING.parse()));
            this.cancel(true);
            return;
        }
        // With no connection the task is cancelled before running is set, so a later query is not
        // blocked.
        if (!NetUtils.isNetworkAvailable(context)) {
            if (null != listener) listener.onFailure(LocalError.NETERROR.value(), LocalError.NETERROR.parse());
            this.cancel(true);
            return;
        }
        running = true;
    }

    @Override
    protected void onPostExecute(ResultModel result) {
        handleResult(result);
    }

    @Override
    protected ResultModel doInBackground(Object... arg0) {
        return queryStatus(arg0);
    }

}
