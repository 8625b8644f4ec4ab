/*
 * Wraps a single Ordersu in its own serializable object, reached through one getter and setter
 * pair.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class OrdersuWrap implements Serializable {
	/**
	 * 订单实体包装
	 */
	private static final long serialVersionUID = -967627584494386571L;
	/**
	 * Null until setOrdersu is called.
	 */
	private Ordersu ordersu;

	public Ordersu getOrdersu() {
		return ordersu;
	}

	public void setOrdersu(Ordersu ordersu) {
		this.ordersu = ordersu;
	}
}
