/*
 * Supplies the fragment_doc_assistant layout with its injected flow layout and list view; initData
 * only defers to the base class, so this class loads no content.
 */
package com.norlavio.users.fragment;

import android.widget.ListView;

import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.widget.FlowLayout;

/**
 * 医生助手
 */

public class DocAssistantFragment extends BaseFragment {

    @InjectView(R.id.fl_assistant_answer)
    FlowLayout mAssistantAnswer;
    @InjectView(R.id.lv_assistant_content)
    ListView mAssistantContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doc_assistant;
    }

    @Override
    public void initData() {
        super.initData();
    }


    private void refreshAnswer() {

    }

}
