/*
 * Holds a server reply: errorCode, message and extraData have no setters, so reflection must fill
 * them, while payType alone can be set by callers.
 */
package dxtx.dj.pay.pay_util.bean;

import dxtx.dj.pay.pay_util.enums.PayType;

/**
 * 服务器返回结果, errorCode 为100时成功
 */
public class ResultModel {
	private int errorCode;
	private String message;
	private String extraData; // 加密的支付详情
	private PayType payType;

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public String getExtraData() {
		return extraData;
	}

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	@Override
	public String toString() {
		// extraData is left out, so logging the model never prints it.
		return "ResultModel{errorCode=" + errorCode + ", message=" + message + ", payType=" + payType + "}";
	}
}
