/*
 * Turns a server result model into a started payment request. startPay decrypts the model's extra
 * data with the stored app key, parses it into a PayDetailBean and posts it to a
 * MessageDispatcher, so dispatchPay runs when that message is handled rather than inside startPay.
 * For the types PAY_WX, PAY_WX_APP and PAY_ZFB, dispatchPay shows a progress dialog, starts a
 * PaymentRequest with this controller passed in, and dismisses the dialog on completion; PAY_UNION
 * and PAY_CASHIER report failure at once. success and failure forward to the PayBack stored during
 * dispatch, so an instance must come from the two-argument constructor before startPay is called.
 */
package app.pay.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import dxtx.dj.pay.pay_util.bean.PayBean;
import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.ui.ObtainDialog;
import dxtx.dj.pay.pay_util.ui.PayBack;

import pay.util.AesUtil;
import pay.util.AppPrefs;
import app.pay.sdk.json.JsonParser;
import app.pay.sdk.listener.ActionListener;
import app.pay.sdk.request.PaymentRequest;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.MemoryCleaner;
import app.util.MessageDispatcher;
import app.util.ToastHelper;

/**
 * 三方支付的分发类
 */
public class PayController implements PayBack, MessageDispatcher.ContextMessageListener {
    /**
     * Created only by the two-argument constructor, with this controller registered as its primary
     * listener, so the messages it delivers arrive in onMessage.
     */
    MessageDispatcher handler;
    private Context context;
    /**
     * Receives the progress dialog created for each request type that shows one; it may be null,
     * and then dialogs are not reported.
     */
    private ObtainDialog listener;
    /**
     * Assigned from the PayBean when dispatchPay runs, not in startPay; until then success and
     * failure do nothing.
     */
    private PayBack payBack;


    //缓存解密后的数据
    private String payJson;

    /**
     * Leaves context and handler null, so startPay on such an instance throws at the context
     * check.
     */
    public PayController() {
    }

    public PayController(Context context, ObtainDialog listener) {
        this.context = context;
        this.listener = listener;
        handler = new MessageDispatcher(context);
        handler.setPrimaryContextListener(this);
    }

    /**
     * 启动支付
     */
    public void startPay(ResultModel resultModel, PayBack payBack) {
        // A null context or result model throws before any decryption is tried or any message is
        // posted.
        if (context == null) throw new NullPointerException(LanguageHint.CHINA.Context_Null.getErrorMsg());
        if (resultModel == null)
            throw new NullPointerException(LanguageHint.CHINA.ResultModel_Null.getErrorMsg());

        PayType payType = resultModel.getPayType();

        try {
            // Any exception from decryption, parsing or posting lands in the catch below, which
            // reports failure code -1 to the given payBack and posts no message.
            String result = AesUtil.decrypt(resultModel.getExtraData(), AppPrefs.getAppKey(context));
            JsonParser jsonParser = new JsonParser();
            PayDetailBean payDetailBean = jsonParser.fromJson(result, PayDetailBean.class);
            Logger.log("" + result);
            //缓存json
            payJson = result;

            // The bean carries the pay type, the parsed detail and the caller's callback across
            // the handler; the raw JSON goes through the payJson field instead.
            PayBean payBean = new PayBean(payType, payDetailBean, payBack);
            // Message code 0 is the only one onMessage handles; even with a delay of 0,
            // dispatchPay runs later, when the handler processes the queue.
            Message msg = handler.obtainMessage(0);
            msg.obj = payBean;
            handler.sendMessageDelayed(msg, 0);
        } catch (Exception e) {
            e.printStackTrace();
            payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
        }

    }

    @Override
    public void onMessage(Message msg, Context context) {
        // Only code 0 is handled; any other message code is ignored.
        switch (msg.what) {
            case 0:

                dispatchPay((PayBean) msg.obj, payJson);
                break;
        }
    }

    /**
     * 请求各支付的API
     */
    private void dispatchPay(final PayBean payBean, String json) {


        final PayDetailBean payDetailBean = payBean.getPayDetailBean();

        // Storing the callback here lets results that the PaymentRequest reports through this
        // controller's success and failure reach the caller.
        payBack = payBean.getPayBack();

        switch (payBean.getPayType()) {

            case PAY_WX:
                Logger.log("");

                // The dialog is shown before the request starts, and the ActionListener dismisses
                // it when the request reports completion.
                final DialogHelper dialogHelper = new DialogHelper(context);
                final Dialog dialog=dialogHelper.showProgress(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.PayRequest.getErrorMsg());
                PaymentRequest paymentRequest = new PaymentRequest(context, this, new ActionListener() {
                    @Override
                    public void onComplete(Object param) {
                        dialogHelper.dismissDialog(dialog);
                    }
                });
                paymentRequest.payWx(payDetailBean);


                // The listener gets the dialog only after the request has been started.
                if(listener!=null){
                    listener.onDialogView(dialog);
                }
                break;
            case PAY_WX_APP:
                Logger.log("");

                final DialogHelper dialogHelper2 = new DialogHelper(context);
                final Dialog dialog2=dialogHelper2.showProgress(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.PayRequest.getErrorMsg());
                PaymentRequest paymentRequest2 = new PaymentRequest(context, this, new ActionListener() {
                    @Override
                    public void onComplete(Object param) {
                        dialogHelper2.dismissDialog(dialog2);
                    }
                });
                paymentRequest2.payWxApp(payDetailBean);
                if(listener!=null){
                    listener.onDialogView(dialog2);
                }
                break;
            case PAY_ZFB:
                Logger.log("");

                final DialogHelper dialogHelper3 = new DialogHelper(context);
                final Dialog dialog3= dialogHelper3.showProgress(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.PayRequest.getErrorMsg());
                PaymentRequest paymentRequest3 = new PaymentRequest(context, this, new ActionListener() {
                    @Override
                    public void onComplete(Object obj) {
                        dialogHelper3.dismissDialog(dialog3);
                    }
                });

                paymentRequest3.payZfb(payDetailBean);
                if (listener != null) {
                    listener.onDialogView(dialog3);
                }
                break;
            // payBack was assigned above, so this failure reaches the caller; this type creates no
            // request and no dialog.
            case PAY_UNION: {
                //一定要返回失败的回调
                failure(-1,LanguageHint.CHINA.Un_Apk_Null.getErrorMsg());
                ToastHelper.get(context).show(LanguageHint.CHINA.Un_Apk_Null.getErrorMsg());
                break;
            }
            // Like PAY_UNION, this type fails at once with code -1 and a toast, and starts
            // nothing.
            case PAY_CASHIER: {
                failure(-1,LanguageHint.CHINA.Cashier_Apk_Null.getErrorMsg());
                ToastHelper.get(context).show(LanguageHint.CHINA.Cashier_Apk_Null.getErrorMsg());
                break;
            }


        }


    }

    @Override
    public void success() {
        // Forwards only when a dispatch has set payBack; otherwise the call is dropped.
        if (payBack != null)
            payBack.success();
    }

    @Override
    public void failure(int errorCode, String message) {
        if (payBack != null)
            payBack.failure(errorCode, message);
    }


    /**
     * Gives the handler and the stored callback, together with the context, to MemoryCleaner; the
     * listener is not included.
     */
    public void close(Object param) {
        new MemoryCleaner().releaseObjects(context, new Object[]{handler, payBack});
    }

}
