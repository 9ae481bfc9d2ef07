/*
 * Starts a payment on the channel named by a type string, then later asks a server for the WeChat
 * order's outcome and reports it to a PayBack. launchPay stores the order bean and branches: one
 * channel calls the Heepay plugin, one passes a URL to WebPayOpener, and one sends a WeChat PayReq
 * and finishes the activity. postPayResult queues a message on the MessageDispatcher, and
 * onMessage unpacks it and calls queryWxPay. The query's listener maps the status string to
 * success or failure, shows a toast, logs and finishes the activity. setPayBack must be called
 * before a result arrives, or the result is dropped.
 */
package app.pay.core;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.heepay.plugin.api.HeepayPlugin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.WxPaySyntonyBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.ui.PayBack;

import app.util.Logger;
import app.util.MemoryCleaner;
import app.util.MessageDispatcher;
import app.util.ToastHelper;
import app.pay.sdk.json.JsonParser;
import app.pay.sdk.request.WebPayOpener;
import app.pay.sdk.request.WxPayClient;

/**
 * This runs the payment chosen by PayScreenLauncher inside the sync activity. Result queries go through
 * its own MessageDispatcher.
 */
public class PayHandler implements MessageDispatcher.ContextMessageListener {

    /**
     * Created in the constructor with this object as its primary listener, so messages posted here
     * come back to onMessage.
     */
    private MessageDispatcher handler;
    /**
     * Must be an Activity for the HYPay and WxAPP channels and for queryWxPay, because all three
     * cast it.
     */
    private Context context;
    /**
     * Set by launchPay, and overwritten by onMessage whenever a message carries a bean.
     */
    private WxPaySyntonyBean syntonyBean;
    private PayBack payBack;
    /**
     * Taken from syntonyBean in launchPay; the result query uses the detail carried by the message
     * instead.
     */
    private PayDetailBean payDetail;

    public PayHandler(Context context) {
        this.context = context;
        handler = new MessageDispatcher(context);
        handler.setPrimaryContextListener(this);
    }

    /**
     * Without a PayBack, queryWxPay's listener returns at once, with no callback, no toast and no
     * finish.
     */
    public void setPayBack(PayBack payBack) {
        this.payBack = payBack;
    }

    /**
     * type must match one of the strings PayScreenLauncher puts under the "type" extra; any other
     * string matches no case, so nothing is launched.
     */
    public void launchPay(String type, WxPaySyntonyBean syntonyBean) {
        this.syntonyBean = syntonyBean;
        payDetail = syntonyBean.getPayDetailBean();
        switch (type) {
            case "WFTPay"://微富通
                break;
            case "HYPay"://汇元
                HeepayPlugin.pay((Activity) context, payDetail.token_id);
                break;
            case "YLPay"://游罗
                // The platform marker is appended to the query string, e.g. data "a=1" becomes
                // "a=1&type=android".
                String data = payDetail.getData() + "&type=android";
                WebPayOpener opener = new WebPayOpener(context, true);
                opener.open(data);
                break;

            case "WFTWabPay"://微富通
                break;
            case "WxAPP"://微信
                // No app id is given at creation; the order's appid is registered on the next
                // line, before the request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                api.registerApp(payDetail.getAppid());
                // Each field is copied unchanged from the order detail, because WeChat checks sign
                // against these exact values.
                PayReq req = new PayReq();
                req.appId = payDetail.getAppid();
                req.partnerId = payDetail.getPartnerid();
                req.prepayId = payDetail.getPrepayid();
                req.packageValue = payDetail.getPkg();
                req.nonceStr = payDetail.getNoncestr();
                req.timeStamp = payDetail.getTimestamp();
                req.sign = payDetail.getSign();
                api.sendReq(req);
                // The request is serialized only for the log line below.
                String params = new JsonParser().toJson(req);
                // The activity is finished right after sending, so the payment itself is not
                // awaited here.
                Logger.log(LanguageHint.CHINA.START.getErrorMsg() + LanguageHint.CHINA.WXAPP.getErrorMsg() + ":" + params);
                ((Activity) context).finish();
                break;

        }

    }

    /**
     * Queues message 0 with the bean as obj. Even with zero delay, onMessage runs when the
     * dispatcher handles the message, not inside this call.
     */
    public void postPayResult(WxPaySyntonyBean payBean) {
        android.os.Message msg = handler.obtainMessage(0);
        msg.obj = payBean;
        handler.sendMessageDelayed(msg, 0);

    }

    @Override
    public void onMessage(Message msg, Context context) {
        PayDetailBean payDetailBean = null;
        // A null obj leaves the stored syntonyBean untouched and payDetailBean null, so case 0
        // then does nothing.
        if (msg.obj != null) {
            syntonyBean = (WxPaySyntonyBean) msg.obj;
            payDetailBean = syntonyBean.getPayDetailBean();
        }
        switch (msg.what) {
            case 0://获取支付结果
                if (payDetailBean != null) {
                    queryWxPay(payDetailBean);
                }
                break;
        }
    }

    private void queryWxPay(PayDetailBean payBean) {
        final Activity act = (Activity) context;
        new WxPayClient().queryPayResult(context, payBean.getData() + "&type=android", payBean.getPrepay_id(), new WxPayClient.WxPayResultListener() {
            @Override
            public void onResult(String result) {
                if (payBack == null) {
                    return;
                }
                // Only "SUCCESS" counts as paid. Every other status, including unknown ones,
                // reports failure with code -1 and a status-specific text; for example, "CLOSED"
                // gives failure(-1, PayClose text).
                if ("SUCCESS".equals(result)) {
                    payBack.success();
                    ToastHelper.get(context).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
                    Logger.log(LanguageHint.CHINA.WXAPP.getErrorMsg() + LanguageHint.CHINA.PaySuccess.getErrorMsg());
                } else if ("NOTPAY".equals(result)) {
                    payBack.failure(-1, LanguageHint.CHINA.NoPay.getErrorMsg());
                    ToastHelper.get(context).show(LanguageHint.CHINA.NoPay.getErrorMsg());
                    Logger.log(LanguageHint.CHINA.WXAPP.getErrorMsg() + LanguageHint.CHINA.NoPay.getErrorMsg());
                } else if ("CLOSED".equals(result)) {
                    payBack.failure(-1, LanguageHint.CHINA.PayClose.getErrorMsg());
                    ToastHelper.get(context).show(LanguageHint.CHINA.PayClose.getErrorMsg());
                    Logger.log(LanguageHint.CHINA.WXAPP.getErrorMsg() + LanguageHint.CHINA.PayClose.getErrorMsg());
                } else if ("PAYERROR".equals(result)) {
                    payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                    ToastHelper.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                    Logger.log(LanguageHint.CHINA.WXAPP.getErrorMsg() + LanguageHint.CHINA.PayFail.getErrorMsg());
                } else {
                  //其他结果  支付失败
                    payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                    ToastHelper.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                    Logger.log(LanguageHint.CHINA.WXAPP.getErrorMsg() + LanguageHint.CHINA.PayFail.getErrorMsg());
                }
                // Reached on every status once payBack is set, so the activity closes after the
                // toast is shown.
                act.finish();
            }
        });

    }

    public void release(Object event) {

        // Passes the context together with the dispatcher, both beans and the callback to
        // MemoryCleaner.
        new MemoryCleaner().releaseObjects(context, new Object[]{handler, syntonyBean, payBack, payDetail});

    }
}
