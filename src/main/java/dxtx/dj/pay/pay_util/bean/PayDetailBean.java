/*
 * Holds an order's pay details as strings. With no setters and no constructor arguments, its
 * private fields can be filled only through reflection, as Gson's fromJson does.
 */
package dxtx.dj.pay.pay_util.bean;

/**
 * 解密后的支付详情
 */
public class PayDetailBean {
	/**
	 * The only public field; PaymentRequest reads it directly to build the query URL.
	 */
	public String token_id;
	/**
	 * Sent as the page URL (the httpUrl extra) on both web pay routes.
	 */
	private String data;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String pkg;
	private String noncestr;
	private String timestamp;
	private String sign;
	private String prepay_id;
	/**
	 * Must be a numeric string: PayScreenLauncher parses it with Integer.parseInt, which throws on
	 * null or other text.
	 */
	private String payMentType;
	/**
	 * Parsed as an int by PayScreenLauncher, but compared as text with "2" by PaymentRequest.
	 */
	private String subType;
	private String agent_id;
	private String agent_bill_id;
	private String agent_bill_time;
	private String remark;
	private String key;

	public String getData() {
		return data;
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPkg() {
		return pkg;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public String getPayMentType() {
		return payMentType;
	}

	public String getSubType() {
		return subType;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public String getAgent_bill_id() {
		return agent_bill_id;
	}

	public String getAgent_bill_time() {
		return agent_bill_time;
	}

	public String getRemark() {
		return remark;
	}

	public String getKey() {
		return key;
	}
}
