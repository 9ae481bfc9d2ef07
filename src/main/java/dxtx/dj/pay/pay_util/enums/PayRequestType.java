/*
 * Payment request channels, each with an int code that can be read and also changed at runtime.
 */
package dxtx.dj.pay.pay_util.enums;

public enum PayRequestType {
	NullPay(0),
	PFALPay(1), //支付宝
	ZXWXPay(2); //中信微信
	
	PayRequestType(int paytype){this.paytype = paytype;}
	
	private int paytype;

	public int getPaytype() {
		return paytype;
	}
	
	/**
	 * Turns a raw int into the code of the matching constant. Anything other than 1 or 2 gives
	 * NullPay's code, so 7 gives 0.
	 */
	public static int valuePaytype(int p){
		switch (p) {
		case 1:
			return PayRequestType.PFALPay.getPaytype();
		case 2:
			return PayRequestType.ZXWXPay.getPaytype();

		default:
			return PayRequestType.NullPay.getPaytype();
		}
	}

	/**
	 * Changes the code on the shared enum constant for the whole process, and valuePaytype then
	 * returns the new value.
	 */
	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}
	
	
}
