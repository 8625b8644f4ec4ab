/*
 * Supplies a wheel's item count, its string items by index, and a maximum length.
 */
package com.norlavio.users.widget.wheelview;

public interface WheelAdapter {
    public int getItemsCount();
    public String getItem(int index);
    public int getMaximumLength();
}
