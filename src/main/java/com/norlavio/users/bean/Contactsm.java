/*
 * Serializable bean for one doctor-to-patient contact link, together with the order and clinic ids
 * that tie them and the creation, update and last-session times. Every field is a boxed wrapper,
 * set and read through plain accessors with no validation, so a null field means the value was
 * never supplied.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class Contactsm implements Serializable{

	private static final long serialVersionUID = -1029381981833890060L;
	private Integer id;
	private Integer mid;             //医生id
	private Integer refid;             //关联患者id
	/**
	 * The numeric codes for reftype and pathway are not defined in this class, and the setters
	 * accept any Integer or null.
	 */
	private Integer reftype;             //关联类型
	private Integer pathway;             //医患添加方式
	private Integer selfstart;             //是否自主开通--0为系统 1为患者/家属 2为医生
	private Integer statu;         //统计状态值 0启用 1停用
	/**
	 * One text field serves three meanings depending on how the link arose, so a reader must check
	 * that context before showing it.
	 */
	private String authmsg;          //主动-备注 被动请求-验证 拒绝拉黑-拒绝信息
	private Integer relationid;          //关联id
	private Long indate;             //记录产生时间
	private Long update_time;
	/**
	 * The order type, order id and the two clinic ids are set separately, and nothing here keeps
	 * them consistent with each other.
	 */
	private Integer ordertype;  //类型 1图文 2电话 3视频
	private Integer orderid;    //订单编号
	private Integer mcid;    //门诊id
	private Integer mcchildid;    //子门诊id
	private Long consulttime;    //最后会话时间
	/**
	 * Carries no note and no logic; its accessors only store and return the value.
	 */
	private Integer mianpro1;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getMid() {
		return mid;
	}
	public void setMid(Integer mid) {
		this.mid = mid;
	}
	public Integer getRefid() {
		return refid;
	}
	public void setRefid(Integer refid) {
		this.refid = refid;
	}
	public Integer getReftype() {
		return reftype;
	}
	public void setReftype(Integer reftype) {
		this.reftype = reftype;
	}
	public Integer getPathway() {
		return pathway;
	}
	public void setPathway(Integer pathway) {
		this.pathway = pathway;
	}
	public Integer getSelfstart() {
		return selfstart;
	}
	public void setSelfstart(Integer selfstart) {
		this.selfstart = selfstart;
	}
	public Integer getStatu() {
		return statu;
	}
	public void setStatu(Integer statu) {
		this.statu = statu;
	}
	public String getAuthmsg() {
		return authmsg;
	}
	public void setAuthmsg(String authmsg) {
		this.authmsg = authmsg;
	}
	public Integer getRelationid() {
		return relationid;
	}
	public void setRelationid(Integer relationid) {
		this.relationid = relationid;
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
	public Integer getMcid() {
		return mcid;
	}
	public void setMcid(Integer mcid) {
		this.mcid = mcid;
	}
	public Integer getMcchildid() {
		return mcchildid;
	}
	public void setMcchildid(Integer mcchildid) {
		this.mcchildid = mcchildid;
	}
	public Long getConsulttime() {
		return consulttime;
	}
	public void setConsulttime(Long consulttime) {
		this.consulttime = consulttime;
	}
	public Integer getMianpro1() {
		return mianpro1;
	}
	public void setMianpro1(Integer mianpro1) {
		this.mianpro1 = mianpro1;
	}
}
