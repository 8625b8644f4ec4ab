/*
 * Wraps one Doctorprivate so a reply body with a "doctorprivate" key parses into it. ChatFragment
 * reads the order through getDoctorprivate.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * Holds one private-doctor order under the key "doctorprivate".
 */
public class DoctorprivateWrap implements Serializable {

    private static final long serialVersionUID = 1L;

    private Doctorprivate doctorprivate;

    public Doctorprivate getDoctorprivate() {
        return doctorprivate;
    }

    public void setDoctorprivate(Doctorprivate doctorprivate) {
        this.doctorprivate = doctorprivate;
    }
}
