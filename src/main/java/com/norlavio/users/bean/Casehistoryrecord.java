/*
 * Serializable bean for one case-history record. It keeps identifiers, the patient's self-reported
 * state and images, the diagnosis result with prescription and remark images, and a comment with
 * an overall score and three sub-scores. Every field is a boxed number or a String with a plain
 * getter and setter. A null therefore means the value was never set, and the class validates,
 * derives and links nothing between fields.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class Casehistoryrecord implements Serializable {
	private static final long serialVersionUID = -3190918338021138831L;
	/**
	 * Boxed Integer, so a record built before it is stored can carry a null id.
	 */
	private Integer id;
	private Integer chid;// 病历编号

	private Integer mid;// 大夫编号

	/**
	 * The three features are stored as Integer codes, while the self-diagnosed feature in
	 * selfmianpro is free text; the class holds both and never converts between them.
	 */
	private Integer mianpro1;// 特征1

	private Integer mianpro2;// 特征2

	private Integer mianpro3;// 特征3

	private String selfstate;// 自身状态

	/**
	 * Five fixed image slots instead of a collection; a sixth image would need another field plus
	 * its own getter and setter, and unused slots simply stay null.
	 */
	private String img1;// 图01
	private String img2;// 图02
	private String img3;// 图03
	private String img4;// 图04
	private String img5;// 图05

	/**
	 * consulttype and consultid are kept as two separate Integers, and nothing here checks that
	 * they belong together.
	 */
	private Integer consulttype;// 咨询类型
	private Integer consultid;// 咨询编号

	private Integer uid;// 用户编号

	private String result;// 诊断结果

	/**
	 * resulttime, commtime, indate and update_time are all Long and are never filled in by this
	 * class; callers must set them, or they stay null.
	 */
	private Long resulttime;// 诊断时间

	private Integer resultstatu;// 状态

	private Integer sicktime;// 发病时间

	/**
	 * canchange and commflag are Integer flags rather than Boolean, so any integer is accepted and
	 * null is possible alongside whatever values callers use.
	 */
	private Integer canchange;// 能否更改

	private Integer commflag;// 是否评论

	private Long commtime;// 评论时间

	private String commcontent;// 评论内容

	/**
	 * The overall commscore is independent of commscorerep, commscoreser and commscorepro; setting
	 * the sub-scores does not update it, and no range is enforced on any score.
	 */
	private Integer commscore;// 评论分数

	private Long indate;// 写入时间
	/**
	 * Because the getter is getUpdate_time, bean introspection names this property update_time;
	 * renaming the field or its accessors changes that property name for anything that binds by
	 * name.
	 */
	private Long update_time;// 更新时间

	/**
	 * Three prescription image slots, kept apart from the five case images and the five remark
	 * images, each holding a plain String.
	 */
	private String resultimg1;//处方
	
	private String resultimg2;//处方
	private String resultimg3;//处方
	
	private String remarkinfo;//备注
	

	private String selfsicktime;// 自诊发病时间
	private String selfmianpro;// 自诊特征
	
	private String remarkimg1;//备注图片1
	private String remarkimg2;//备注图片2
	private String remarkimg3;//备注图片3
	private String remarkimg4;//备注图片4
	private String remarkimg5;//备注图片5
	/**
	 * These three sub-scores are declared last, but their accessors come first in the class; the
	 * order of members has no effect on behaviour.
	 */
	private  Integer commscorerep;//回复态度打分
	private  Integer commscoreser;//服务质量打分
	private  Integer commscorepro;//专业水平打分
	
	
	
	
	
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

public Integer getChid() {
	return chid;
}

public void setChid(Integer chid) {
	this.chid = chid;
}

public Integer getMid() {
	return mid;
}

public void setMid(Integer mid) {
	this.mid = mid;
}

public Integer getMianpro1() {
	return mianpro1;
}

public void setMianpro1(Integer mianpro1) {
	this.mianpro1 = mianpro1;
}

public Integer getMianpro2() {
	return mianpro2;
}

public void setMianpro2(Integer mianpro2) {
	this.mianpro2 = mianpro2;
}

public Integer getMianpro3() {
	return mianpro3;
}

public void setMianpro3(Integer mianpro3) {
	this.mianpro3 = mianpro3;
}

public String getSelfstate() {
	return selfstate;
}

public void setSelfstate(String selfstate) {
	this.selfstate = selfstate;
}

public String getImg1() {
	return img1;
}

public void setImg1(String img1) {
	this.img1 = img1;
}

public String getImg2() {
	return img2;
}

public void setImg2(String img2) {
	this.img2 = img2;
}

public String getImg3() {
	return img3;
}

public void setImg3(String img3) {
	this.img3 = img3;
}

public String getImg4() {
	return img4;
}

public void setImg4(String img4) {
	this.img4 = img4;
}

public String getImg5() {
	return img5;
}

public void setImg5(String img5) {
	this.img5 = img5;
}

public Integer getConsulttype() {
	return consulttype;
}

public void setConsulttype(Integer consulttype) {
	this.consulttype = consulttype;
}

public Integer getConsultid() {
	return consultid;
}

public void setConsultid(Integer consultid) {
	this.consultid = consultid;
}

public Integer getUid() {
	return uid;
}

public void setUid(Integer uid) {
	this.uid = uid;
}

public String getResult() {
	return result;
}

public void setResult(String result) {
	this.result = result;
}

public Long getResulttime() {
	return resulttime;
}

public void setResulttime(Long resulttime) {
	this.resulttime = resulttime;
}

public Integer getResultstatu() {
	return resultstatu;
}

public void setResultstatu(Integer resultstatu) {
	this.resultstatu = resultstatu;
}

public Integer getSicktime() {
	return sicktime;
}

public void setSicktime(Integer sicktime) {
	this.sicktime = sicktime;
}

public Integer getCanchange() {
	return canchange;
}

public void setCanchange(Integer canchange) {
	this.canchange = canchange;
}

public Integer getCommflag() {
	return commflag;
}

public void setCommflag(Integer commflag) {
	this.commflag = commflag;
}

public Long getCommtime() {
	return commtime;
}

public void setCommtime(Long commtime) {
	this.commtime = commtime;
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

public String getRemarkinfo() {
	return remarkinfo;
}

public void setRemarkinfo(String remarkinfo) {
	this.remarkinfo = remarkinfo;
}

public String getSelfsicktime() {
	return selfsicktime;
}

public void setSelfsicktime(String selfsicktime) {
	this.selfsicktime = selfsicktime;
}

public String getSelfmianpro() {
	return selfmianpro;
}

public void setSelfmianpro(String selfmianpro) {
	this.selfmianpro = selfmianpro;
}

public String getRemarkimg1() {
	return remarkimg1;
}

public void setRemarkimg1(String remarkimg1) {
	this.remarkimg1 = remarkimg1;
}

public String getRemarkimg2() {
	return remarkimg2;
}

public void setRemarkimg2(String remarkimg2) {
	this.remarkimg2 = remarkimg2;
}

public String getRemarkimg3() {
	return remarkimg3;
}

public void setRemarkimg3(String remarkimg3) {
	this.remarkimg3 = remarkimg3;
}

public String getRemarkimg4() {
	return remarkimg4;
}

public void setRemarkimg4(String remarkimg4) {
	this.remarkimg4 = remarkimg4;
}

public String getRemarkimg5() {
	return remarkimg5;
}

public void setRemarkimg5(String remarkimg5) {
	this.remarkimg5 = remarkimg5;
}






}
