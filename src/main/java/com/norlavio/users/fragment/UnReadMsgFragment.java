/*
 * Fragment that returns 0 as its layout id and adds nothing else to BaseFragment.
 */
package com.norlavio.users.fragment;

import com.norlavio.users.base.BaseFragment;

public class UnReadMsgFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return 0;
    }
}
