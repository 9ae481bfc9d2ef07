/*
 * Picks a payment screen from an order's numeric payment type and subtype, starts it, and forwards
 * the outcome to the caller. startPay first requires the WeChat package and then routes the order.
 * Most routes serialize a WxPaySyntonyBean to JSON and open WxPaySyntonyActivity with a channel
 * string; one route opens PayWebActivity with URLs and the order JSON. The launcher registers
 * itself as the static PayBack of the activity it opens. Results reported there reach success or
 * failure, which pass them to the callback saved by startPay and then signal the ActionListener.
 */
package app.pay.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.WxPaySyntonyBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayRequestType;
import dxtx.dj.pay.pay_util.enums.WxPayType;
import dxtx.dj.pay.pay_util.ui.PayBack;
import dxtx.dj.pay.ui.PayWebActivity;
import dxtx.dj.pay.ui.WxPaySyntonyActivity;

import app.util.AppConfig;
import app.util.Logger;
import app.util.MemoryCleaner;
import app.util.NetUtils;
import app.util.ToastHelper;
import app.pay.sdk.json.JsonParser;
import app.pay.sdk.listener.ActionListener;

/**
 * 说明：支付界面的启动
 */

public class PayScreenLauncher implements PayBack {

    /**
     * Must be an Activity, because every launch method casts it to call overridePendingTransition.
     */
    private Context context;
    /**
     * Holds the last intent built for WxPaySyntonyActivity; startWebPay uses a local intent
     * instead.
     */
    private Intent intent;
    /**
     * Gets onComplete(null) on the missing-WeChat path, after a WxAPP launch, and after every
     * forwarded result.
     */
    private ActionListener listener;
    /**
     * Set by startPay only after the WeChat check passes; success and failure forward to it and
     * skip it while it is null.
     */
    private PayBack callback;

    public PayScreenLauncher(Context context, ActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 启动支付，根据不同的支付方式及付款方启动不同的界面或操作
     * @param payBean 支付信息
     * @param callback 支付回调
     */
    public void startPay(final dxtx.dj.pay.pay_util.bean.PayDetailBean payBean, PayBack callback) {
        // The check runs before the type is read, so every route, the web page route included,
        // needs WeChat. On failure the listener is completed first, and then the callback
        // argument, not the field, gets failure(-1, ...).
        if (!isWxInstalled(context))//未安装微信则提示并返回
        {
            listener.onComplete(null);
            callback.failure(-1, LanguageHint.CHINA.NoWxApk_Null.getErrorMsg());
            ToastHelper.get(context).show(LanguageHint.CHINA.NoWxApk_Null.getErrorMsg());
            return;
        }

        // Both codes are numeric strings, and a non-numeric value makes parseInt throw before
        // anything launches. For example, type "2" with subtype "3" opens the YLPay channel.
        int type = Integer.parseInt(payBean.getPayMentType());//获取支付类型
        int subType = Integer.parseInt(payBean.getSubType());//获取二级类型
        // Stored before launching, so results routed back through this launcher's success and
        // failure reach it.
        this.callback = callback;
        // Other types, and subtypes without a case, start nothing and call neither the callback
        // nor the listener.
        switch (type) {
            case 5://微信支付
                switch (subType) {
                    case 1://微信APP--官方支付
                        startWxAppPay(payBean, this);
                        Logger.log(LanguageHint.CHINA.START.getErrorMsg() + "  " + LanguageHint.CHINA.WXAPP.getErrorMsg() + " " + LanguageHint.CHINA.OFFICIAL.getErrorMsg());
                        break;
                    case 2://微信APP--微付通
                        // Uses the same WuiFuTong bean type as startWuiFuTongPay but sends the
                        // "WFTWabPay" channel string.
                        startWftWabPay(payBean, this);
                        Logger.log(LanguageHint.CHINA.START.getErrorMsg() + "  " + LanguageHint.CHINA.WEIFUTONG.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg());
                        break;
                    case 3://微信APP--南粤银行
                        Logger.log(LanguageHint.CHINA.START.getErrorMsg() + "  " + LanguageHint.CHINA.NANYUE.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg());
                        break;
                    case 4://微信APP--兴业银行
                        Logger.log(LanguageHint.CHINA.START.getErrorMsg() + "  " + LanguageHint.CHINA.XINGYE.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg());
                        break;
                }
                break;
            case 2://微信支付
                switch (subType) {
                    case 1://微信APP--微付通
                        startWuiFuTongPay(payBean, this);
                        Logger.log(LanguageHint.CHINA.START.getErrorMsg() + "  " + LanguageHint.CHINA.WEIFUTONG.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg());
                        break;
                    case 2://微信APP--汇元
                        startHuiYuanPay(payBean, this);
                        Logger.log(LanguageHint.CHINA.START.getErrorMsg() + "  " + LanguageHint.CHINA.HUIYUAN.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg());
                        break;
                    case 3://微信APP--游罗
                        startYouLuoPay(payBean, this);
                        Logger.log(LanguageHint.CHINA.START.getErrorMsg() + "  " + LanguageHint.CHINA.YOULUO.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg());
                        break;
                    case 4://微信APP--中信
                        startWebPay(payBean);
                        Logger.log(LanguageHint.CHINA.START.getErrorMsg() + "  " + LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " " + LanguageHint.CHINA.WAP.getErrorMsg() + LanguageHint.CHINA.WXAPP.getErrorMsg());
                        break;
                }
                break;
        }
    }

    /**
     * 启动微信支付--汇元
     *
     * @param payBean  支付信息
     * @param callback 支付回调
     */
    public void startHuiYuanPay(final dxtx.dj.pay.pay_util.bean.PayDetailBean payBean, final PayBack callback) {
        // Registered statically before the activity starts, so a result it reports lands in this
        // launcher's success or failure.
        WxPaySyntonyActivity.setPayBack(this);
        intent = new Intent(context, WxPaySyntonyActivity.class);
        // The bean pairs the order with its channel enum and travels as JSON under "Data"; "type"
        // carries a case string of PayHandler.launchPay.
        WxPaySyntonyBean syntonyBean = new WxPaySyntonyBean(payBean, WxPayType.WxPay_HuiYuan);
        String paramsStr = new JsonParser().toJson(syntonyBean);
        intent.putExtra("Data", paramsStr);
        intent.putExtra("type", "HYPay");
        // Started from the caller's Activity; overridePendingTransition(0, 0) then removes the
        // switch animation.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);

    }

    /**
     * 启动微信支付--微富通
     *同步支付界面
     * @param payBean  支付信息
     * @param callback 支付回调
     */
    public void startWuiFuTongPay(final dxtx.dj.pay.pay_util.bean.PayDetailBean payBean, final PayBack callback) {
        WxPaySyntonyActivity.setPayBack(this);
        intent = new Intent(context, WxPaySyntonyActivity.class);
        WxPaySyntonyBean syntonyBean = new WxPaySyntonyBean(payBean, WxPayType.WxPay_WuiFuTong);
        String paramsStr = new JsonParser().toJson(syntonyBean);
        intent.putExtra("Data", paramsStr);
        intent.putExtra("type", "WFTPay");
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 启动微信支付--游洛
     *
     * @param payBean  支付信息
     * @param callback 支付回调
     */
    public void startYouLuoPay(final dxtx.dj.pay.pay_util.bean.PayDetailBean payBean, final PayBack callback) {
        WxPaySyntonyActivity.setPayBack(this);
        intent = new Intent(context, WxPaySyntonyActivity.class);
        WxPaySyntonyBean syntonyBean = new WxPaySyntonyBean(payBean, WxPayType.WxPay_YouLuo);
        String paramsStr = new JsonParser().toJson(syntonyBean);
        intent.putExtra("Data", paramsStr);
        intent.putExtra("type", "YLPay");
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);

    }

    /**
     * 启动微信--微傅通
     *
     * @param payBean  支付信息
     * @param callback 支付回调
     */
    public void startWftWabPay(final dxtx.dj.pay.pay_util.bean.PayDetailBean payBean, final PayBack callback) {
        WxPaySyntonyActivity.setPayBack(this);
        intent = new Intent(context, WxPaySyntonyActivity.class);
        // Only the "type" extra differs from startWuiFuTongPay.
        WxPaySyntonyBean syntonyBean = new WxPaySyntonyBean(payBean, WxPayType.WxPay_WuiFuTong);
        String paramsStr = new JsonParser().toJson(syntonyBean);
        intent.putExtra("Data", paramsStr);
        intent.putExtra("type", "WFTWabPay");
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 启动微信--微信
     *
     * @param payBean  支付信息
     * @param callback 支付回调
     */
    public void startWxAppPay(final dxtx.dj.pay.pay_util.bean.PayDetailBean payBean, final PayBack callback) {
        WxPaySyntonyActivity.setPayBack(this);
        intent = new Intent(context, WxPaySyntonyActivity.class);
        // WxPay_APP leads to the official WeChat PayReq path in PayHandler.
        WxPaySyntonyBean syntonyBean = new WxPaySyntonyBean(payBean, WxPayType.WxPay_APP);
        String paramsStr = new JsonParser().toJson(syntonyBean);
        intent.putExtra("Data", paramsStr);
        intent.putExtra("type", "WxAPP");
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
        // This launcher completes the listener right after starting the activity, before any
        // result; a later success or failure calls onComplete again.
        listener.onComplete(null);
    }

    /**
     * This is reached only for type 2, subtype 4. The order's getData() is passed as the page URL,
     * while the query URL is the AppConfig.queryUrl setting.
     */
    private void startWebPay(final dxtx.dj.pay.pay_util.bean.PayDetailBean payBean) {
        Intent intent = new Intent(context, PayWebActivity.class);
        String httpRequestUrl = AppConfig.queryUrl;
        intent.putExtra("httpUrl", payBean.getData());
        intent.putExtra("httpRequestUrl", httpRequestUrl);
        // The request type comes from PayRequestType.ZXWXPay, and the whole order follows as JSON
        // under "jsonData".
        intent.putExtra("payType", PayRequestType.ZXWXPay.getPaytype());
        String strJson = new JsonParser().toJson(payBean);
        intent.putExtra("jsonData", strJson);
        context.startActivity(intent);
        // Registered after startActivity, which returns before the new activity is created, so the
        // callback is in place before the page runs.
        PayWebActivity.setPayBack(this);
        ((Activity) context).overridePendingTransition(0, 0);

    }

    @Override
    public void success() {
        // Forwards first, then completes the listener; either one is skipped while it is null.
        if (callback != null) {
            callback.success();
        }
        if (listener != null) {
            listener.onComplete(null);
        }
    }

    @Override
    public void failure(int i, String msg) {
        // The code and message pass through unchanged, e.g. failure(-1, text) reaches the callback
        // as is.
        if (callback != null) {
            callback.failure(i, msg);
        }
        if (listener != null) {
            listener.onComplete(null);
        }
    }


    /**
     * 判断微信是否安装
     *
     * @param context 上下文
     * @return true安装，false未安装
     */
    private final boolean isWxInstalled(Context context) {
        // Detects WeChat by its Android package name.
        return NetUtils.isPackageInstalled(context, "com.tencent.mm");
    }

    public void release(Object event) {
        // Hands the listener, the callback and the last intent to MemoryCleaner along with the
        // context.
        new MemoryCleaner().releaseObjects(context, new Object[]{listener, callback, intent});
    }
}
