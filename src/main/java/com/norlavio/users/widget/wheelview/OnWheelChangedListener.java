/*
 * Callback that receives a WheelView together with its old and new values.
 */
package com.norlavio.users.widget.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
