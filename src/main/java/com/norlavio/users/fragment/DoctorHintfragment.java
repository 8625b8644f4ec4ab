/*
 * Supplies only the fragment_doctor_hint layout and leaves all other behaviour to BaseFragment.
 */
package com.norlavio.users.fragment;

import com.norlavio.users.R;
import com.norlavio.users.base.BaseFragment;

/**
 * 医生提示
 */

public class DoctorHintfragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_hint;
    }


}
