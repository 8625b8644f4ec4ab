/*
 * Plain serializable data holder for one consultation order: each field is a boxed wrapper reached
 * only through its getter and setter, so any field can be null when a source never set it. Setters
 * store the argument as given with no range or null checks, and getters return the same reference,
 * so status codes, times and the price text are only as valid as whatever the caller put in.
 * toString renders a subset of the fields. equals and hashCode are not overridden, so two
 * instances with the same id still compare by identity.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class Consultordey implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
	 * to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 5743790689199972125L;
	private Integer id;              //订单id
	/**
	 * Boxed, so null is possible besides the listed codes, and nothing in this class rejects a
	 * value outside them.
	 */
	private Integer type;            //订单类型1图文2电话3视频4远程会诊
	private Integer mcid;            //Medicamsubject的id  门诊科目
	private Integer mid;             //医生id
	private String mname;           //医生姓名
	private Integer uid;             //患者id
	private String uname;           //患者姓名

	/**
	 * Both phone numbers are printed by toString, so they appear wherever that string is logged.
	 */
	private String fromPhone;          //发起方手机号
	private String toPhone;          //接收方手机号
	private Integer transferstatus;    //转发状态  开启与关闭 1,开启 2，关闭

	/**
	 * Held as text rather than a number, so any arithmetic needs the caller to parse it; a null or
	 * non-numeric value is not caught here.
	 */
	private String consultprice;     //订单总价格
	private String result;          //医生回复内容
	private Long mfirstmsgtime;        //医生第一条消息的时间
	private Long ufirstmsgtime;        //用户第一条消息的时间
	private Long starttime;          //订单开始时间
	private Long endtime;           //订单结束时间
	/**
	 * Stored independently of starttime and endtime, and nothing here derives it from their
	 * difference, so the three can disagree if a caller sets only some of them.
	 */
	private Long timelen;       //订单的时间长度 图文则为无(单位：秒)；电话视频按时间计算,单位为秒
	/**
	 * Order status and consult status are separate fields with separate code sets; setting one
	 * leaves the other untouched.
	 */
	private Integer orderstatu;     //订单状态 等待支付， 取消，已完成  0初始化 1等待医生接单,80等待支付 2已取消，3已完成, 7入院接诊，8出院离诊(上门下单后) 9待结算
	private Integer consultstatu;   //订单咨询状态，等待接收等 0初始化 1等待医生接收，5已终止，7正在咨询，8已结束； 此处有定时器，1到期之后，变为取消
	private Long indate;             //记录产生时间
	/**
	 * Its accessors keep the underscore, getUpdate_time and setUpdate_time, so bean introspection
	 * sees the property name update_time.
	 */
	private Long update_time;
	/**
	 * Fields from payid down to paytime are left out of toString, so they never show in its output
	 * even when set.
	 */
	private Integer payid;
	private Integer cvid;
	private Integer paytype;
	private Integer mcchildid;
	private Long resulttime;
	private Integer resultstatu;
	/**
	 * Separate integer scores with no combined value computed here; each setter stores only its
	 * own score.
	 */
	private Integer commscore;
	private Integer commscorepro;
	private Integer commscoreser;
	private Integer commscorerep;
	private Long commtime;
	private Integer commstatu;
	private String commcontent;
	/**
	 * Result images are kept in three fixed string slots rather than a list, so a fourth image has
	 * no field to go in.
	 */
	private String resultimg1;
	private String resultimg2;
	private String resultimg3;

	private Integer receiveflag; //对结果是否为接收
	private Long receiveoptime; //接收入庫时间
	private Long paytime;
	/**
	 * Boxed like the others, so besides 0 and non-zero it can also be null, a third case the note
	 * above does not cover.
	 */
	private Integer foid; //上门订单的foid 后边关联user_address_flag 主要用来判断这个订单是否
						  // 是联系医生订单 0 表示 不是  foid！=0  表示 是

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

	public Integer getMcchildid(){
		return mcchildid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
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

	public Long getCommtime() {
		return commtime;
	}

	public void setCommtime(Long commtime) {
		this.commtime = commtime;
	}

	public Integer getCommstatu() {
		return commstatu;
	}

	public void setCommstatu(Integer commstatu) {
		this.commstatu = commstatu;
	}

	public void setMcchildid(Integer mcchildid){
		this.mcchildid=mcchildid;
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
	public Integer getCvid() {
		return cvid;
	}
	public void setCvid(Integer cvid) {
		this.cvid = cvid;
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
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getMcid() {
		return mcid;
	}
	public void setMcid(Integer mcid) {
		this.mcid = mcid;
	}
	public Integer getMid() {
		return mid;
	}
	public void setMid(Integer mid) {
		this.mid = mid;
	}
	public Integer getUid() {
		return uid;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getConsultprice() {
		return consultprice;
	}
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
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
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
	public String getFromPhone(){return fromPhone;}
	public void setFromPhone(String fromPhone){this.fromPhone = fromPhone;}
	public String getToPhone(){return toPhone;}
	public void setToPhone(String toPhone){this.toPhone = toPhone;}
	public Integer getTransferstatus(){return transferstatus;}
	public void setTransferstatus(Integer transferstatus){this.transferstatus = transferstatus;}

	public Integer getFoid() {
		return foid;
	}

	public void setFoid(Integer foid) {
		this.foid = foid;
	}

	@Override
	public String toString() {
		// Joins the chosen fields with plain string concatenation, so a null field prints as the
		// text null: for id 5 with no type set the output begins Consultordey [id=5, type=null,
		// and mname is never printed even when set.
		return "Consultordey [id=" + id + ", type=" + type + ", mcid=" + mcid
				+ ", mid=" + mid + ", uid=" + uid + ", uname=" + uname
				+ ", consultprice=" + consultprice + ", starttime=" + starttime
				+ ", endtime=" + endtime + ", timelen=" + timelen
				+ ", orderstatu=" + orderstatu + ", consultstatu="
				+ consultstatu + ", result=" + result + ", indate=" + indate
				+ ", update_time=" + update_time
				+ ", fromPhone=" + fromPhone
				+ ", toPhone=" + toPhone
				+ ", transferstatus=" + transferstatus
				+ ", foid=" + foid+"]";
	}


	
}
