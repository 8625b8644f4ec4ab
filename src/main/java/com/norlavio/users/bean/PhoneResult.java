/*
 * Holds one day's phone-consult slots as two parallel lists read by the same index.
 */
package com.norlavio.users.bean;

import java.util.List;

/**
 * The phone-consult slots of one day (users/queryIdleTime): timeList holds "yyyy-MM-dd HH:mm:ss"
 * texts, idleTimes at the same index 0 for free and 1 for booked.
 */
public class PhoneResult {

    private List<String> timeList;
    /**
     * Nothing here ties this list to timeList, so a reader indexing both at one position must
     * check both sizes.
     */
    private List<Integer> idleTimes;

    public List<String> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    public List<Integer> getIdleTimes() {
        return idleTimes;
    }

    public void setIdleTimes(List<Integer> idleTimes) {
        this.idleTimes = idleTimes;
    }
}
