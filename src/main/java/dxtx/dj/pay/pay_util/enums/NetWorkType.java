/*
 * Network kinds, each with a code from 0 to 5, with a Chinese user message and a short lowercase
 * label.
 */
package dxtx.dj.pay.pay_util.enums;

public enum NetWorkType {
	NET_INVALID(0), // 网络不可用
	NET_WAP(1), // WAP网络
	NET_2G(2), // 2G
	NET_3G(3), // 3G
	NET_4G(4), // 4G
	NET_WIFI(5);// wifi

	private int type = 0;

	private NetWorkType(int type) {
		this.type = type;
	}

	/**
	 * Any value outside 0 to 5 maps to NET_INVALID. For example, 9 gives NET_INVALID, the same
	 * constant as "no network".
	 */
	public static NetWorkType valueOf(int value) {
		switch (value) {
		case 0:
			return NET_INVALID; // 网络不可用
		case 1:
			return NET_WAP; // WAP网络
		case 2:
			return NET_2G; // 2G
		case 3:
			return NET_3G; // 3G
		case 4:
			return NET_4G; // 4G
		case 5:
			return NET_WIFI; // wifi
		default:
			return NET_INVALID;
		}
	}

	/**
	 * Builds the message shown to the user. The WAP, 2G, 3G and 4G cases warn that continuing may
	 * cost money; wifi does not.
	 */
	public String parse() {
		switch (this.value()) {
		case 0:
			return "当前网络不可用,请确认已经联网";
		case 1:
			return "你当前连接的网络是WAP网络，继续可能会产生费用";
		case 2:
			return "你当前连接的网络是2G网络，继续可能会产生费用";
		case 3:
			return "你当前连接的网络是3G网络，继续可能会产生费用";
		case 4:
			return "你当前连接的网络是4G网络，继续可能会产生费用";
		case 5:
			return "你当前连接的网络是WIFI网络";
		default:
			return "当前网络不可用,请确认已经联网";
		}
	}
	/**
	 * Returns a short lowercase label, so NET_4G gives "4g". Unknown codes give "invalid".
	 */
	public String str() {
		switch (this.value()) {
		case 0:
			return "invalid";
		case 1:
			return "wap";
		case 2:
			return "2g";
		case 3:
			return "3g";
		case 4:
			return "4g";
		case 5:
			return "wifi";
		default:
			return "invalid";
		}
	}

	public int value() {
		return this.type;
	}

}
