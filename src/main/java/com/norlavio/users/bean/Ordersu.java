/*
 * Holds one order record as a plain serializable bean in which every field is a boxed Integer,
 * Long or String with its own getter and setter. Nothing is validated, defaulted or derived.
 * Fields stay null until a setter or a deserializer fills them, so a caller that unboxes an
 * Integer or Long must check for null first. The class keeps no rule between fields: matching
 * timestamps, statuses and payment data is up to whoever fills the object.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * The serialVersionUID is fixed, so adding or removing fields keeps older serialized instances
 * readable. Changing the type of an existing field makes that older data fail to load.
 */
public class Ordersu implements Serializable {
	/**
	 * 订单实体类
	 */
	private static final long serialVersionUID = 2581655400416918690L;
	/**
	 * Boxed rather than int, so an id that was never set reads as null instead of 0 and stays
	 * distinguishable from a real zero.
	 */
	private Integer id;// 订单信息ID
	private Integer uid;// 用户ID
	private Integer mid;// 医生ID
	private Integer caseid;// 病例ID
	private Integer casechildid;// 病例子ID
	private Integer ordertype;// 订单类型
	private Integer orderid;// 订单ID
	/**
	 * Kept as a String, so any arithmetic on the amount needs parsing by the caller. A null or
	 * non-numeric value passes through this class unchecked.
	 */
	private String consultprice;// 消费金额
	/**
	 * starttime, endtime and timelen are stored independently, and no setter recomputes one from
	 * the others. Code that changes one must keep the other two consistent itself.
	 */
	private Long starttime;// 开通时间
	private Long endtime;// 到期时间
	private Long timelen;// 时间段/小时
	private Integer orderunit;// 订单单位
	/**
	 * consumetime and consumetimel are separate fields of different types; setting one leaves the
	 * other as it was.
	 */
	private String consumetime;// 消费星期组合
	private Long consumetimel;// 消费时间
	private Integer consumeorder;// 消费次数
	private Integer consumeampm;// 上下午
	private String consumecode;// 消费码
	private Integer refundflag;// 退款标志
	private Integer refundcvid;// 退款后体验券ID
	private Integer foid;// 保险推荐人消费后ID
	private Integer cvid;// 上级生成体验券ID
	private Integer paytype;// 支付方式
	private Integer payid;// 支付ID
	private Long paytime;// 支付时间
	private Integer transferstatus;// 转账
	private Integer orderstatu;// 订单状态
	private Integer consultstatu;// 问诊状态
	private Integer offlinestatu;// 线下状态
	private Long mfirstmsgtime;// 医生首次咨询时间
	private Long ufirstmsgtime;// 用户首次咨询时间
	private Long commtime;// 用户评价时间
	private Integer commflag;// 评价标志
	private String commcontent;// 评价内容
	private Integer commscore;// 评价分数
	/**
	 * Like commscore, these three scores are nullable Integers with no range check, so any bound
	 * on a score has to be enforced by the code that sets it.
	 */
	private Integer commscorepro;
	private Integer commscoreser;
	private Integer commscorerep;
	private String result;// 处方结果（文本或处方单ID）
	private Integer resultstatu;// 处方状态
	private Long resulttime;// 发药时间
	private Integer receiveflag;// 患者确认接收标志
	private Long receiveoptime;// 确认时间
	/**
	 * Three fixed image slots rather than a list: there is no place for a fourth image, and unused
	 * slots stay null.
	 */
	private String resultimg1;// 处方结果图片url
	private String resultimg2;// 处方结果图片url
	private String resultimg3;// 处方结果图片url
	private Long indate;// 订单创建时间
	/**
	 * The underscore also appears in getUpdate_time and setUpdate_time, so bean-style property
	 * lookup sees this property as update_time. Renaming the field or its accessors changes that
	 * name.
	 */
	private Long update_time;// 订单更新时间

	/**
	 * Accessors are not in field order. Each one only reads or writes its own field, with no copy
	 * and no check.
	 */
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

	/**
	 * Returns null until setId has been called; unboxing that result into an int throws
	 * NullPointerException.
	 */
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

	public Integer getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(Integer ordertype) {
		this.ordertype = ordertype;
	}

	public Integer getOrderid() {
		return orderid;
	}

	public void setOrderid(Integer orderid) {
		this.orderid = orderid;
	}

	public String getConsultprice() {
		return consultprice;
	}

	/**
	 * Stores the string exactly as given, with no trimming and no format check.
	 */
	public void setConsultprice(String consultprice) {
		this.consultprice = consultprice;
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

	public Long getTimelen() {
		return timelen;
	}

	public void setTimelen(Long timelen) {
		this.timelen = timelen;
	}

	public Integer getOrderunit() {
		return orderunit;
	}

	public void setOrderunit(Integer orderunit) {
		this.orderunit = orderunit;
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

	public Integer getRefundflag() {
		return refundflag;
	}

	public void setRefundflag(Integer refundflag) {
		this.refundflag = refundflag;
	}

	public Integer getRefundcvid() {
		return refundcvid;
	}

	public void setRefundcvid(Integer refundcvid) {
		this.refundcvid = refundcvid;
	}

	public Integer getFoid() {
		return foid;
	}

	public void setFoid(Integer foid) {
		this.foid = foid;
	}

	public Integer getCvid() {
		return cvid;
	}

	public void setCvid(Integer cvid) {
		this.cvid = cvid;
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

	public Long getPaytime() {
		return paytime;
	}

	public void setPaytime(Long paytime) {
		this.paytime = paytime;
	}

	public Integer getTransferstatus() {
		return transferstatus;
	}

	public void setTransferstatus(Integer transferstatus) {
		this.transferstatus = transferstatus;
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

	public Integer getOfflinestatu() {
		return offlinestatu;
	}

	public void setOfflinestatu(Integer offlinestatu) {
		this.offlinestatu = offlinestatu;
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

	public Long getCommtime() {
		return commtime;
	}

	public void setCommtime(Long commtime) {
		this.commtime = commtime;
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
