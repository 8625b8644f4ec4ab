/*
 * Serializable carrier of one charge, with boxed fields and plain getters and setters that do no
 * checks. The request side holds the member, amount, key, client version, timestamp and integer
 * codes. The payment-channel values from the reply sit in the same object, so a single instance
 * can be filled for the request and then read back.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * One charge (recharge or order payment) as sent to chargevalue/* and read back from the reply:
 * the payment channel's data is in tn, orderno, weixinAppPayReq (JSON text) and deal_req.
 */
public class Chargevalue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * mid and mname identify the member; both are boxed or nullable, so the class itself requires
     * neither.
     */
    private Integer mid;
    private String mname;
    /**
     * The amount is a Double, so it carries floating-point rounding; null means no amount was set.
     */
    private Double amount;
    private String securekey;
    private String clientversion;
    private Long timestamp;
    /**
     * chargetype, chargeos and inplatform are integer codes whose allowed values are not defined
     * in this class.
     */
    private Integer chargetype;
    private Integer chargeos;
    private Integer inplatform;
    /**
     * seq1 and seq2 are free strings with no format enforced here.
     */
    private String seq1;
    private String seq2;
    private String tn;
    private String orderno;
    private String weixinAppPayReq;
    /**
     * The underscore in deal_req carries into its accessor names, getDeal_req and setDeal_req.
     */
    private String deal_req;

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

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getSecurekey() {
        return securekey;
    }

    public void setSecurekey(String securekey) {
        this.securekey = securekey;
    }

    public String getClientversion() {
        return clientversion;
    }

    public void setClientversion(String clientversion) {
        this.clientversion = clientversion;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getChargetype() {
        return chargetype;
    }

    public void setChargetype(Integer chargetype) {
        this.chargetype = chargetype;
    }

    public Integer getChargeos() {
        return chargeos;
    }

    public void setChargeos(Integer chargeos) {
        this.chargeos = chargeos;
    }

    public Integer getInplatform() {
        return inplatform;
    }

    public void setInplatform(Integer inplatform) {
        this.inplatform = inplatform;
    }

    public String getSeq1() {
        return seq1;
    }

    public void setSeq1(String seq1) {
        this.seq1 = seq1;
    }

    public String getSeq2() {
        return seq2;
    }

    public void setSeq2(String seq2) {
        this.seq2 = seq2;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getWeixinAppPayReq() {
        return weixinAppPayReq;
    }

    public void setWeixinAppPayReq(String weixinAppPayReq) {
        this.weixinAppPayReq = weixinAppPayReq;
    }

    public String getDeal_req() {
        return deal_req;
    }

    public void setDeal_req(String deal_req) {
        this.deal_req = deal_req;
    }
}
