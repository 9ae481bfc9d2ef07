/*
 * Payment methods with int codes (-1, 0, 1, 2, 3, 5, 6) and Chinese display names.
 */
package dxtx.dj.pay.pay_util.enums;

public enum  PayType {
	PAY_ERROR(-1), // 未知支付类型
	PAY_CASHIER(0), // 收银台
	PAY_ZFB(1), // 支付宝
	PAY_WX(2), // 微信
	PAY_UNION(3), // 银联
	PAY_WX_APP(5), // 微信APP
	PAY_YOULUO(6); // 优络支付

	private int type = 0;

	private PayType(int type) {
		this.type = type;
	}

	/**
	 * Code 4 has no constant, so like any unlisted value it maps to PAY_ERROR.
	 */
	public static PayType valueOf(int value) {
		switch (value) {
		case -1:
			return PAY_ERROR;
		case 0:
			return PAY_CASHIER;
		case 1:
			return PAY_ZFB;
		case 2:
			return PAY_WX;
		case 3:
			return PAY_UNION;
		case 5:
			return PAY_WX_APP;
		case 6:
			return PAY_YOULUO;
		default:
			return PAY_ERROR;
		}
	}

	public int value() {
		return this.type;
	}

	/**
	 * Returns the Chinese display name. Values without a constant give "未知", the same as
	 * PAY_ERROR.
	 */
	public String str() {
		switch (this.value()) {
		case -1:
			return "未知";
		case 0:
			return "收银台";
		case 1:
			return "支付宝";
		case 2:
			return "微信";
		case 3:
			return "银联";
		case 5:
			return "微信APP";
		case 6:
			return "优络支付";
		default:
			return "未知";
		}
	}
}
