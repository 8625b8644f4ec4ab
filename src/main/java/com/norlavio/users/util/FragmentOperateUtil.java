/*
 * Helpers for swapping fragments in a container and going back. replaceFragment builds the
 * fragment by reflection, so the class needs a public no-argument constructor. It then commits a
 * replace, optionally pushed onto the back stack under the tag. popFragmentBackStack undoes the
 * latest such back stack entry.
 */
package com.norlavio.users.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment切换工具
 */
public class FragmentOperateUtil {

    /**
     * Puts a new instance of clazz (with args) into containerId under tag, replacing what is
     * there; with addToBackStack, back brings the earlier fragment again.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Class<? extends Fragment> clazz,
                                       int containerId, String tag, Bundle args, boolean addToBackStack) {
        Fragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("can not create fragment " + clazz.getName(), e);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit is asynchronous; the fragment is in place only after the manager runs its pending
        // transactions.
        transaction.commit();
    }

    /**
     * 返回上一个Fragment
     */
    public static void popFragmentBackStack(FragmentManager fragmentManager) {
        // Also asynchronous; with an empty back stack nothing is popped.
        fragmentManager.popBackStack();
    }
}
