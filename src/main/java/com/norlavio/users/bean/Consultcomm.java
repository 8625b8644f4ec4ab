/*
 * Serializable bean for one consultation-comment record. It holds identifiers, the consultation
 * type and status codes, the start, insert and update times, the comment text and score, the two
 * phone numbers, a transfer status and a friend-coupon record id. All fields are boxed or String
 * with plain getters and setters, so null means unset. toString prints every field for
 * diagnostics.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class Consultcomm  implements Serializable {

	private static final long serialVersionUID = 8318381630353134492L;
	private Integer id;

	private Integer crid;// 咨询记录编号

	/**
	 * Plain Integer with no check against the codes listed in the block comment below, so any
	 * value, including null, can be stored.
	 */
	private Integer type;// 咨询类型
	/*
	 * 说明：0图文－1电话－2视频－3添加会诊－4好友－99预约找人点评 5第一类活动－6第二类活动－7宜兴第一类活动－8宜兴第二类活动--------------------------------------------40图文重获－41电话重获 51点评－52点评重获－61添加会诊重获－62添加会诊补充－71找人点评扩充－81第一类活动200/399/699－82第二类活动100/299元健康卡－99好友赠送20元咨询券
	 */

	private Integer uid;// 用户编号

	private Integer mid;// 大夫编号

	private String mname;// 大夫姓名

	private Long starttime;// 开始时间

	private String commcontent;// 评论

	private Integer commscore;// 评分

	/**
	 * Like type, this status is an unchecked Integer; the codes listed below are only
	 * documentation and nothing here enforces them.
	 */
	private Integer consultstatu;
	/*
	 * 说明：0图文-1电话-2视频-3添加会诊-15解答状态-20图文结束－30电话结束
	 */
	private Long indate;// 写入时间

	/**
	 * Through getUpdate_time, bean introspection exposes this as the property update_time, so
	 * renaming it changes the bound name.
	 */
	private Long update_time;// 更新时间

	/**
	 * fromPhone and toPhone are kept as raw Strings with no format check.
	 */
	private String fromPhone;
	private String toPhone;
	private Integer transferstatus;
	
	/**
	 * foid is null unless the consultation is tied to a friend-coupon record.
	 */
	private Integer foid;//朋友赠券记录编号

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCrid() {
		return crid;
	}

	public void setCrid(Integer crid) {
		this.crid = crid;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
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

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public Long getStarttime() {
		return starttime;
	}

	public void setStarttime(Long starttime) {
		this.starttime = starttime;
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

	public Integer getConsultstatu() {
		return consultstatu;
	}

	public void setConsultstatu(Integer consultstatu) {
		this.consultstatu = consultstatu;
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

	public String getFromPhone() {
		return fromPhone;
	}

	public void setFromPhone(String fromPhone) {
		this.fromPhone = fromPhone;
	}

	public String getToPhone() {
		return toPhone;
	}

	public void setToPhone(String toPhone) {
		this.toPhone = toPhone;
	}

	public Integer getTransferstatus() {
		return transferstatus;
	}

	public void setTransferstatus(Integer transferstatus) {
		this.transferstatus = transferstatus;
	}

	public Integer getFoid() {
		return foid;
	}

	public void setFoid(Integer foid) {
		this.foid = foid;
	}

	/**
	 * Concatenates all sixteen instance fields in declaration order; null fields print as the text
	 * null, and the comment text and both phone numbers appear in full.
	 */
	@Override
	public String toString() {
		return "Consultcomm [id=" + id + ", crid=" + crid + ", type=" + type + ", uid=" + uid + ", mid=" + mid + ", mname=" + mname + ", starttime=" + starttime + ", commcontent=" + commcontent + ", commscore=" + commscore + ", consultstatu=" + consultstatu + ", indate=" + indate + ", update_time=" + update_time + ", fromPhone=" + fromPhone + ", toPhone=" + toPhone + ", transferstatus=" + transferstatus + ", foid=" + foid + "]";
	}
	

}
