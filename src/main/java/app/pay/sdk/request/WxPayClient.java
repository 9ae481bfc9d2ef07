/*
 * Posts a prepay_id to a status URL on a new worker thread and delivers the trimmed response text
 * to the listener on the main thread.
 */
package app.pay.sdk.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import pay.net.HttpHelper;

/**
 * 游罗订单状态查询: SUCCESS, NOTPAY, CLOSED, PAYERROR
 */
public class WxPayClient {

    public void queryPayResult(Context context, final String url, String prepayId, final WxPayResultListener listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("prepay_id", prepayId);
        // Bound to the main looper, so onResult runs on the UI thread whichever thread calls this
        // method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If postMap returns null, trim throws on the worker thread and the listener is
                // never called.
                final String result = HttpHelper.postMap(url, params).trim();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }).start();
    }

    public interface WxPayResultListener {
        void onResult(String result);
    }
}
