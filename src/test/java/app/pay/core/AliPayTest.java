/*
 * Tests the Alipay order paths against the local server. Each test places a PAY_ZFB order whose
 * pay detail carries a chosen subType, then drives the screen the SDK starts. subType 2 goes
 * through AlPaySyntonyActivity and the plug-in's activity result. subType 4 goes through
 * PayWebActivity, which hands out an alipays link and queries the order when the screen resumes.
 */
package app.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayRequestType;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.ui.AlPaySyntonyActivity;
import dxtx.dj.pay.ui.PayWebActivity;

public class AliPayTest extends SdkTestBase {

    @Test
    public void plugInRouteReadsTheAlipayResult() {
        // Route pairs become pay detail fields: subType "2" selects the plug-in screen, and
        // token_id is the value the plug-in must receive.
        pay(PayType.PAY_ZFB, "3001", "subType", "2", "token_id", "TK3001");
        Intent intent = nextStarted(host);
        assertEquals(AlPaySyntonyActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the screen from that
        // intent by hand.
        AlPaySyntonyActivity screen = Robolectric.buildActivity(AlPaySyntonyActivity.class, intent).setup().get();
        Intent plugIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("TK3001", plugIn.getStringExtra("token_id"));
        // 0x1020 is the result code the plug-in screen replies with; the test expects this
        // respMessage to be read as success.
        shadowOf(screen).receiveResult(plugIn, 0x1020,
                new Intent().putExtra("respMessage", "resultStatus={9000};memo={};result={trade_no=3001}"));
        assertEquals("success", awaitResult());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webRouteHandsTheLinkToAlipayAndQueriesTheBankOnResume() {
        pay(PayType.PAY_ZFB, "3002", "subType", "4", "data", server.url("/youluo?order=3002"));
        Intent intent = nextStarted(host);
        assertEquals(PayWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PayRequestType.PFALPay.getPaytype(), intent.getIntExtra("payType", 0));
        ActivityController<PayWebActivity> screen = Robolectric.buildActivity(PayWebActivity.class, intent).setup();
        WebView webView = WxPayTest.webView(screen.get());
        String link = "alipays://platformapi/startapp?appId=20000067";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals("alipays", nextStarted(screen.get()).getScheme());
        // Pausing and then resuming is what triggers the query. Order 3002 is never marked paid,
        // and the expected code here is 0 rather than -1.
        screen.pause().resume();
        assertEquals("0:" + LanguageHint.CHINA.NoPay.getErrorMsg(), awaitResult());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void plugInResultIsReportedOnce() {
        pay(PayType.PAY_ZFB, "3003", "subType", "2");
        AlPaySyntonyActivity screen = Robolectric.buildActivity(AlPaySyntonyActivity.class, nextStarted(host)).setup().get();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 0x1020,
                new Intent().putExtra("respCode", "01").putExtra("respMessage", "paid"));
        // Comparing the whole list, rather than only the first entry, proves the result reached
        // the PayBack exactly once.
        assertEquals(List.of("success"), results);
    }

    @Test
    public void leavingTheWebPageBeforeAnyQueryFails() {
        pay(PayType.PAY_ZFB, "3004", "subType", "4", "data", server.url("/youluo?order=3004"));
        // The screen never resumes, so no query runs and a -1 PayFail is expected.
        Robolectric.buildActivity(PayWebActivity.class, nextStarted(host)).setup().pause().stop().destroy();
        assertEquals("-1:" + LanguageHint.CHINA.PayFail.getErrorMsg(), awaitResult());
    }
}
