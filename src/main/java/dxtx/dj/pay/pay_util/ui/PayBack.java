/*
 * Callback the payment activities use to report either success or failure with an int code and a
 * message.
 */
package dxtx.dj.pay.pay_util.ui;

public interface PayBack {
	void success();
	
	void failure(int code, String msg);
}
