/*
 * Builds the parameter maps for an init request and for paying an order, and posts them through
 * HttpHelper. initRequest and postPayOrder pick a parameter set through buildParams and post it
 * synchronously. postRequest posts a map the caller built and passes a callback, and parseResult
 * turns a response body into a ResultModel. The public senders catch any exception and return
 * null.
 */
package pay.util;

import android.content.Context;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.SdkMode;
import dxtx.dj.pay.pay_util.ui.OrderBean;

import java.util.HashMap;
import java.util.Map;

import app.util.AppConfig;
import app.util.DeviceInfo;
import app.util.DigestUtil;
import app.util.Logger;
import app.util.NetUtils;
import app.pay.sdk.json.JsonParser;
import pay.net.HttpHelper;
import pay.net.ResponseCallback;

public class PayRequest {

    // type 1: init parameters, type 2: pay order parameters
    private static Map<String, Object> buildParams(Context context, int type, OrderBean orderBean) {
        // Any type other than 1 or 2 returns this empty map, which postMap sends as an empty form.
        // orderBean is read only for type 2, so initRequest can pass null.
        Map<String, Object> params = new HashMap();

        if (type == 1) {
            params = buildInitParams(context);
        } else if (type == 2) {
            params = buildPayParams(context, orderBean);
        }
        return params;
    }

    private static Map<String, Object> buildInitParams(Context context) {
        Map<String, Object> params = new HashMap();
        params.put("t_key", DeviceInfo.getTermKey(context));
        params.put("t_appid", AppPrefs.getAppId(context));
        params.put("t_mark", DeviceInfo.getMark(context));
        params.put("t_imsi", DeviceInfo.getImsi(context));
        params.put("t_brand", DeviceInfo.getBrand());
        params.put("t_system", DeviceInfo.getSystem());
        params.put("t_hardware", DeviceInfo.getHardware());
        params.put("t_sdkver", "v2.0.2");
        params.put("t_screen", DeviceInfo.getScreen(context));
        // postMap casts every value to String, hence the String.valueOf conversions here and in
        // buildPayParams.
        params.put("t_isnew", String.valueOf(DeviceInfo.isNewUser(context)));
        params.put("t_network", NetUtils.getNetworkType(context).str());
        return params;
    }

    private static Map<String, Object> buildPayParams(Context context, OrderBean orderBean) {
        Map<String, Object> params = new HashMap();
        params.put("bizcode", orderBean.getOrderId());
        params.put("appid", AppPrefs.getAppId(context));
        params.put("termkey", DeviceInfo.getTermKey(context));
        params.put("address", orderBean.getAddress());
        params.put("showaddress", "");
        params.put("paytype", String.valueOf(orderBean.getPaymode_id().value()));
        params.put("goodsname", orderBean.getGoods_name());
        params.put("price", String.valueOf(orderBean.getPrice()));
        params.put("privateinfo", orderBean.getPrivateinfo());
        // Seconds since the epoch, e.g. 1234567 ms gives "1234".
        params.put("timestamp", System.currentTimeMillis() / 1000L + "");
        // Reads back the timestamp just stored, so the signed value matches the one sent. The
        // signature input is price, order id, timestamp and the stored app key, in that order,
        // digested by DigestUtil and uppercased.
        String tmp = orderBean.getPrice() + orderBean.getOrderId() + params.get("timestamp") + AppPrefs.getAppKey(context);
        params.put("sign", DigestUtil.digest(tmp).toUpperCase());
        return params;
    }

    /**
     * Returns null if building or posting throws, an empty string on a network or HTTP failure,
     * and otherwise the body.
     */
    public static String initRequest(Context context, String url) {
        try {
            Logger.info("RequestUrl:" + url + '\n' + ' ' + "RequestData:  init : " + 1);
            return HttpHelper.postMap(url, buildParams(context, 1, null));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String postPayOrder(Context context, String url, OrderBean orderBean) {
        try {
            if (SdkMode.RELEASE != AppConfig.sdkMode) {
                Logger.info(" RequestUrl:http://payments.example/API/PAY/JmPay" + '\n' + " RequestData:" + new JsonParser().toJson(orderBean));
            }
            return HttpHelper.postMap(url, buildParams(context, 2, orderBean));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null params map returns null without calling the callback in either mode. Outside release
     * mode params.toString() throws and is caught, and in release mode postMapCallback returns
     * null.
     */
    public static String postRequest(Context context, String url, Map<String, Object> params, ResponseCallback responseCallback) {
        try {
            if (SdkMode.RELEASE != AppConfig.sdkMode) {
                Logger.info(" RequestUrl:http://payments.example/API/PAY/JmPay" + '\n' + " RequestData:" + params.toString());
            }
            return HttpHelper.postMapCallback(url, params, responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Has no error handling of its own, so bad or null input behaves as JsonParser.fromJson does.
     */
    public static ResultModel parseResult(String result) {
        return new JsonParser().fromJson(result, ResultModel.class);
    }
}
