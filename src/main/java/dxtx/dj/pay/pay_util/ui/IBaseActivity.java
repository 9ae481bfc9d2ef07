/*
 * Registers the finish receiver in onCreate and unregisters it in onDestroy, so each screen
 * listens only while it exists. Subclasses can read mContext, which is set to the activity itself.
 */
package dxtx.dj.pay.pay_util.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.util.LocalBroadcaster;

/**
 * SDK界面的基类, 收到 KEY_FINISH_ACIVITY_ACTION 广播时关闭
 */
public class IBaseActivity extends Activity {
	protected Context mContext;

	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast that matches the filter finishes this screen; the intent's contents
			// are not read.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		LocalBroadcaster.getInstance(this).register(finishReceiver, new IntentFilter("KEY_FINISH_ACIVITY_ACTION"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcaster.getInstance(this).unregister(finishReceiver);
		super.onDestroy();
	}
}
