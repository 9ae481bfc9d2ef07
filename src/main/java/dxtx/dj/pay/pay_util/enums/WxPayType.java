package dxtx.dj.pay.pay_util.enums;

public enum WxPayType {
	WxPay_APP, // 微信APP--官方
	WxPay_WuiFuTong, // 微富通
	WxPay_HuiYuan, // 汇元
	WxPay_YouLuo // 游罗
}
