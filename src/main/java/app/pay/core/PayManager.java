/*
 * Public entry point for the payment flow. initSdk stores the app key and id when the key changes
 * and then starts InfoTask. pay checks the order, requests it through OrderRequest, and on success
 * hands the ResultModel to a new PayController, with this manager acting as both its dialog
 * listener and its PayBack. Results come back to success or failure here, which close the
 * controller and then forward to the caller's callback, while dialogs go to the optional listener.
 */
package app.pay.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.ui.ObtainDialog;
import dxtx.dj.pay.pay_util.ui.OrderBean;
import dxtx.dj.pay.pay_util.ui.PayBack;

import pay.util.AppPrefs;
import app.pay.sdk.json.JsonParser;
import app.pay.sdk.callback.PayCallback;
import app.pay.sdk.request.OrderRequest;
import app.task.InfoTask;
import app.util.LocalBroadcaster;
import app.util.Logger;
import app.util.MemoryCleaner;
import app.util.NetUtils;
import app.util.ToastHelper;

/**
 * 微信-支付宝/中信支付宝-银联-中信管理类
 */
public class PayManager implements ObtainDialog,PayBack{
    /**
     * The caller's callback, replaced on each pay call.
     */
    private PayBack payBack;
    /**
     * Created anew in each processModel call; success and failure use it.
     */
    private PayController payController;
    private ObtainDialog listener;
    public PayManager() {
    }

    public PayManager(PayBack back) {
        this.payBack = back;
    }
    public PayManager(PayBack back,ObtainDialog listener) {
        this.payBack = back;
        this.listener = listener;
    }

    /**
     * app支付类 初始化
     *
     * @param appKey  app标识
     * @param appId   app标识
     */
    public void initSdk(final Context context, String appKey, String appId, PayCallback payCallback) {
        if (context == null)
            throw new NullPointerException(LanguageHint.CHINA.Context_Null.getErrorMsg());
        if (NetUtils.isEmpty(appKey))
            throw new NullPointerException(LanguageHint.CHINA.AppKey_Null.getErrorMsg());
        if (NetUtils.isEmpty(appId))
            throw new NullPointerException(LanguageHint.CHINA.AppId_Null.getErrorMsg());

        // Storage changes only when the key differs from the stored one; a call with the same key
        // but a new appId leaves the stored appId as it was.
        if (!appKey.equals(AppPrefs.getAppKey(context))) {
            AppPrefs.setAppKey(context, appKey);
            AppPrefs.setAppId(context, appId);
            AppPrefs.markNewUser(context);
        }

        // InfoTask starts on every call, whether or not the stored values changed.
        InfoTask.start(context, payCallback);
    }

    /**
     * 微信-支付宝/中信支付宝-银联-中信支付
     *
     * @param appKey             app标识
     * @param appId              app标识
     * @param orderBean          订单对象
     * @param back               支付回调
     */
    public void pay(final Context context, String appKey, String appId, OrderBean orderBean, final PayBack back) {
        // Each check throws before any network request; the order's id, name, pay mode and price
        // are checked in that order.
        if (context == null)
            throw new NullPointerException(LanguageHint.CHINA.Context_Null.getErrorMsg());
        if (NetUtils.isEmpty(appKey))
            throw new NullPointerException(LanguageHint.CHINA.AppKey_Null.getErrorMsg());
        if (NetUtils.isEmpty(appId))
            throw new NullPointerException(LanguageHint.CHINA.AppId_Null.getErrorMsg());
        if (NetUtils.isEmpty(orderBean.getOrderId()))
            throw new NullPointerException(LanguageHint.CHINA.OrderId_Null.getErrorMsg());
        if (NetUtils.isEmpty(orderBean.getGoods_name()))
            throw new NullPointerException(LanguageHint.CHINA.OrderName_Null.getErrorMsg());
        if (PayType.PAY_ERROR == orderBean.getPaymode_id())
            throw new NullPointerException(LanguageHint.CHINA.PayType_Null.getErrorMsg());
        // Prices below 0.01 are rejected, so 0.009 throws and 0.01 passes; this check throws
        // NumberFormatException, unlike the others.
        if (orderBean.getPrice() < 0.01)
            throw new NumberFormatException(LanguageHint.CHINA.ShoppingPrice_Null.getErrorMsg());
        if (back == null)
            throw new NullPointerException(LanguageHint.CHINA.CallBack_Null.getErrorMsg());
        // Stored so that success and failure below can reach the caller once the controller
        // reports.
        this.payBack = back;

        OrderRequest orderRequest = new OrderRequest(context);
        orderRequest.request(appKey, appId, orderBean, new PayCallback() {
            @Override
            public void onSuccess(ResultModel resultModel) {
                JsonParser jsonParser = new JsonParser();
                String s = jsonParser.toJson(resultModel);
                Logger.log(LanguageHint.CHINA.ReturnParameters.toString()+ s);

                processModel(context, resultModel);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // An order request failure goes straight to back with the server's code and
                // message, without passing through this manager's failure or any controller.
                back.failure(code, errorMsg);

                ToastHelper.get(context).show(errorMsg);
                Logger.log(LanguageHint.CHINA.ReturnParameters.toString()+ errorMsg);

                /**
                 * 本地广播通知最高级页面关闭
                 */
                LocalBroadcaster.getInstance(context).send(new Intent("KEY_FINISH_ACIVITY_ACTION"));
                //置空
                close(null);

            }
        });




    }

    /**
     * 处理返回的结果model
     */
    public void processModel(Context context, ResultModel resultModel) {
        // This manager is passed twice: as the ObtainDialog, so progress dialogs reach
        // onDialogView, and as the PayBack, so results come to success and failure below.
        payController = new PayController(context,this);
        payController.startPay(resultModel, this);
    }


    @Override
    public void success() {
        // The controller is closed before the caller is told the result.
        payController.close(null);

        payBack.success();
    }

    @Override
    public void failure(int errorCode, String message) {
        payController.close(null);
        payBack.failure(errorCode, message);
    }


    public void close(Object param) {
        // Gives the caller's callback and the controller to MemoryCleaner.
        new MemoryCleaner().releaseObjects(payBack,payController);
    }

    @Override
    public void onDialogView(Dialog mDialog) {
        // Dialogs are dropped when no listener was given.
        if(listener!=null){
            listener.onDialogView(mDialog);
        }
    }
}
