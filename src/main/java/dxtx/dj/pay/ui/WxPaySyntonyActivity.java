/*
 * Starts a payment through PayHandler using the "type" and "Data" extras, gives it the static
 * PayBack, and shows a progress dialog over a gray layout. Results arrive in onActivityResult:
 * under result code 0x1020 as a respCode, otherwise as a "resultCode" string. For type "YLPay"
 * they also arrive through PayHandler.postPayResult when the user returns after a pause.
 * setPayBack must be called before the activity starts, because onCreate hands the current PayBack
 * to the handler.
 */
package dxtx.dj.pay.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.RelativeLayout;

import dxtx.dj.pay.pay_util.bean.WxPaySyntonyBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.ui.IBaseActivity;
import dxtx.dj.pay.pay_util.ui.PayBack;

import app.pay.sdk.json.JsonParser;
import app.pay.core.PayHandler;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.MemoryCleaner;
import app.util.ToastHelper;

public class WxPaySyntonyActivity extends IBaseActivity {

	private boolean paused = false;
	private Bundle bundle;
	private static PayBack payBack;
	private DialogHelper dialogUtil;
	private Dialog dialog;
	private PayHandler payHandler;
	private WxPaySyntonyBean mWxPayBean;
	private String types;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogUtil = new DialogHelper(mContext);
		bundle = getIntent().getExtras();
		layout = new RelativeLayout(mContext);
		layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(layout, layoutParams);
        layout.setBackgroundColor(Color.parseColor("#333333"));
		if (bundle!=null) {
			payHandler = new PayHandler(mContext);
			mWxPayBean = new JsonParser().parse(bundle.getString("Data"), WxPaySyntonyBean.class);
			types = bundle.getString("type");
			// The handler gets the PayBack before launchPay, so it can report results itself.
			payHandler.setPayBack(payBack);
			// Without a type nothing is launched, yet the progress dialog below is still shown.
			if (types!=null) {
				payHandler.launchPay(types , mWxPayBean);
			}
			dialog = dialogUtil.showProgress(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.DialogHint_OrderMsg1.getErrorMsg());
		}
	}
	
	public static void setPayBack(PayBack payBack){
		WxPaySyntonyActivity.payBack = payBack;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("requestCode:"+requestCode+",resultCode:"+resultCode+"data:"+data);
		// "01" reports success, "00" reports failure code 0 and "-1" reports failure code -1, each
		// passing respMessage and finishing. Any other respCode leaves the activity open with
		// nothing reported.
		if(resultCode == 0x1020){
			String respcode = data.getExtras().getString("respCode");// 01 为支付成功
			String msg = data.getExtras().getString("respMessage");// msg中为支付失败的错误信息
			if ("01".equals(respcode)) {
				payBack.success();
				ToastHelper.get(mContext).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
				Logger.log(LanguageHint.CHINA.PaySuccess.getErrorMsg());
				finish();
			}else if ("00".equals(respcode)) {
				payBack.failure(0, msg);
				ToastHelper.get(mContext).show(LanguageHint.CHINA.PayFail.getErrorMsg());
				Logger.log(LanguageHint.CHINA.PayFail.getErrorMsg());
				finish();
			}else if ("-1".equals(respcode)) {
				payBack.failure(-1, msg);
				ToastHelper.get(mContext).show(LanguageHint.CHINA.PayFail.getErrorMsg());
				Logger.log(LanguageHint.CHINA.PayFail.getErrorMsg());
				finish();
			}
		}else{
			// A non-0x1020 result with no data closes the activity without reporting anything to
			// PayBack.
			if (data==null) {
				finish();
				return;
			}
			
			String str = data.getExtras().getString("resultCode");
			// The value is matched ignoring case, so "SUCCESS" counts as success. Anything else,
			// including a missing value, is reported as failure -1 with that string, which may be
			// null.
			if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")){
				payBack.success();
				Logger.log(LanguageHint.CHINA.PaySuccess.getErrorMsg());
				ToastHelper.get(mContext).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
				finish();
			}else{
				payBack.failure(-1, str);
				Logger.log(LanguageHint.CHINA.PayFail.getErrorMsg());
				ToastHelper.get(mContext).show(LanguageHint.CHINA.PayFail.getErrorMsg());
				finish();
			}
		}
	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the progress dialog closes once the user returns from the
		// payment app.
		if (dialogUtil!=null&&dialogUtil!=null) {
			dialogUtil.dismissDialog(dialog);
		}
		// Only "YLPay" posts its result on return. Clearing paused limits this to once per pause.
		if (paused&&mWxPayBean!=null&&types!=null&&types.equals("YLPay")) {
			payHandler.postPayResult(mWxPayBean);
			paused = false;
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
		if (dialog!=null) {dialogUtil.dismissDialog(dialog);}
		// Releases the handler before its reference is passed to MemoryCleaner.
		payHandler.release(null);
		new MemoryCleaner().releaseObjects(mContext, paused,bundle,mContext,payBack,dialogUtil,dialog,payHandler,mWxPayBean,types,layoutParams,layout);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
