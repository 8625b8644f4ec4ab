/*
 * Wraps one Drug as an element of a DrugList body; getDrug returns null until setDrug runs.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class DrugWrap implements Serializable {
    private static final long serialVersionUID = 7204137171712192351L;

    private Drug drug;

    public void setDrug(Drug drug) {
        this.drug = drug;
    }

    public Drug getDrug() {
        return drug;
    }
}
