/*
 * Loads a payment page in a WebView built in code and routes every navigation through
 * PayLauncher.openUrl. The extras supply the page URL, a query URL, the pay type and order JSON.
 * When the activity resumes after a pause, onResume calls PayLauncher.pay with the query URL, and
 * the result reaches the static PayBack. If no query ever ran, onDestroy reports failure -1.
 */
package dxtx.dj.pay.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.ui.IBaseActivity;
import dxtx.dj.pay.pay_util.ui.PayBack;

import app.pay.sdk.json.JsonParser;
import app.pay.core.PayLauncher;
import app.util.DialogHelper;
import app.util.MemoryCleaner;
import lib.pay.core.util.WebViewHelper;

public class PayWebActivity extends IBaseActivity {

	WebView webView;
	private Bundle bundle;
	private String httpUrl, httpRequestUrl;
	LinearLayout.LayoutParams layoutParams;
	LinearLayout layout;
	private PayLauncher payLauncher;
	private static PayBack payBack;
	private DialogHelper dialogUtil;
	private Dialog dialog;
	private Integer payRequestType;
	private PayDetailBean payDetailBean;
	/**
	 * paused is set on every pause; queried records that a result query has been started at least
	 * once.
	 */
	private boolean paused = false,queried = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		bundle = getIntent().getExtras();
		webView = new WebView(mContext);
		layout = new LinearLayout(this);
		layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(layout, layoutParams);
		webView.setLayoutParams(layoutParams);
		layout.addView(webView);
		dialogUtil = new DialogHelper(mContext);

		// All payment state is set only here, so without extras the resume query never runs.
		if (bundle!=null) {
			dialog = dialogUtil.showProgress(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.DialogHint_OrderMsg1.getErrorMsg());
			payLauncher = new PayLauncher(mContext);
			httpUrl = bundle.getString("httpUrl");
			httpRequestUrl = bundle.getString("httpRequestUrl");
			// Bundle.getInt returns 0 for a missing key, so payRequestType is never null once this
			// line has run.
			payRequestType = bundle.getInt("payType");
			payDetailBean = new JsonParser().parse(bundle.getString("jsonData"), PayDetailBean.class);
			WebViewHelper.init(webView, httpUrl);
			webView.setClickable(true);
			viewClick();
		}
	}
	
	public static void setPayBack(PayBack payBack){
		PayWebActivity.payBack = payBack;
	}
	
	
	private void viewClick() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The page callbacks above do nothing, so the progress dialog closes at the first
				// navigation. The boolean from openUrl is returned as-is; true stops the WebView
				// from loading the URL itself.
				if (dialogUtil!=null) {dialogUtil.dismissDialog(dialog);}
				return payLauncher.openUrl(url);//WebView加载的任何URL都会经过这个地方
			}
		});
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every pause followed by a resume repeats the query. For example, pause, resume, pause,
		// resume calls pay twice, and each call clears paused.
		if(paused&&httpRequestUrl!=null&&payBack!=null&&payRequestType!=null&&payDetailBean!=null){
			payLauncher.pay(this, payRequestType, httpRequestUrl, payDetailBean,payBack);
			paused = false;
			queried = true;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		paused = false;
		// Closing without any query, for example leaving before the page opened anything, reports
		// failure -1 with the PayFail message.
		if (!queried) {
			payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
		}
		payLauncher.close(null);
		new MemoryCleaner().releaseObjects(mContext, webView,bundle,httpUrl,httpRequestUrl,layoutParams,payLauncher,payBack,dialogUtil,dialog);
	}
	
	/**
	 * A plain back press closes the activity, and onDestroy then reports failure if no query ran.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
