/*
 * Pair of callbacks marking the start and the finish of a WheelView scroll.
 */
package com.norlavio.users.widget.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
