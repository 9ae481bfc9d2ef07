/*
 * Holds a parsed payment response whose root object carries amount, signature, result, return code
 * and bill fields. RootBean exposes only result (read and write) and ret_code; its other fields
 * have no accessors here.
 */
package dxtx.dj.pay.pay_util.bean;

public class ZxPayBean {
		private RootBean root;

		public RootBean getRoot() {
			return root;
		}

		public static class RootBean {
			private double pay_amt;
			private String sign;
			private String result;
			private String ret_code;
			private String jnet_bill_no;
			private int pay_type;
			private String remark;
			private String ret_msg;
			private double agent_bill_id;
			private int agent_id;
			private long deal_time;

			public String getResult() {
				return result;
			}

			public void setResult(String result) {
				this.result = result;
			}

			public String getRet_code() {
				return ret_code;
			}
		}
	}
