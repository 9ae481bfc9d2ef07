/*
 * Shows a full-screen gray placeholder, starts a personal payment through AlPayPersonage from
 * order JSON in the "Data" extra, and shows a progress dialog. The outcome comes back in
 * onActivityResult under result code 0x1020. It is read first as a respCode and then as a
 * result-status string parsed from respMessage. The outcome is reported through a static PayBack
 * that must be set with setPayBack before the activity starts. Back is ignored while paying, and
 * onDestroy detaches the payment helper and hands its references to MemoryCleaner.
 */
package dxtx.dj.pay.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.RelativeLayout;

import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.PayResultBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.ui.IBaseActivity;
import dxtx.dj.pay.pay_util.ui.PayBack;

import app.pay.sdk.json.JsonParser;
import lib.pay.core.personage.AlPayPersonage;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.MemoryCleaner;
import app.util.ToastHelper;

public class AlPaySyntonyActivity extends IBaseActivity{
	
	/**
	 * Static, so it is shared by every instance and outlives any single activity. Without it,
	 * onActivityResult reports nothing.
	 */
	private static PayBack payBack;
	private Bundle bundle;
	private DialogHelper dialogUtil;
	private Dialog dialog;
	private PayDetailBean payDetailBean;
	private AlPayPersonage alPaySyntonyPersonage;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		layout = new RelativeLayout(mContext);
		layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(layout, layoutParams);
        layout.setBackgroundColor(Color.parseColor("#333333"));
		bundle = getIntent().getExtras();
		dialogUtil = new DialogHelper(mContext);
		// With no extras, nothing is started and the activity shows only the gray layout.
		if (bundle!=null) {
			payDetailBean = new JsonParser().parse(bundle.getString("Data"), PayDetailBean.class);
			dialog = dialogUtil.showProgress(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.DialogHint_OrderMsg1.getErrorMsg());
			alPaySyntonyPersonage = new AlPayPersonage(mContext);
			alPaySyntonyPersonage.init(payDetailBean);
		} 
	}

	public static void setPayBack(PayBack payBack){
		AlPaySyntonyActivity.payBack = payBack;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 0x1020 is handled. Any other result leaves the activity open.
		if(resultCode == 0x1020){
			String respcode = data.getExtras().getString("respCode");// 01 为支付成功
			String msg = data.getExtras().getString("respMessage");
			// respCode "01" reports success, "00" reports failure code 0 and "-1" reports failure
			// code -1; each then finishes. Each failure passes respcode, not msg, as the message.
			// Any other non-empty code dismisses the dialog and falls through to the status check
			// below.
			if(!TextUtils.isEmpty(respcode) && payBack != null){
				if(dialogUtil!=null){dialogUtil.dismissDialog(dialog);}
				if ("01".equals(respcode)) {
					payBack.success();
					ToastHelper.get(mContext).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
					Logger.log(LanguageHint.CHINA.PaySuccess.getErrorMsg()+","+msg);
					finish();
				}else if ("00".equals(respcode)) {
					payBack.failure(0, respcode);
					ToastHelper.get(mContext).show(LanguageHint.CHINA.PayFail.getErrorMsg());
					Logger.log(LanguageHint.CHINA.PayFail.getErrorMsg()+","+msg);
					finish();
				}else if ("-1".equals(respcode)) {
					payBack.failure(-1, respcode);
					ToastHelper.get(mContext).show(LanguageHint.CHINA.PayFail.getErrorMsg());
					Logger.log(LanguageHint.CHINA.PayFail.getErrorMsg()+","+msg);
					finish();
				}
			}
			// The isFinishing guard stops a second report. With respCode "01" and a non-empty
			// respMessage, the first block already reported success and called finish, so this
			// block is skipped.
			if(!TextUtils.isEmpty(msg) && payBack != null && !isFinishing()){
				PayResultBean resultBean = new PayResultBean(msg);
				// The return value of getResult is discarded; only the status and memo are read
				// afterwards.
				resultBean.getResult();
				String resultStatus = resultBean.getResultStatus();
				
				if (TextUtils.equals(resultStatus, "9000")) {//"9000"为订单支付成功
					payBack.success();
					ToastHelper.get(mContext).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
					Logger.log(LanguageHint.CHINA.PaySuccess.getErrorMsg()+","+resultBean.getMemo());
					finish();
				} else {
					// Status "8000" is reported as failure code 0, and every other status as -1.
					// Both pass respcode, which may be null here, and both finish the activity.
					if (TextUtils.equals(resultStatus, "8000")) {//"8000"为正在处理中,支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
						payBack.failure(0, respcode);
						ToastHelper.get(mContext).show(LanguageHint.CHINA.PayFail.getErrorMsg());
						Logger.log(LanguageHint.CHINA.PayFail.getErrorMsg()+","+resultBean.getMemo());
					}else {//其它值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						payBack.failure(-1, respcode);
						ToastHelper.get(mContext).show(LanguageHint.CHINA.PayFail.getErrorMsg());
						Logger.log(LanguageHint.CHINA.PayFail.getErrorMsg()+","+resultBean.getMemo());
					}
					finish();
				}
			}
		}
	}
	
	
	
	@Override
	protected void onStop() {
		// Dismisses the progress dialog whenever the activity leaves the screen.
		if (dialog!=null&&dialogUtil!=null) {
			dialogUtil.dismissDialog(dialog);
		}
		super.onStop();
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the payment helper before its reference is passed to MemoryCleaner.
		if(alPaySyntonyPersonage!=null){
			alPaySyntonyPersonage.detach(null);
		}
		new MemoryCleaner().releaseObjects(mContext, payBack,bundle,dialogUtil,dialog,payDetailBean,alPaySyntonyPersonage,layoutParams,layout);
	}
	
	/**
	 * The empty body means the back key does nothing, so the activity only closes through a result
	 * branch calling finish.
	 */
	@Override
	public void onBackPressed() {
		// 支付过程中屏蔽返回键
	}
}
