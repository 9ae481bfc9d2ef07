/*
 * Holds one order's values, which are set only in the constructor and read through getters; there
 * are no setters. The tests show that pay throws on an empty orderId and on a price of 0.001
 * before it contacts the server.
 */
package dxtx.dj.pay.pay_util.ui;

import dxtx.dj.pay.pay_util.enums.PayType;

/**
 * 订单对象, 由宿主填写
 */
public class OrderBean {
	private String orderId;
	private String goods_name;
	private PayType paymode_id;
	private double price;
	private String address;
	private String privateinfo;

	public OrderBean(String orderId, String goods_name, PayType paymode_id, double price, String address, String privateinfo) {
		this.orderId = orderId;
		this.goods_name = goods_name;
		this.paymode_id = paymode_id;
		this.price = price;
		this.address = address;
		this.privateinfo = privateinfo;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public PayType getPaymode_id() {
		return paymode_id;
	}

	public double getPrice() {
		return price;
	}

	public String getAddress() {
		return address;
	}

	public String getPrivateinfo() {
		return privateinfo;
	}
}
