/*
 * Serializable bean for a service order that records when the service is used, its payment, a
 * result with up to three images, and a rating split into several scores. All fields are boxed
 * wrappers with plain getters and setters, only the default constructor and no validation, so null
 * stands for an unset value and status codes are stored as given. toString, equals and hashCode
 * are not overridden, so printing shows only the class name and hash, and instances compare by
 * identity.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class Doctorplus implements Serializable{

	private static final long serialVersionUID = 9144320813479043012L;
	/**
	 * Boxed ids start as null, so a fresh instance has no id, user or doctor until the setters
	 * run.
	 */
	private Integer id;             
	private Integer uid;             
	private Integer mid;             
	private Integer cvid; 
	/**
	 * The use time is kept twice, as text here and as a Long below; the two setters are
	 * independent, so a caller that updates one must also update the other to keep them in step.
	 */
	private String consumetime;
	private Long consumetimel;//使用时间服务
	private Integer consumeorder;
	private Integer consumeampm;
	private String consumecode;
	/**
	 * commflag, commcontent, commscore, commtime and the three sub-scores make up the comment
	 * record, and no setter checks that a score is present when the flag is set.
	 */
	private Integer commflag;
	private String commcontent;
	private Integer commscore;
	private Integer commscorepro;
	private Integer commscoreser;
	private Integer commscorerep;

	private Integer caseid;             
	private Integer casechildid;             
	/**
	 * Price is held as a String, so any sum or comparison needs the caller to parse it, and a null
	 * or non-numeric price passes through unchecked.
	 */
	private String consultprice;           
	private Integer paytype;            //支付方式
	private Integer payid;              //支付关联id
	/**
	 * orderstatu and consultstatu are separate fields; changing one leaves the other as it was.
	 */
	private Integer orderstatu;      //订单状态 未支付， 已支付，评论完成  1，2，3
	private Integer consultstatu;     //等待行程，行程中，完成
	private Long commtime;
	/**
	 * result, resultstatu and resulttime are written one at a time, so a result can exist with a
	 * null time until resulttime is also set.
	 */
	private String result;       //结果
	private Integer resultstatu;   //结果状态
	private Long resulttime;   //结果时间

	private Long indate;             //记录产生时间
	private Long update_time;

	/**
	 * Three fixed image slots rather than a list, so a fourth image has no field to go in.
	 */
	private String resultimg1;
	private String resultimg2;
	private String resultimg3;

	/**
	 * receiveflag and receiveoptime are independent, so the flag can be set while the time is
	 * still null.
	 */
	private Integer receiveflag; //对结果是否为接收
	private Long receiveoptime; //接收入庫时间
	private Long paytime;
	/**
	 * Has no note; as an Integer it can be null as well as any code.
	 */
	private Integer offlinestatu;
	
	public Long getPaytime() {
		return paytime;
	}
	public void setPaytime(Long paytime) {
		this.paytime = paytime;
	}
	public Integer getCommscorepro() {
		return commscorepro;
	}
	public void setCommscorepro(Integer commscorepro) {
		this.commscorepro = commscorepro;
	}
	public Integer getCommscoreser() {
		return commscoreser;
	}
	public void setCommscoreser(Integer commscoreser) {
		this.commscoreser = commscoreser;
	}
	public Integer getCommscorerep() {
		return commscorerep;
	}
	public void setCommscorerep(Integer commscorerep) {
		this.commscorerep = commscorerep;
	}
	public Integer getReceiveflag() {
		return receiveflag;
	}
	public void setReceiveflag(Integer receiveflag) {
		this.receiveflag = receiveflag;
	}
	public Long getReceiveoptime() {
		return receiveoptime;
	}
	public void setReceiveoptime(Long receiveoptime) {
		this.receiveoptime = receiveoptime;
	}
	public String getResultimg1() {
		return resultimg1;
	}
	public void setResultimg1(String resultimg1) {
		this.resultimg1 = resultimg1;
	}
	public String getResultimg2() {
		return resultimg2;
	}
	public void setResultimg2(String resultimg2) {
		this.resultimg2 = resultimg2;
	}
	public String getResultimg3() {
		return resultimg3;
	}
	public void setResultimg3(String resultimg3) {
		this.resultimg3 = resultimg3;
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
	public Integer getCvid() {
		return cvid;
	}
	public void setCvid(Integer cvid) {
		this.cvid = cvid;
	}
	public String getConsumetime() {
		return consumetime;
	}
	public void setConsumetime(String consumetime) {
		this.consumetime = consumetime;
	}
	public Long getConsumetimel() {
		return consumetimel;
	}
	public void setConsumetimel(Long consumetimel) {
		this.consumetimel = consumetimel;
	}
	public Integer getConsumeorder() {
		return consumeorder;
	}
	public void setConsumeorder(Integer consumeorder) {
		this.consumeorder = consumeorder;
	}
	public Integer getConsumeampm() {
		return consumeampm;
	}
	public void setConsumeampm(Integer consumeampm) {
		this.consumeampm = consumeampm;
	}
	public String getConsumecode() {
		return consumecode;
	}
	public void setConsumecode(String consumecode) {
		this.consumecode = consumecode;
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
	public String getConsultprice() {
		return consultprice;
	}
	public void setConsultprice(String consultprice) {
		this.consultprice = consultprice;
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
	public Integer getOfflinestatu() {
		return offlinestatu;
	}
	public void setOfflinestatu(Integer offlinestatu) {
		this.offlinestatu = offlinestatu;
	}
}
