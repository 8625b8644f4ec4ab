/*
 * Serializable order bean with a type selector and four groups of fields for text, phone,
 * added-consultation and private-doctor purchases. Each group has its own price and timestamp, and
 * the phone and added groups also carry a date and time. All fields are public as well as having
 * getters and setters, so direct field writes bypass the setters. Nothing ties type to the group
 * that is filled, so callers must keep them consistent.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * 病例订单
 */
public class CommitBuyDocPrivate implements Serializable {
	private static final long serialVersionUID = 7602081021608858545L;

	/**
	 * Starts at -1 rather than null, so an instance whose type was never set can be told apart,
	 * unless a caller deliberately stores -1.
	 */
	public Integer type = -1;

	// 图文咨询
    public Double priceText;
	/**
	 * The timestamps are primitive long and default to 0, while the prices are boxed Double and
	 * default to null, so an unset price and an unset timestamp look different.
	 */
	public long textTimeStamp;

	// 电话咨询
	public Double pricePhone;// 价格
	public long phoneTimeStamp;
	public String datePhone;// 日期
	public String timePhone;// 时间

	// 添加会诊
	public Double priceAdd;// 价格
	public String dateAdd;// 日期
	/**
	 * The added-consultation time is an Integer, while the phone time is a String, so the two time
	 * fields cannot be handled the same way.
	 */
	public Integer timeAdd;// 时间
	public long addTimeStamp;

	// 私人医生
	public Double pricePriDoc;
	/**
	 * numPriDoc is a count stored as a boxed Integer; it is null until set, and no lower bound is
	 * checked.
	 */
	public Integer numPriDoc;
	public long priDocTimeStamp;

	/**
	 * The getters and setters only read and write the public fields; they add no conversion or
	 * validation.
	 */
	public long getTextTimeStamp() {
		return textTimeStamp;
	}

	public void setTextTimeStamp(long textTimeStamp) {
		this.textTimeStamp = textTimeStamp;
	}

	public long getPhoneTimeStamp() {
		return phoneTimeStamp;
	}

	public void setPhoneTimeStamp(long phoneTimeStamp) {
		this.phoneTimeStamp = phoneTimeStamp;
	}

	public long getAddTimeStamp() {
		return addTimeStamp;
	}

	public void setAddTimeStamp(long addTimeStamp) {
		this.addTimeStamp = addTimeStamp;
	}

	public long getPriDocTimeStamp() {
		return priDocTimeStamp;
	}

	public void setPriDocTimeStamp(long priDocTimeStamp) {
		this.priDocTimeStamp = priDocTimeStamp;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Double getPriceText() {
		return priceText;
	}

	public void setPriceText(Double priceText) {
		this.priceText = priceText;
	}

	public Double getPricePhone() {
		return pricePhone;
	}

	public void setPricePhone(Double pricePhone) {
		this.pricePhone = pricePhone;
	}

	public String getDatePhone() {
		return datePhone;
	}

	public void setDatePhone(String datePhone) {
		this.datePhone = datePhone;
	}

	public String getTimePhone() {
		return timePhone;
	}

	public void setTimePhone(String timePhone) {
		this.timePhone = timePhone;
	}

	public Double getPriceAdd() {
		return priceAdd;
	}

	public void setPriceAdd(Double priceAdd) {
		this.priceAdd = priceAdd;
	}

	public String getDateAdd() {
		return dateAdd;
	}

	public void setDateAdd(String dateAdd) {
		this.dateAdd = dateAdd;
	}

	public Integer getTimeAdd() {
		return timeAdd;
	}

	public void setTimeAdd(Integer timeAdd) {
		this.timeAdd = timeAdd;
	}

	public Double getPricePriDoc() {
		return pricePriDoc;
	}

	public void setPricePriDoc(Double pricePriDoc) {
		this.pricePriDoc = pricePriDoc;
	}

	public Integer getNumPriDoc() {
		return numPriDoc;
	}

	public void setNumPriDoc(Integer numPriDoc) {
		this.numPriDoc = numPriDoc;
	}

}
