/*
 * Stand-in for the Heepay pay plug-in, which no package registry serves. It only starts the
 * plug-in's pay screen for a result and never reports paid by itself: the result comes back to the
 * calling activity's onActivityResult with result code 0x1020 and the extras respCode and
 * respMessage.
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

public class HeepayPlugin {
    public static final String ACTION_PAY = "com.heepay.plugin.PAY";
    public static final int REQUEST_CODE = 0x1010;

    public static void pay(Activity activity, String tokenId) {
        Intent intent = new Intent(ACTION_PAY);
        intent.putExtra("token_id", tokenId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
