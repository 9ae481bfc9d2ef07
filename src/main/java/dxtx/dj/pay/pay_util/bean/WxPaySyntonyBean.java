/*
 * Pairs a pay detail with a WxPayType; only the detail can be read back, since the type has no
 * getter.
 */
package dxtx.dj.pay.pay_util.bean;

import dxtx.dj.pay.pay_util.enums.WxPayType;

public class WxPaySyntonyBean {
	private PayDetailBean payDetailBean;
	private WxPayType wxPayType;

	public WxPaySyntonyBean(PayDetailBean payDetailBean, WxPayType wxPayType) {
		this.payDetailBean = payDetailBean;
		this.wxPayType = wxPayType;
	}

	public PayDetailBean getPayDetailBean() {
		return payDetailBean;
	}
}
