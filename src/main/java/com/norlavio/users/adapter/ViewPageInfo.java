/*
 * Immutable pairing of a page's class with the Bundle of arguments meant for it.
 */
package com.norlavio.users.adapter;

import android.os.Bundle;

public final class ViewPageInfo {

    public final Class<?> clss;
    public final Bundle args;

    public ViewPageInfo(Class<?> _class, Bundle _args) {
        clss = _class;
        args = _args;
    }

}
