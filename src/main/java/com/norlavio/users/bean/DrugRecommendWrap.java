/*
 * Wraps a single DrugRecommend so that each element of a DrugRecommendList body holds one entry;
 * the field stays null until its setter runs.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class DrugRecommendWrap implements Serializable {

    private static final long serialVersionUID = -4752793332078097198L;

    private DrugRecommend drugRecommend;

    public void setDrugRecommend(DrugRecommend drugRecommend) {
        this.drugRecommend = drugRecommend;
    }

    public DrugRecommend getDrugRecommend() {
        return drugRecommend;
    }
}
