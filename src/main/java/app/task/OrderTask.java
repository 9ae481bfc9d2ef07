/*
 * Posts a payment order in the background, one order at a time, and reports the parsed result
 * through a PayCallback. start() rejects a call while another OrderTask runs, then posts to the
 * main looper, where the task is built and executed. onPreExecute checks running and the network
 * again before claiming the flag. doInBackground sends the order with PayRequest.postPayOrder.
 * handleResult stamps the order's pay type onto a successful result, calls the callback and
 * releases the flag.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LocalError;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.enums.SdkMode;
import dxtx.dj.pay.pay_util.ui.OrderBean;

import app.util.AppConfig;
import app.util.Logger;
import app.util.NetUtils;
import app.util.TaskRunner;
import pay.util.PayRequest;
import app.pay.sdk.callback.PayCallback;

public class OrderTask extends AsyncTask<Object, Void, ResultModel> {

    /**
     * Static, so it is shared among OrderTask instances only; InfoTask and QueryTask keep their
     * own flags and can run alongside an order.
     */
    private static boolean running = false;
    private Context context;
    private PayCallback callback;
    private OrderBean order;
    private PayType payType;

    /**
     * Returns null after printing any exception; handleResult turns null into a LocalError.NULL
     * failure.
     */
    protected ResultModel fetchPayment(Object... arg0) {
        try {
            String content = PayRequest.postPayOrder(context, AppConfig.orderUrl, order);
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
                callback.onFailure(LocalError.NULL.value(), String.format("%s", LocalError.NULL.parse()));
        } else {
            int code = result.getErrorCode();
            if (code == 100) {
                // Copies the pay type taken from the order at construction onto the result before
                // onSuccess receives it.
                result.setPayType(payType);
                if (SdkMode.RELEASE != AppConfig.sdkMode)
                    Logger.info("onPostExecute : " + result.toString());
                if (null != callback) callback.onSuccess(result);
            } else {
                if (null != callback) callback.onFailure(result.getErrorCode(), result.getMessage());
            }
        }
        running = false;
    }

    public static final synchronized void start(final Context context, final OrderBean order, final PayCallback callback) {
        if (running) {
            if (null != callback)
                callback.onFailure(LocalError.EXECUTING.value(), String.format("%s", LocalError.EXECUTING.parse()));
            return;
        }
        final Context appContext = context.getApplicationContext();
        Handler handler = new Handler(appContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                TaskRunner.execute(new OrderTask(appContext,order,callback));
            }
        });
    }

    private OrderTask(Context context, OrderBean order, PayCallback callback) {
        this.context = context;
        this.order = order;
        this.callback = callback;
        // Reads the pay mode eagerly, so a null order throws here. That happens inside the
        // Runnable posted by start(), on the main thread, not in start's caller.
        this.payType = this.order.getPaymode_id();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Rejects a second task that passed start's check before the first one set running; the
        // cancelled task does not touch the flag.
        if (running) {
            if (null != callback)
                callback.onFailure(LocalError.EXECUTING.value(), String.format("%s", LocalError.EXECUTING.parse()));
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
        return fetchPayment(arg0);
    }

}
