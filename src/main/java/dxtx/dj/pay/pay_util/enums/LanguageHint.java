/*
 * Keeps the SDK's Chinese user messages as constants of the nested enum CHINA, each returning its
 * text through getErrorMsg. Tests build their expected failures from these texts, such as "-1:"
 * followed by PayFail's text, so editing a text changes what callers receive.
 */
package dxtx.dj.pay.pay_util.enums;

/**
 * SDK提示语
 */
public class LanguageHint {

	public enum CHINA {
		Context_Null("上下文不能为空"),
		AppKey_Null("AppKey不能为空"),
		AppId_Null("AppId不能为空"),
		OrderId_Null("订单号不能为空"),
		OrderName_Null("商品名称不能为空"),
		PayType_Null("支付类型不能为空"),
		ShoppingPrice_Null("商品价格不能小于0.01元"),
		CallBack_Null("支付回调不能为空"),
		ResultModel_Null("返回结果不能为空"),
		/**
		 * Holds a %s placeholder, so it needs String.format before it is shown.
		 */
		Init("初始化失败:%s"),
		ReturnParameters("返回参数:"),
		Unknown_Exception("未知异常"),
		Fruit_Null("返回结果为空"),
		Later_On("正在执行,请稍后再试"),
		Network_Barrier("网络异常,请检查网络"),
		JSONAExceptop("JSON解析异常"),
		DialogHint_Title("提示"),
		DialogHint_OrderMsg1("正在获取订单信息,请稍候..."),
		PayRequest("正在请求支付,请稍候..."),
		PaySuccess("支付成功"),
		PayFail("支付失败"),
		PayClose("订单已关闭"),
		NoPay("订单未支付"),
		PayAnomaly("支付异常"),
		PayRequestFail("支付请求失败"),
		NoWxApk_Null("未安装微信,请先安装微信"),
		Un_Apk_Null("暂不支持银联支付"),
		Cashier_Apk_Null("暂不支持收银台支付"),
		START("启动"),
		WXAPP("微信支付"),
		WAP("WAP"),
		OFFICIAL("官方"),
		WEIFUTONG("微富通"),
		HUIYUAN("汇元"),
		YOULUO("游罗"),
		ZHONGXIN("中信"),
		NANYUE("南粤银行"),
		XINGYE("兴业银行");

		private String errorMsg;

		private CHINA(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		public String getErrorMsg() {
			return errorMsg;
		}
	}
}
