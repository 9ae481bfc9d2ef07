/*
 * Nested model of a query reply: QUERY_RESP holds STATE and RESULT.CODE. There are no setters, so
 * it is filled by reflection.
 */
package dxtx.dj.pay.pay_util.bean;

/**
 * 浦发支付宝订单查询结果
 */
public class PuFaPayBean {
	private QueryResp QUERY_RESP;

	public QueryResp getQUERY_RESP() {
		return QUERY_RESP;
	}

	public static class QueryResp {
		private Result RESULT;
		private int STATE; // 1 已支付, 0 未支付

		public Result getRESULT() {
			return RESULT;
		}

		public int getSTATE() {
			return STATE;
		}
	}

	public static class Result {
		private String CODE;

		public String getCODE() {
			return CODE;
		}
	}
}
