/*
 * Mutable static settings read when each request is made, so a change affects later requests.
 * PayScreenLauncher reads queryUrl and PaymentRequest reads puFaQueryUrl.
 */
package app.util;

import dxtx.dj.pay.pay_util.enums.SdkMode;

/**
 * SDK设置: 模式和服务器地址
 */
public class AppConfig {
    public static SdkMode sdkMode = SdkMode.RELEASE;

    // 初始化
    public static String initUrl = "http://emt.sdkhost.example/api/pay/info";
    // 下单
    public static String orderUrl = "http://order.sdkhost.example/API/PAY/JmPay";
    // 中信微信WAP支付结果查询
    public static String queryUrl = "https://jhpay.heemoney.com/DirectPay/query.aspx";
    // 浦发支付宝支付结果查询
    public static String puFaQueryUrl = "http://payments.example/API/PAY/PfQuery";
}
