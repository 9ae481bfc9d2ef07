/*
 * Every caller in these files passes null, so it only signals completion.
 */
package app.pay.sdk.listener;

/**
 * 支付界面启动或支付结束后通知关闭进度框
 */
public interface ActionListener {
    void onComplete(Object param);
}
