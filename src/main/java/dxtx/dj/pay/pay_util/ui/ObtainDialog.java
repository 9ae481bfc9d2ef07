/*
 * Implementers receive the SDK's Dialog object through a single callback.
 */
package dxtx.dj.pay.pay_util.ui;

import android.app.Dialog;

/**
 * 把SDK的进度框交给宿主
 */
public interface ObtainDialog {
	void onDialogView(Dialog mDialog);
}
