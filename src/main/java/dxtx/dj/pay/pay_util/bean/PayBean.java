/*
 * Groups a pay type, its details and a PayBack. The fields are set once in the constructor and are
 * only read afterward.
 */
package dxtx.dj.pay.pay_util.bean;

import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.ui.PayBack;

public class PayBean {
	private PayType payType;
	private PayDetailBean payDetailBean;
	private PayBack payBack;

	public PayBean(PayType payType, PayDetailBean payDetailBean, PayBack payBack) {
		this.payType = payType;
		this.payDetailBean = payDetailBean;
		this.payBack = payBack;
	}

	public PayType getPayType() {
		return payType;
	}

	public PayDetailBean getPayDetailBean() {
		return payDetailBean;
	}

	public PayBack getPayBack() {
		return payBack;
	}
}
