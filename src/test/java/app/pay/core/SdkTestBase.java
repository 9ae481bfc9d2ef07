/*
 * Each test gets a fresh server with one registered app, the static AppConfig endpoints re-pointed
 * at it, and a host Activity. pay() sets the server's pay-detail route and places an order, and
 * the PayBack outcomes pile up in results. waitFor runs the main looper while it polls, so
 * callbacks posted there run during waits.
 */
package app.pay.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.util.AppConfig;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.ui.OrderBean;
import dxtx.dj.pay.pay_util.ui.PayBack;
import sdk.server.SdkServer;

/** Starts the stand-in server on loopback, points the SDK's address settings at it and opens a host Activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    static final String APP_ID = "10001";
    /**
     * Sixteen characters long, so the server can use it directly as an AES-128 key.
     */
    static final String APP_KEY = "0123456789abcdef";

    SdkServer server;
    Activity host;
    final List<String> results = new CopyOnWriteArrayList<>();
    final PayBack back = new PayBack() {
        @Override
        public void success() {
            results.add("success");
        }

        @Override
        public void failure(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new SdkServer().start();
        server.addApp(APP_ID, APP_KEY);
        // AppConfig fields are static, so every test must point them at its own server's port.
        AppConfig.initUrl = server.url("/init");
        AppConfig.orderUrl = server.url("/order");
        AppConfig.queryUrl = server.url("/query");
        AppConfig.puFaQueryUrl = server.url("/pufa");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls for up to 15 seconds, idling the main looper and sleeping 5 ms each round; a
        // timeout fails the test with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    String awaitResult() {
        waitFor(() -> !results.isEmpty());
        // Returns only the first outcome; tests that must rule out a second one read results
        // directly.
        return results.get(0);
    }

    /** The server answers the order with a pay detail of these fields. */
    void pay(PayType type, String orderId, String... route) {
        // route holds name, value pairs, so ("subType", "2") becomes subType=2; an odd count
        // throws.
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < route.length; i += 2)
            fields.put(route[i], route[i + 1]);
        server.setRoute(fields);
        new PayManager().pay(host, APP_KEY, APP_ID, new OrderBean(orderId, "goods", type, 1.0, "address", ""), back);
    }

    static Intent nextStarted(Activity activity) {
        // Waits until a start is recorded, then pops it, so two calls return two different starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // Registers com.tencent.mm with a signature in the shadow PackageManager, so WeChat checks
        // find an installed app.
        info.signatures = new Signature[] {new Signature(new byte[] {1})};
        shadowOf(host.getPackageManager()).installPackage(info);
    }
}
