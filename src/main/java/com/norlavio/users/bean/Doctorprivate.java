/*
 * Serializable bean for an order between a patient and a doctor: the price and payment, the
 * consult window, a comment and a result. All fields are boxed and set through plain accessors
 * with no checks, and toString, equals and hashCode are not overridden. Unlike Consultordey, it
 * has no duration field and keeps the order mode in orderunit instead of type.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class Doctorprivate implements Serializable{

	private static final long serialVersionUID = -258185275827260632L;

	private Integer id;             //订单id

	private Integer uid;             //患者id	
	private Integer mid;             //医生id

	/**
	 * caseid and casechildid carry no notes and are stored as given.
	 */
	private Integer caseid;
	private Integer casechildid;

	/**
	 * Price is kept as text, so callers parse it before any arithmetic; null or non-numeric text
	 * is not rejected.
	 */
	private String consultprice;           //订单总价格
	private Integer paytype;            //支付方式
	private Integer payid;              //支付关联id

	/**
	 * Only codes 1 to 3 are noted, but the setter takes any Integer or null.
	 */
	private Integer orderunit;        //1 图文 2电话 3视频
	private Integer orderstatu;      //订单状态 未支付， 已支付，评论完成  1，2，3
	private Integer consultstatu;     //等待行程，行程中，完成
	/**
	 * starttime and endtime are stored separately and there is no duration field, so any length
	 * must be computed by the caller as endtime minus starttime, and a null in either throws
	 * NullPointerException on unboxing.
	 */
	private Long starttime;             //咨询开始时间
	private Long endtime;                 //咨询结束时间
	/**
	 * The comment here has a single Integer score, with no sub-scores as in Doctorplus.
	 */
	private Integer commflag;
	private String commcontent;
	private Integer commscore;
	private Long commtime;
	private String result;       //结果
	/**
	 * result, resultstatu and resulttime are written by separate setters, so they can be out of
	 * step until all three are set.
	 */
	private Integer resultstatu;   //结果状态
	private Long resulttime;   //结果时间
	private Integer cvid;              //卡券id
	/**
	 * The doctor's and the user's first-message times are independent, and either may stay null.
	 */
	private Long mfirstmsgtime;        //医生第一条消息的时间
	private Long ufirstmsgtime;        //用户第一条消息的时间


	private Long indate;             //记录产生时间
	private Long update_time;
	public Integer getCaseid() {
		return caseid;
	}
	public void setCaseid(Integer caseid) {
		this.caseid = caseid;
	}
	public Integer getCasechildid() {
		return casechildid;
	}
	public void setCasechildid(Integer casechildid) {
		this.casechildid = casechildid;
	}
	public Integer getPaytype() {
		return paytype;
	}
	public void setPaytype(Integer paytype) {
		this.paytype = paytype;
	}
	public Integer getPayid() {
		return payid;
	}
	public void setPayid(Integer payid) {
		this.payid = payid;
	}
	public Long getMfirstmsgtime() {
		return mfirstmsgtime;
	}
	public void setMfirstmsgtime(Long mfirstmsgtime) {
		this.mfirstmsgtime = mfirstmsgtime;
	}
	public Long getUfirstmsgtime() {
		return ufirstmsgtime;
	}
	public void setUfirstmsgtime(Long ufirstmsgtime) {
		this.ufirstmsgtime = ufirstmsgtime;
	}
	public Integer getOrderunit() {
		return orderunit;
	}
	public void setOrderunit(Integer orderunit) {
		this.orderunit = orderunit;
	}
	public Long getCommtime() {
		return commtime;
	}
	public void setCommtime(Long commtime) {
		this.commtime = commtime;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public Integer getResultstatu() {
		return resultstatu;
	}
	public void setResultstatu(Integer resultstatu) {
		this.resultstatu = resultstatu;
	}
	public Long getResulttime() {
		return resulttime;
	}
	public void setResulttime(Long resulttime) {
		this.resulttime = resulttime;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getUid() {
		return uid;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	public Integer getMid() {
		return mid;
	}
	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public String getConsultprice() {
		return consultprice;
	}
	public void setConsultprice(String consultprice) {
		this.consultprice = consultprice;
	}
	public Integer getCvid() {
		return cvid;
	}
	public void setCvid(Integer cvid) {
		this.cvid = cvid;
	}
	
	public Integer getOrderstatu() {
		return orderstatu;
	}
	public void setOrderstatu(Integer orderstatu) {
		this.orderstatu = orderstatu;
	}
	public Integer getConsultstatu() {
		return consultstatu;
	}
	public void setConsultstatu(Integer consultstatu) {
		this.consultstatu = consultstatu;
	}
	public Long getStarttime() {
		return starttime;
	}
	public void setStarttime(Long starttime) {
		this.starttime = starttime;
	}
	public Long getEndtime() {
		return endtime;
	}
	public void setEndtime(Long endtime) {
		this.endtime = endtime;
	}

	public Integer getCommflag() {
		return commflag;
	}
	public void setCommflag(Integer commflag) {
		this.commflag = commflag;
	}
	public String getCommcontent() {
		return commcontent;
	}
	public void setCommcontent(String commcontent) {
		this.commcontent = commcontent;
	}
	public Integer getCommscore() {
		return commscore;
	}
	public void setCommscore(Integer commscore) {
		this.commscore = commscore;
	}
	public Long getIndate() {
		return indate;
	}
	public void setIndate(Long indate) {
		this.indate = indate;
	}
	public Long getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(Long update_time) {
		this.update_time = update_time;
	}

}
