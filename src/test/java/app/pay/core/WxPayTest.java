/*
 * Tests the WeChat pay routes selected by the pay detail's payMentType and subType. The cases are
 * the missing-app failure, the WeChat app request (payMentType 5), the plug-in screen (subType 2),
 * a page opened outside the app and queried on resume (subType 3), and an in-app WebView page
 * whose weixin link is handed out (subType 4). Each route test installs WeChat first and marks the
 * order paid on the server when it expects success. It then drives the screen's lifecycle through
 * Robolectric controllers.
 */
package app.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.heepay.plugin.api.HeepayPlugin;

import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.ui.PayWebActivity;
import dxtx.dj.pay.ui.WxPaySyntonyActivity;

public class WxPayTest extends SdkTestBase {

    @Test
    public void withoutWeChatThePayFails() {
        pay(PayType.PAY_WX, "2001", "payMentType", "2", "subType", "2");
        // Without WeChat installed, the order fails with -1 and NoWxApk_Null, and the progress
        // dialog is dismissed. The same text is shown as a toast, which is awaited rather than
        // read at once.
        assertEquals("-1:" + LanguageHint.CHINA.NoWxApk_Null.getErrorMsg(), awaitResult());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(LanguageHint.CHINA.NoWxApk_Null.getErrorMsg(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatAppRouteSendsTheRequestAndFinishes() {
        installWeChat();
        // The WeChat request fields only need to be present; the test checks only the screen, its
        // type extra and that it finishes.
        pay(PayType.PAY_WX_APP, "2002", "payMentType", "5", "subType", "1", "appid", "wx0a1b2c3d", "partnerid", "1900000109",
                "prepayid", "wx201410272009395522657a690389285100", "pkg", "Sign=WXPay", "noncestr", "5K8264ILTKCH16CQ",
                "timestamp", "1412000000", "sign", "C380BEC2BFD727A4B6845133519F3AD6");
        Intent intent = nextStarted(host);
        assertEquals(WxPaySyntonyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("WxAPP", intent.getStringExtra("type"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        WxPaySyntonyActivity screen = Robolectric.buildActivity(WxPaySyntonyActivity.class, intent).setup().get();
        // This screen finishes right after setup; no PayBack result is checked on this route.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void plugInRouteReportsThePlugInsResult() {
        installWeChat();
        pay(PayType.PAY_WX, "2003", "payMentType", "2", "subType", "2", "token_id", "TK2003");
        Intent intent = nextStarted(host);
        // subType 2 sets the type extra to "HYPay", and the screen starts HeepayPlugin.ACTION_PAY
        // for a result.
        assertEquals("HYPay", intent.getStringExtra("type"));
        WxPaySyntonyActivity screen = Robolectric.buildActivity(WxPaySyntonyActivity.class, intent).setup().get();
        Intent plugIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(HeepayPlugin.ACTION_PAY, plugIn.getAction());
        assertEquals("TK2003", plugIn.getStringExtra("token_id"));
        // respCode "01" with an empty respMessage is expected to count as paid.
        shadowOf(screen).receiveResult(plugIn, 0x1020, new Intent().putExtra("respCode", "01").putExtra("respMessage", ""));
        assertEquals("success", awaitResult());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void youLuoRouteAsksTheTradeStateOnResume() {
        installWeChat();
        String page = server.url("/youluo?order=2004");
        pay(PayType.PAY_WX, "2004", "payMentType", "2", "subType", "3", "data", page);
        ActivityController<WxPaySyntonyActivity> screen = Robolectric.buildActivity(WxPaySyntonyActivity.class, nextStarted(host)).setup();
        Intent opened = nextStarted(screen.get());
        // The page opens through an intent whose data URL has "&type=android" appended.
        assertEquals(page + "&type=android", opened.getDataString());
        // Marking the order paid before the pause and resume makes the trade-state query answer
        // SUCCESS.
        server.markPaid("2004");
        screen.pause().resume();
        assertEquals("success", awaitResult());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void youLuoUnpaidOrderFails() {
        installWeChat();
        pay(PayType.PAY_WX, "2005", "payMentType", "2", "subType", "3", "data", server.url("/youluo?order=2005"));
        ActivityController<WxPaySyntonyActivity> screen = Robolectric.buildActivity(WxPaySyntonyActivity.class, nextStarted(host)).setup();
        // The order is never marked paid, so the query answers NOTPAY and the SDK reports NoPay
        // with -1.
        screen.pause().resume();
        assertEquals("-1:" + LanguageHint.CHINA.NoPay.getErrorMsg(), awaitResult());
    }

    @Test
    public void webRouteHandsTheLinkToWeChatAndQueriesOnResume() {
        installWeChat();
        pay(PayType.PAY_WX, "2006", "payMentType", "2", "subType", "4", "data", server.url("/youluo?order=2006"));
        Intent intent = nextStarted(host);
        assertEquals(PayWebActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PayWebActivity> screen = Robolectric.buildActivity(PayWebActivity.class, intent).setup();
        WebView webView = webView(screen.get());
        // Unlike subType 3, the WebView loads the data URL unchanged.
        assertEquals(server.url("/youluo?order=2006"), shadowOf(webView).getLastLoadedUrl());
        // Returning true means the WebView does not load the weixin link; the SDK starts it as an
        // intent instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=2006"));
        assertEquals("weixin://wap/pay?prepayid=2006", nextStarted(screen.get()).getDataString());
        server.markPaid("2006");
        screen.pause().resume();
        assertEquals("success", awaitResult());
    }

    @Test
    public void webRouteWithoutNetworkFailsOnResume() {
        installWeChat();
        pay(PayType.PAY_WX, "2007", "payMentType", "2", "subType", "4", "data", server.url("/youluo?order=2007"));
        ActivityController<PayWebActivity> screen = Robolectric.buildActivity(PayWebActivity.class, nextStarted(host)).setup();
        // With no active network, the resume step reports PayFail even though the order is marked
        // paid.
        shadowOf((ConnectivityManager) host.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.markPaid("2007");
        screen.pause().resume();
        assertEquals("-1:" + LanguageHint.CHINA.PayFail.getErrorMsg(), awaitResult());
        assertTrue(screen.get().isFinishing());
    }

    /**
     * Depends on PayWebActivity's layout: the content view's first child must be a ViewGroup whose
     * first child is the WebView, so a layout change breaks this cast.
     */
    static WebView webView(PayWebActivity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }
}
