/*
 * Tests PayManager's init and order calls against the local server. It covers argument checks that
 * throw before any request, and the init result together with its new-user flag. It also covers
 * the refusal of a repeat init, both within an interval and while another init is running, and
 * server refusals passed on with the server's own code. The remaining cases are a pay detail that
 * cannot be decrypted and HttpHelper's answers for paths the server does not serve. Init outcomes
 * collect in inits as "code:message", and order outcomes collect in the base class's results.
 */
package app.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.pay.sdk.callback.PayCallback;
import app.pay.sdk.json.JsonParser;
import app.util.AppConfig;
import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.LocalError;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.ui.OrderBean;
import dxtx.dj.pay.ui.AlPaySyntonyActivity;
import pay.net.HttpHelper;
import pay.net.ResponseCallback;
import pay.util.AppPrefs;

public class PayManagerTest extends SdkTestBase {
    /**
     * A thread-safe list, because callbacks may arrive off the test thread while waitFor polls it.
     */
    final List<String> inits = new CopyOnWriteArrayList<>();
    final PayCallback callback = new PayCallback() {
        @Override
        public void onSuccess(ResultModel resultModel) {
            inits.add(resultModel.getErrorCode() + ":" + resultModel.getMessage());
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            inits.add(code + ":" + errorMsg);
        }
    };

    @Test
    public void refusesBadArgumentsBeforeAnyRequest() {
        PayManager manager = new PayManager();
        // An empty order id throws at once, with the OrderId_Null text as the exception message.
        NullPointerException noOrderId = assertThrows(NullPointerException.class, () ->
                manager.pay(host, APP_KEY, APP_ID, new OrderBean("", "goods", PayType.PAY_WX, 1.0, "", ""), back));
        assertEquals(LanguageHint.CHINA.OrderId_Null.getErrorMsg(), noOrderId.getMessage());
        // A price of 0.001 throws NumberFormatException rather than NullPointerException.
        assertThrows(NumberFormatException.class, () ->
                manager.pay(host, APP_KEY, APP_ID, new OrderBean("1", "goods", PayType.PAY_WX, 0.001, "", ""), back));
        NullPointerException noKey = assertThrows(NullPointerException.class, () -> manager.initSdk(host, "", APP_ID, callback));
        assertEquals(LanguageHint.CHINA.AppKey_Null.getErrorMsg(), noKey.getMessage());
    }

    @Test
    public void initSdkSucceedsOnceWithinTheInterval() {
        new PayManager().initSdk(host, APP_KEY, APP_ID, callback);
        // The new-user flag is set synchronously, before the answer arrives, and is cleared to ""
        // once init succeeds.
        assertTrue(!AppPrefs.getIsNewUser(host).isEmpty());
        waitFor(() -> !inits.isEmpty());
        assertEquals("100:init ok", inits.get(0));
        assertEquals("", AppPrefs.getIsNewUser(host));

        // A second init right after a success gets no callback at all: the test waits 500 ms and
        // still sees only one entry.
        new PayManager().initSdk(host, APP_KEY, APP_ID, callback);
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(1, inits.size());
    }

    @Test
    public void initSdkPassesOnTheServersRefusal() {
        new PayManager().initSdk(host, APP_KEY, "99999", callback);
        waitFor(() -> !inits.isEmpty());
        assertEquals("201:unknown app", inits.get(0));
    }

    @Test
    public void initSdkWithoutAnAnswerFailsWithNull() {
        // No handler serves /missing, so the HTTP server answers 404 and the SDK reports the
        // LocalError.NULL code.
        AppConfig.initUrl = server.url("/missing");
        new PayManager().initSdk(host, APP_KEY, APP_ID, callback);
        waitFor(() -> !inits.isEmpty());
        assertTrue(inits.get(0).startsWith(LocalError.NULL.value() + ":"));
    }

    @Test
    public void secondInitWhileOneRunsIsRefused() {
        new PayManager().initSdk(host, APP_KEY, APP_ID, callback);
        // This init starts while the first is still running, so it is refused at once and its
        // EXECUTING code becomes the first entry.
        new PayManager().initSdk(host, APP_KEY, APP_ID, callback);
        waitFor(() -> inits.size() == 2);
        assertTrue(inits.contains("100:init ok"));
        assertTrue(inits.get(0).startsWith(LocalError.EXECUTING.value() + ":"));
    }

    @Test
    public void acceptedOrderIsDecryptedAndDispatched() {
        // With no route fields, the decrypted cashier order ends in the Cashier_Apk_Null failure
        // with code -1.
        pay(PayType.PAY_CASHIER, "1001");
        assertEquals("-1:" + LanguageHint.CHINA.Cashier_Apk_Null.getErrorMsg(), awaitResult());
    }

    @Test
    public void orderWithAWrongSignIsRefusedAndClosesTheOpenScreen() {
        AlPaySyntonyActivity screen = Robolectric.buildActivity(AlPaySyntonyActivity.class).setup().get();
        // The server signs with the key registered for APP_ID, so this other key produces a sign
        // mismatch and code 202.
        new PayManager().pay(host, "fedcba9876543210", APP_ID, new OrderBean("1002", "goods", PayType.PAY_CASHIER, 1.0, "", ""), back);
        assertEquals("202:wrong sign", awaitResult());
        // The AlPaySyntonyActivity opened beforehand must close on this refusal, and the server's
        // message is shown as a toast.
        waitFor(screen::isFinishing);
        assertEquals("wrong sign", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payDetailThatCannotBeDecryptedFails() {
        // processModel runs here without a preceding pay call, so the app key is stored in
        // AppPrefs first.
        AppPrefs.setAppKey(host, APP_KEY);
        // errorCode 100 with extraData that is not valid ciphertext for APP_KEY must end in a -1
        // PayFail.
        ResultModel model = new JsonParser().fromJson("{\"errorCode\":100,\"extraData\":\"AAAA\"}", ResultModel.class);
        new PayManager(back).processModel(host, model);
        assertEquals("-1:" + LanguageHint.CHINA.PayFail.getErrorMsg(), awaitResult());
    }

    @Test
    public void answersOtherThanOkGiveTheirConnectionBack() {
        ResponseCallback ignored = new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
            }
        };
        // Two rounds against /missing: postMap must return "" for a non-OK answer, and the
        // callback variant must not throw.
        for (int i = 0; i < 2; i++) {
            assertEquals("", HttpHelper.postMap(server.url("/missing"), new HashMap<String, Object>()));
            HttpHelper.postMapCallback(server.url("/missing"), new HashMap<String, Object>(), ignored);
        }
        // A final request still gets through. Its empty form has no t_appid, so the server answers
        // "unknown app".
        assertTrue(HttpHelper.postMap(server.url("/init"), new HashMap<String, Object>()).contains("unknown app"));
    }
}
