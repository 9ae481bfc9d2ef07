/*
 * Runs the SDK initialisation request in the background, one task at a time, and reports the
 * outcome through a PayCallback. start() turns the call away when another InfoTask is running or
 * when NetUtils.isInitDue says no init is due. Otherwise it posts to the main looper, so the task
 * is built and executed there. onPreExecute checks the running flag and the network again, then
 * claims the flag; doInBackground fetches and parses, and handleResult notifies the callback and
 * releases the flag.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.LocalError;
import dxtx.dj.pay.pay_util.enums.SdkMode;

import app.util.AppConfig;
import app.util.Logger;
import app.util.NetUtils;
import app.util.TaskRunner;
import pay.util.AppPrefs;
import pay.util.PayRequest;
import app.pay.sdk.callback.PayCallback;

public class InfoTask extends AsyncTask<Object, Void, ResultModel> {

    /**
     * Shared by every InfoTask instance: set in onPreExecute and cleared at the end of
     * handleResult. A task cancelled in onPreExecute leaves it untouched, because AsyncTask then
     * calls onCancelled instead of onPostExecute.
     */
    private static boolean running = false;
    private Context context;
    private PayCallback callback;

    /**
     * Any exception from the request or from parsing is printed and becomes a null result, which
     * handleResult reports as LocalError.NULL.
     */
    protected ResultModel fetchInfo(Object... arg0) {
        try {
            String content = PayRequest.initRequest(context, AppConfig.initUrl);
            return PayRequest.parseResult(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void handleResult(ResultModel result) {
        super.onPostExecute(result);
        if (null == result) {
            if (null != callback)
                callback.onFailure(LocalError.NULL.value(), String.format(LanguageHint.CHINA.Init.getErrorMsg() + "", LocalError.NULL.parse()));
        } else {
            int code = result.getErrorCode();
            // 100 is the success code; any other code is passed on with the server's message.
            if (code == 100) {
                NetUtils.recordInit(context);
                AppPrefs.clearNewUser(context);
                if (SdkMode.RELEASE != AppConfig.sdkMode)
                    Logger.debug("onPostExecute : " + result.toString());
                if (null != callback) callback.onSuccess(result);
            } else {
                if (null != callback) callback.onFailure(result.getErrorCode(), result.getMessage());
            }
        }
        // Cleared after the callbacks run, so a start() made from inside onSuccess or onFailure
        // still sees running and is refused with EXECUTING.
        running = false;
    }

    public static final synchronized void start(final Context context,  final  PayCallback callback) {
        if (running) {
            if (null != callback)
                callback.onFailure(LocalError.EXECUTING.value(), String.format( LanguageHint.CHINA.Init.getErrorMsg() + "", LocalError.EXECUTING.parse()));
            return;
        }
        // No callback is invoked on this early return.
        if (!NetUtils.isInitDue(context))
            return;
        final Context appContext = context.getApplicationContext();
        Handler handler = new Handler(appContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                TaskRunner.execute(new InfoTask(appContext,callback));
            }
        });
    }

    private InfoTask(Context context,  PayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Two start() calls made before either task gets here both pass start's check; the later
        // task is cancelled here.
        if (running) {
            if (null != callback)
                callback.onFailure(LocalError.EXECUTING.value(), String.format( LanguageHint.CHINA.Init.getErrorMsg() + "", LocalError.EXECUTING.parse()));
            this.cancel(true);
            return;
        }
        if (!NetUtils.isNetworkAvailable(context)) {
            if (null != callback) callback.onFailure(LocalError.NETERROR.value(), LocalError.NETERROR.parse());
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
        return fetchInfo(arg0);
    }

}
