/*
 * Holds one account record as a mutable bean whose fields are read and written only through plain
 * getters and setters, with no validation, conversion or derived values. It extends the chat
 * library's EMContact and overrides the username accessors, so code holding the object as an
 * EMContact reads and writes this class's own username field. Apart from enable, isupdate and
 * status, every field declared here starts as null, so callers must check boxed numbers before
 * unboxing them. It is Serializable, and its toString prints a fixed subset of the fields in
 * declaration order.
 */
package com.norlavio.users.bean;

import com.easemob.chat.EMContact;

import java.io.Serializable;

/**
 * Serializable is declared here directly; whether EMContact state is written too depends on that
 * superclass, and if it is not serializable its no-arg constructor runs on read while its fields
 * are not saved.
 */
public class Users extends EMContact implements Serializable {

	/**
	 * Kept fixed so deserialization compares only this number; adding or removing fields keeps
	 * older streams readable, with absent fields left at null, so change it only when old
	 * serialized data must be rejected.
	 */
	private static final long serialVersionUID = 4186300061683326024L;
	/**
	 * Boxed, so null until set; unboxing a null value, for example int x = u.getId(), throws
	 * NullPointerException, and id and userid are separate fields that nothing here keeps in step.
	 */
	private Integer id;
	private String username;
	private String password;
	private String head;
	private String name;
	private String physician_certificate;
	private String physician_certificate_img;
	private String title;
	private String identification;
	/**
	 * hospital is an Integer while hospital2 below is a String; they are independent fields and
	 * setting one never changes the other.
	 */
	private Integer hospital;
	private String hospital2;
	private String phone;
	private String mail;
	private Integer userid;
	private Integer permission;
	private String sexual;
	/**
	 * This 0 is assigned only when a constructor runs; deserialization skips this class's
	 * initializers, so a stream that lacks enable leaves it null rather than 0.
	 */
	private Integer enable = 0;
	private String description;
	private String workcard_img;
	private Integer vip;
	private Integer area;
	private Integer setting_starthour;
	private Integer setting_startminute;
	private Integer setting_endhour;
	private Integer setting_endminute;
	private String position;
	/**
	 * A String holding "0", not a number; compare it with "0".equals(status), since == compares
	 * references and can fail for an equal string read from a stream.
	 */
	private String status = "0";
	/**
	 * update_time, indate, lastlogin, lastaccesscase and lastaccessanswers are boxed Long values;
	 * no unit or range is checked anywhere in this class.
	 */
	private Long update_time;
	/**
	 * Starts at 0 like enable, with the same caveat that deserialization does not reapply this
	 * initializer.
	 */
	private Integer isupdate = 0;
	private Integer switchphone;
	private Integer switchptext;
	/**
	 * Prices are stored exactly as given, with no rounding, so sums of these Double values carry
	 * binary error, for example 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double pricephone;
	private Double pricetext;
	private Long indate;
	private Long lastlogin;
	private Integer setting_week6;
	private Integer setting_week7;
	private Integer diseasecures;
	/**
	 * A String, while diseasecures above is an Integer; the two are independent and no parsing or
	 * splitting of this value happens here.
	 */
	private String expertTypes;
	private Integer setting_freeorder;
	private Integer setting_freeordertext;
	private Integer setting_freeorderphone;
	private String setting_subscribetime;
	private Integer namedflag;
	private String namedmsg;
	private String invitecode;
	private Integer commscorecount;
	private Long lastaccesscase;
	private Long lastaccessanswers;
	private String exdiseasecure;
	private String auditmsg;

	/**
	 * A String, unlike the Integer flags below; nothing here ties it to setting_doctorplus or
	 * setting_doctorprivate.
	 */
	private String setting_plus;
	private Integer setting_doctorprivate;// 是否开启 专属问诊 的功能， 0表示否，1表示是
	private Integer setting_doctorplus;// 是否开启plus就诊功能，0为否，1为是
	private Double pricedoctorplus;// plus医生问诊的价格
	private Double pricedoctorprivate;// 专属医生问诊价格

	public String getWorkcard_img() {
		return workcard_img;
	}

	public void setWorkcard_img(String workcard_img) {
		this.workcard_img = workcard_img;
	}

	public Integer getNamedflag() {
		return namedflag;
	}

	public void setNamedflag(Integer namedflag) {
		this.namedflag = namedflag;
	}

	public String getNamedmsg() {
		return namedmsg;
	}

	public void setNamedmsg(String namedmsg) {
		this.namedmsg = namedmsg;
	}

	public String getInvitecode() {
		return invitecode;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}

	public Integer getCommscorecount() {
		return commscorecount;
	}

	public void setCommscorecount(Integer commscorecount) {
		this.commscorecount = commscorecount;
	}

	public Long getLastaccesscase() {
		return lastaccesscase;
	}

	public void setLastaccesscase(Long lastaccesscase) {
		this.lastaccesscase = lastaccesscase;
	}

	public Long getLastaccessanswers() {
		return lastaccessanswers;
	}

	public void setLastaccessanswers(Long lastaccessanswers) {
		this.lastaccessanswers = lastaccessanswers;
	}

	public String getHospital2() {
		return hospital2;
	}

	public void setHospital2(String hospital2) {
		this.hospital2 = hospital2;
	}

	public String getExdiseasecure() {
		return exdiseasecure;
	}

	public void setExdiseasecure(String exdiseasecure) {
		this.exdiseasecure = exdiseasecure;
	}

	public String getAuditmsg() {
		return auditmsg;
	}

	public void setAuditmsg(String auditmsg) {
		this.auditmsg = auditmsg;
	}

	public Double getPricedoctorplus() {
		return pricedoctorplus;
	}

	public void setPricedoctorplus(Double pricedoctorplus) {
		this.pricedoctorplus = pricedoctorplus;
	}

	public Double getPricedoctorprivate() {
		return pricedoctorprivate;
	}

	public void setPricedoctorprivate(Double pricedoctorprivate) {
		this.pricedoctorprivate = pricedoctorprivate;
	}

	public Integer getSetting_doctorplus() {
		return setting_doctorplus;
	}

	public void setSetting_doctorplus(Integer setting_doctorplus) {
		this.setting_doctorplus = setting_doctorplus;
	}

	public Integer getSetting_doctorprivate() {
		return setting_doctorprivate;
	}

	public void setSetting_doctorprivate(Integer setting_doctorprivate) {
		this.setting_doctorprivate = setting_doctorprivate;
	}

	public String getSetting_plus() {
		return setting_plus;
	}

	public void setSetting_plus(String setting_plus) {
		this.setting_plus = setting_plus;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Overrides the EMContact accessor, so a caller holding an EMContact reference gets this
	 * class's username field rather than any value kept inside the superclass.
	 */
	@Override
	public String getUsername() {
		return username;
	}

	/**
	 * Assigns only this class's field and does not call super.setUsername, so any username state
	 * held inside EMContact is left unchanged by this call.
	 */
	@Override
	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhysician_certificate() {
		return physician_certificate;
	}

	public void setPhysician_certificate(String physician_certificate) {
		this.physician_certificate = physician_certificate;
	}

	public String getPhysician_certificate_img() {
		return physician_certificate_img;
	}

	public void setPhysician_certificate_img(String physician_certificate_img) {
		this.physician_certificate_img = physician_certificate_img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public Integer getHospital() {
		return hospital;
	}

	public void setHospital(Integer hospital) {
		this.hospital = hospital;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getPermission() {
		return permission;
	}

	public void setPermission(Integer permission) {
		this.permission = permission;
	}

	public String getSexual() {
		return sexual;
	}

	public void setSexual(String sexual) {
		this.sexual = sexual;
	}

	/**
	 * Returns 0 for a freshly constructed object, but null after setEnable(null) or after
	 * deserializing a stream that lacks the field.
	 */
	public Integer getEnable() {
		return enable;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public Integer getArea() {
		return area;
	}

	public void setArea(Integer area) {
		this.area = area;
	}

	public Integer getSetting_starthour() {
		return setting_starthour;
	}

	public void setSetting_starthour(Integer setting_starthour) {
		this.setting_starthour = setting_starthour;
	}

	public Integer getSetting_startminute() {
		return setting_startminute;
	}

	public void setSetting_startminute(Integer setting_startminute) {
		this.setting_startminute = setting_startminute;
	}

	public Integer getSetting_endhour() {
		return setting_endhour;
	}

	public void setSetting_endhour(Integer setting_endhour) {
		this.setting_endhour = setting_endhour;
	}

	public Integer getSetting_endminute() {
		return setting_endminute;
	}

	public void setSetting_endminute(Integer setting_endminute) {
		this.setting_endminute = setting_endminute;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Accepts any string, including null, so the "0" default is lost once a caller passes null
	 * here.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public Long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Long update_time) {
		this.update_time = update_time;
	}

	public Integer getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(Integer isupdate) {
		this.isupdate = isupdate;
	}

	public Integer getSwitchphone() {
		return switchphone;
	}

	public void setSwitchphone(Integer switchphone) {
		this.switchphone = switchphone;
	}

	public Integer getSwitchptext() {
		return switchptext;
	}

	public void setSwitchptext(Integer switchptext) {
		this.switchptext = switchptext;
	}

	public Double getPricephone() {
		return pricephone;
	}

	public void setPricephone(Double pricephone) {
		this.pricephone = pricephone;
	}

	public Double getPricetext() {
		return pricetext;
	}

	public void setPricetext(Double pricetext) {
		this.pricetext = pricetext;
	}

	public Long getIndate() {
		return indate;
	}

	public void setIndate(Long indate) {
		this.indate = indate;
	}

	public Long getLastlogin() {
		return lastlogin;
	}

	public void setLastlogin(Long lastlogin) {
		this.lastlogin = lastlogin;
	}

	public Integer getSetting_week6() {
		return setting_week6;
	}

	public void setSetting_week6(Integer setting_week6) {
		this.setting_week6 = setting_week6;
	}

	public Integer getSetting_week7() {
		return setting_week7;
	}

	public void setSetting_week7(Integer setting_week7) {
		this.setting_week7 = setting_week7;
	}

	public Integer getDiseasecures() {
		return diseasecures;
	}

	public void setDiseasecures(Integer diseasecures) {
		this.diseasecures = diseasecures;
	}

	public String getExpertTypes() {
		return expertTypes;
	}

	public void setExpertTypes(String expertTypes) {
		this.expertTypes = expertTypes;
	}

	public Integer getSetting_freeorder() {
		return setting_freeorder;
	}

	public void setSetting_freeorder(Integer setting_freeorder) {
		this.setting_freeorder = setting_freeorder;
	}

	public Integer getSetting_freeordertext() {
		return setting_freeordertext;
	}

	public void setSetting_freeordertext(Integer setting_freeordertext) {
		this.setting_freeordertext = setting_freeordertext;
	}

	public Integer getSetting_freeorderphone() {
		return setting_freeorderphone;
	}

	public void setSetting_freeorderphone(Integer setting_freeorderphone) {
		this.setting_freeorderphone = setting_freeorderphone;
	}

	public String getSetting_subscribetime() {
		return setting_subscribetime;
	}

	public void setSetting_subscribetime(String setting_subscribetime) {
		this.setting_subscribetime = setting_subscribetime;
	}

	/**
	 * Concatenates fields from id through setting_subscribetime, and null fields print as the text
	 * null. It leaves out hospital2, workcard_img, namedflag, namedmsg, invitecode,
	 * commscorecount, lastaccesscase, lastaccessanswers, exdiseasecure, auditmsg, setting_plus,
	 * setting_doctorprivate, setting_doctorplus, pricedoctorplus and pricedoctorprivate, so
	 * changes to these never show in its output; add any new field to the chain by hand.
	 */
	@Override
	public String toString() {
		return "Users [id=" + id + ", username=" + username + ", password=" + password + ", head=" + head + ", name="
				+ name + ", physician_certificate=" + physician_certificate + ", physician_certificate_img="
				+ physician_certificate_img + ", title=" + title + ", identification=" + identification + ", hospital="
				+ hospital + ", phone=" + phone + ", mail=" + mail + ", userid=" + userid + ", permission=" + permission
				+ ", sexual=" + sexual + ", enable=" + enable + ", description=" + description + ", vip=" + vip
				+ ", area=" + area + ", setting_starthour=" + setting_starthour + ", setting_startminute="
				+ setting_startminute + ", setting_endhour=" + setting_endhour + ", setting_endminute="
				+ setting_endminute + ", position=" + position + ", status=" + status + ", update_time=" + update_time
				+ ", isupdate=" + isupdate + ", switchphone=" + switchphone + ", switchptext=" + switchptext
				+ ", pricephone=" + pricephone + ", pricetext=" + pricetext + ", indate=" + indate + ", lastlogin="
				+ lastlogin + ", setting_week6=" + setting_week6 + ", setting_week7=" + setting_week7
				+ ", diseasecures=" + diseasecures + ", expertTypes=" + expertTypes + ", setting_freeorder="
				+ setting_freeorder + ", setting_freeordertext=" + setting_freeordertext + ", setting_freeorderphone="
				+ setting_freeorderphone + ", setting_subscribetime=" + setting_subscribetime + "]";
	}

}
