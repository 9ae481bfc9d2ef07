/*
 * Stores the app key and id in preferences, then starts the order task, which reports back through
 * the given PayCallback.
 */
package app.pay.sdk.request;

import android.content.Context;

import app.pay.sdk.callback.PayCallback;
import app.task.OrderTask;
import dxtx.dj.pay.pay_util.ui.OrderBean;
import pay.util.AppPrefs;

/**
 * 下单
 */
public class OrderRequest {
    private Context context;

    public OrderRequest(Context context) {
        this.context = context;
    }

    public void request(String appKey, String appId, OrderBean order, PayCallback callback) {
        // 订单参数和签名取自这里保存的 appId 和 appKey
        AppPrefs.setAppKey(context, appKey);
        AppPrefs.setAppId(context, appId);
        // Must follow both saves so the task sees the values just stored.
        OrderTask.start(context, order, callback);
    }
}
