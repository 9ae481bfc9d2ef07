/*
 * SDK run modes with codes 1 to 3.
 */
package dxtx.dj.pay.pay_util.enums;

public enum SdkMode {
	DEV(1), // 开发模式
	BETA(2), // 测试模式
	RELEASE(3); // 发行模式

	int value = 1;

	private SdkMode(int valueV) {
		this.value = valueV;
	}

	/**
	 * Unknown values default to DEV, so 0 or 4 gives DEV.
	 */
	public static SdkMode valueOf(int value) {

		switch (value) {
		case 1:
			return DEV;
		case 2:
			return BETA;
		case 3:
			return RELEASE;
		default:
			return DEV;
		}
	}

	public int value() {
		return this.value;
	}
}
