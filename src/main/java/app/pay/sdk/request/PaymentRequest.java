/*
 * Starts a pay screen for a prepared order and notifies the listener. Both WeChat methods do the
 * same thing: they hand the order to a new PayScreenLauncher, which routes on the type and
 * subtype. payZfb picks its screen itself: subtype "2" opens the sync Alipay activity, and any
 * other value opens the web pay screen with a query URL built from the order's token.
 */
package app.pay.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.pay.core.PayScreenLauncher;
import app.pay.sdk.json.JsonParser;
import app.pay.sdk.listener.ActionListener;
import app.util.AppConfig;
import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.enums.PayRequestType;
import dxtx.dj.pay.pay_util.ui.PayBack;
import dxtx.dj.pay.ui.AlPaySyntonyActivity;
import dxtx.dj.pay.ui.PayWebActivity;

/**
 * 微信和支付宝支付的请求
 */
public class PaymentRequest {
    private Context context;
    private PayBack payBack;
    private ActionListener listener;

    public PaymentRequest(Context context, PayBack payBack, ActionListener listener) {
        this.context = context;
        this.payBack = payBack;
        this.listener = listener;
    }

    public void payWx(PayDetailBean payDetailBean) {
        // A fresh launcher for each call, so its stored callback and intent are never shared
        // between payments.
        new PayScreenLauncher(context, listener).startPay(payDetailBean, payBack);
    }

    public void payWxApp(PayDetailBean payDetailBean) {
        new PayScreenLauncher(context, listener).startPay(payDetailBean, payBack);
    }

    /**
     * 支付宝: 二级类型2为支付插件, 其它为浦发WAP支付
     */
    public void payZfb(PayDetailBean payDetailBean) {
        String json = new JsonParser().toJson(payDetailBean);
        Intent intent;
        // The constant is on the left, so a null subtype takes the web branch instead of throwing.
        if ("2".equals(payDetailBean.getSubType())) {
            // Registered before the activity starts so that its result goes straight to the
            // caller's payBack, not through a launcher.
            AlPaySyntonyActivity.setPayBack(payBack);
            intent = new Intent(context, AlPaySyntonyActivity.class);
            intent.putExtra("Data", json);
        } else {
            PayWebActivity.setPayBack(payBack);
            intent = new Intent(context, PayWebActivity.class);
            intent.putExtra("httpUrl", payDetailBean.getData());
            // Example: token_id "abc" gives puFaQueryUrl + "?token_id=abc"; the token is appended
            // as is, without URL encoding.
            intent.putExtra("httpRequestUrl", AppConfig.puFaQueryUrl + "?token_id=" + payDetailBean.token_id);
            intent.putExtra("payType", PayRequestType.PFALPay.getPaytype());
            intent.putExtra("jsonData", json);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
        // Called right after launch on both branches, because results reach payBack directly and
        // never pass back through this class.
        listener.onComplete(null);
    }
}
