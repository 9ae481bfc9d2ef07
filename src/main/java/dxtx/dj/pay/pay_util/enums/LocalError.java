/*
 * Error kinds, each with a numeric code from 0 to 3, that can be turned into a user-facing Chinese
 * message.
 */
package dxtx.dj.pay.pay_util.enums;

public enum LocalError {
	UNKNOW(0), // 未知的错误
	NULL(1), // 空指针
	EXECUTING(2), // 正在执行
	NETERROR(3);// 网络异常

	private int value = 0;

	private LocalError(int value) {
		this.value = value;
	}

	/**
	 * Overloads the built-in valueOf(String). Codes outside 0 to 3 fall back to UNKNOW, so 7 gives
	 * UNKNOW.
	 */
	public static LocalError valueOf(int value) {
		switch (value) {
		case 0:
			return UNKNOW;
		case 1:
			return NULL;
		case 2:
			return EXECUTING;
		case 3:
			return NETERROR;
		default:
			return UNKNOW;
		}
	}

	/**
	 * Switches on the numeric code and returns the matching message from LanguageHint.CHINA.
	 */
	public String parse() {
		switch (this.value()) {
		case 0:
			return LanguageHint.CHINA.Unknown_Exception.getErrorMsg();
		case 1:
			return LanguageHint.CHINA.Fruit_Null.getErrorMsg();
		case 2:
			return LanguageHint.CHINA.Later_On.getErrorMsg();
		case 3:
			return LanguageHint.CHINA.Network_Barrier.getErrorMsg();
		default:
			return LanguageHint.CHINA.Unknown_Exception.getErrorMsg();
		}
	}

	public int value() {
		return this.value;
	}

}
