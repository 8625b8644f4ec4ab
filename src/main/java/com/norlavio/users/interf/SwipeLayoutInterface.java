/*
 * Swipeable view contract: read its SwipeLayout.Status, and open or close it.
 */
package com.norlavio.users.interf;

import com.norlavio.users.widget.SwipeLayout;

public interface SwipeLayoutInterface {

    SwipeLayout.Status getCurrentStatus();

    void open();

    void close();
}
