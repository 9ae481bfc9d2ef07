/*
 * Delivers the outcome of a request: a ResultModel on success, or a code and message.
 */
package app.pay.sdk.callback;

import dxtx.dj.pay.pay_util.bean.ResultModel;

/**
 * 初始化和下单的结果回调
 */
public interface PayCallback {
    void onSuccess(ResultModel resultModel);

    void onFailure(int code, String errorMsg);
}
