/*
 * Serializable holder for the list of praised question ids, so the whole list is stored and read
 * back as one object; null until set.
 */
package com.norlavio.users.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ids of the community questions this device has praised (AppConfig.PRAISE_IDS).
 */
public class PraiseNum implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Integer> nums;

    public List<Integer> getNums() {
        return nums;
    }

    public void setNums(List<Integer> nums) {
        this.nums = nums;
    }
}
