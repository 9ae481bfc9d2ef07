/*
 * Sends a POST with an empty parameter map to the given query URL on a new background thread, then
 * reports on the main thread through a handler bound to the main looper. An empty response becomes
 * onFailure(-1, PayRequestFail message); any other text goes to onSuccess as the raw string, left
 * for the callback to parse.
 */
package app.pay.sdk.gateway;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import app.util.NetUtils;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import pay.net.HttpHelper;
import pay.net.ResponseCallback;

/**
 * 浦发支付宝订单查询, 结果为JSON
 */
public class PuFaGateway {

    public void request(final String url, final ResponseCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // postMap returns the body synchronously, which is why it runs on a worker thread.
                final String result = HttpHelper.postMap(url, new HashMap<String, Object>());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only emptiness is checked here, so a non-empty error body still reaches
                        // onSuccess.
                        if (NetUtils.isEmpty(result))
                            callback.onFailure(-1, LanguageHint.CHINA.PayRequestFail.getErrorMsg());
                        else
                            callback.onSuccess(result);
                    }
                });
            }
        }).start();
    }
}
