/*
 * Starts the Heepay plug-in with the pay detail's token_id. The stored Context must be an
 * Activity, because init casts it for HeepayPlugin.pay.
 */
package lib.pay.core.personage;

import android.app.Activity;
import android.content.Context;

import com.heepay.plugin.api.HeepayPlugin;

import app.util.MemoryCleaner;
import dxtx.dj.pay.pay_util.bean.PayDetailBean;

/**
 * 支付宝--支付插件
 */
public class AlPayPersonage {
    private Context context;

    public AlPayPersonage(Context context) {
        this.context = context;
    }

    public void init(PayDetailBean payDetailBean) {
        HeepayPlugin.pay((Activity) context, payDetailBean.token_id);
    }

    public void detach(Object param) {
        new MemoryCleaner().releaseObjects(context, new Object[0]);
    }
}
