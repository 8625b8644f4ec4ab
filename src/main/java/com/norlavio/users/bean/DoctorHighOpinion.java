/*
 * Serializable bean for a doctor's high-score rating figures, held in primitive fields that read
 * as 0 or 0.0 until set, never null. The average commscore is a double while the sum and count are
 * ints, and nothing here derives one from the others.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class DoctorHighOpinion implements Serializable{

    /**
     * 医生高分评 javabean
     */
    private static final long serialVersionUID = -305051498372367397L;

    private int uid;
    private double commscore;
    private int countnum;
    private int sumcommscore;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public double getCommscore() {
        return commscore;
    }

    public void setCommscore(double commscore) {
        this.commscore = commscore;
    }

    public int getCountnum() {
        return countnum;
    }

    public void setCountnum(int countnum) {
        this.countnum = countnum;
    }

    public int getSumcommscore() {
        return sumcommscore;
    }

    public void setSumcommscore(int sumcommscore) {
        this.sumcommscore = sumcommscore;
    }
}
