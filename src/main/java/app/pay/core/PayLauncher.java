package app.pay.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.PuFaPayBean;
import dxtx.dj.pay.pay_util.bean.ZxPayBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.ui.PayBack;

import java.util.HashMap;
import java.util.Map;

import pay.net.ResponseCallback;
import app.pay.sdk.gateway.PuFaGateway;
import app.pay.sdk.json.JsonParser;
import app.task.QueryTask;
import app.util.DigestUtil;
import app.util.Logger;
import app.util.MemoryCleaner;
import app.util.NetUtils;
import app.util.ToastHelper;
import app.util.XmlParser;

/**
 * 支付宝-微信处理
 */
public class PayLauncher {
    /**
     * Used to start activities and show toasts; this class never replaces it.
     */
    private Context context;

    public PayLauncher(Context context) {
        this.context = context;
    }

    /**
     * 跳转到三方APP支付
     */
    public boolean openUrl(String url) {
        // Returns true when an intent was started, and false when the URL is not recognised or the
        // intent could not be parsed or started. This first branch has no try, so a failure to
        // start it is thrown to the caller instead of returning false.
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } else {
            if (isAlipayUrl(url)) {
                try {
                    // URI_INTENT_SCHEME reads an intent: URI into an Intent; adding
                    // CATEGORY_BROWSABLE and clearing the component limits the launch to browsable
                    // activities resolved by the system rather than a component named in the URL.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 浦发-中信支付结果
     */
    public void pay(final Activity activity, int type, String alipayData, PayDetailBean payDetailBean, final PayBack back) {
        // Only types 1 and 2 are handled; any other type calls no callback and leaves the activity
        // open.
        switch (type) {
            case 1:
                // alipayData is sent to PuFaGateway as given; payDetailBean is not used in this
                // branch.
                new PuFaGateway().request(alipayData, new ResponseCallback() {
                    @Override
                    public void onSuccess(final String result) {
                        // With a null back the response is not parsed at all, and the activity is
                        // only finished.
                        if (back != null) {

                            final JsonParser jsonParser = new JsonParser();
                            PuFaPayBean puFaPayBean = jsonParser.fromJson(result, PuFaPayBean.class);
                            String resResult = puFaPayBean.getQUERY_RESP().getRESULT().getCODE();

                            //校验返回包是否合法，异常返回
                            if (resResult.equals("SUCCESS")) {
                                // STATE 1 maps to success, 0 to failure code 0 (not paid), and
                                // anything else to failure -1; for example STATE 2 gives
                                // failure(-1, PayFail).
                                int state = puFaPayBean.getQUERY_RESP().getSTATE();
                                //订单已支付

                                if (state == 1) {
                                    back.success();

                                    ToastHelper.get(context).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
                                    Logger.log(LanguageHint.CHINA.PaySuccess.getErrorMsg());
                                }
                                //订单未支付
                                else if (state == 0) {
                                    // Code 0 lets the caller tell an unpaid order apart from a
                                    // failed one, which gets -1.
                                    back.failure(0, LanguageHint.CHINA.NoPay.getErrorMsg());

                                    ToastHelper.get(context).show(LanguageHint.CHINA.NoPay.getErrorMsg());
                                    Logger.log(LanguageHint.CHINA.NoPay.getErrorMsg());
                                }
                                //订单失败
                                else {
                                    back.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());


                                    ToastHelper.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                                    Logger.log(LanguageHint.CHINA.PayFail.getErrorMsg());
                                }

                            } else {
                                back.failure(-1, LanguageHint.CHINA.PayRequestFail.getErrorMsg());
                                ToastHelper.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                                Logger.log(LanguageHint.CHINA.PayFail.getErrorMsg() + ","+LanguageHint.CHINA.PayAnomaly.getErrorMsg());
                            }

                        }
                        // Runs after every outcome of the parsed response, and also when back is
                        // null.
                        activity.finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (back != null) {
                            back.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                        }
                        activity.finish();
                    }

                });
                break;
            case 2:
                // The signed map from buildParams is the request; alipayData is not used in this
                // branch.
                QueryTask.start(context, buildParams(payDetailBean), new ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is XML; its root is turned into a JSON string so it can be
                        // parsed into a ZxPayBean.
                        String json = new XmlParser.XmlReader(result).parse().getRoot().toString();
                        try {
                            //校验返回包是否合法
                            JsonParser jsonParser = new JsonParser();
                            ZxPayBean zxPayBean = jsonParser.fromJson(json, ZxPayBean.class);
                            String ret_code = zxPayBean.getRoot().getRet_code();
                            String paystate = zxPayBean.getRoot().getResult();

                            // ret_code "0" or "0000" means the query was accepted, and then result
                            // "1" means paid; for example ret_code "0000" with result "0" fails
                            // with -1, as do an empty ret_code and any other code.
                            if (!NetUtils.isEmpty(ret_code)) {
                                if (ret_code.equals("0") || ret_code.equals("0000")) {
                                    if (paystate.equals("1")) {
                                        if (back != null)
                                            back.success();

                                        ToastHelper.get(context).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
                                        Logger.log(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg() + " " + LanguageHint.CHINA.PaySuccess.getErrorMsg());

                                        activity.finish();
                                    } else {
                                        if (back != null)
                                            back.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());

                                        ToastHelper.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                                        Logger.log(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg() + " " + LanguageHint.CHINA.PayFail.getErrorMsg());

                                        activity.finish();
                                    }
                                } else {
                                    if (back != null)
                                        back.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());

                                    ToastHelper.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                                    Logger.log(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg() + " " + LanguageHint.CHINA.PayFail.getErrorMsg());

                                    activity.finish();
                                }
                            } else {
                                if (back != null)
                                    back.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());

                                ToastHelper.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                                Logger.log(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " "  + LanguageHint.CHINA.WXAPP.getErrorMsg() + " "  + LanguageHint.CHINA.PayFail.getErrorMsg());
                                activity.finish();
                            }

                        } catch (Exception e) {
                            // Any exception while parsing or reading fields ends with the same -1
                            // failure, toast and finish as the other failure branches.
                            Logger.log(e, LanguageHint.CHINA.JSONAExceptop.getErrorMsg()+":");
                            if (back != null)
                                back.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());

                            ToastHelper.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                            Logger.log(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " "  + LanguageHint.CHINA.WXAPP.getErrorMsg() + " "  + LanguageHint.CHINA.PayFail.getErrorMsg());
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The network code and message are ignored; the caller always gets -1 with
                        // PayFail.
                        if (back != null)
                            back.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());

                        ToastHelper.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                        Logger.log(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg() + " "  + LanguageHint.CHINA.PayFail.getErrorMsg());
                        activity.finish();
                    }
                });
                break;
        }
    }

    /**
     * version and return_mode are fixed at "1"; key is never put in the map and only goes into the
     * signed string.
     */
    private Map<String, Object> buildParams(PayDetailBean payDetailBean) {
        Map<String, Object> params = new HashMap<>();

        String vs = "1";
        String agent_id = payDetailBean.getAgent_id();
        String agent_bill_id = payDetailBean.getAgent_bill_id();
        String agent_bill_time = payDetailBean.getAgent_bill_time();
        String remark = payDetailBean.getRemark();
        String key = payDetailBean.getKey();
        String return_mode = "1";


        params.put("version", vs);
        params.put("agent_id", agent_id);
        params.put("agent_bill_id", agent_bill_id);
        params.put("agent_bill_time", agent_bill_time);
        params.put("remark", remark);
        params.put("return_mode", return_mode);

        // Signed text for example: version=1&agent_id=A&agent_bill_id=B&agent_bill_time=T&key=K.
        // remark and return_mode are sent but not signed, and a null field is appended as "null".
        StringBuilder builder = new StringBuilder();
        builder.append("version=").append(vs);
        builder.append("&agent_id=").append(agent_id);
        builder.append("&agent_bill_id=").append(agent_bill_id);
        builder.append("&agent_bill_time=").append(agent_bill_time);
        builder.append("&key=").append(key);

        // 签名
        String sign = DigestUtil.digest(builder.toString());
        // The digest of that string goes out as the sign field.
        params.put("sign", sign);
        return params;
    }


    public boolean isAlipayUrl(String url) {
        // 包含有"platformapi/startapp"字段
        if (url.contains("platformapi/startapp"))
            return true;
        else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (url.contains("platformapi") && url.contains("startapp"))
                return true;
        }
        if (url.contains("openapi.alipay")) {
            return true;
        }
        return false;
    }

    public void close(Object param) {
        // Hands only the context to MemoryCleaner, with an empty object array.
        new MemoryCleaner().releaseObjects(context, new Object[0]);
    }

}
