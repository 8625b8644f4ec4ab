/*
 * Settings menu screen. initData fills the list with six fixed labels and routes each tap, by its
 * position, to a UIHelper call that opens the matching screen.
 */
package com.norlavio.users.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.norlavio.users.R;
import com.norlavio.users.adapter.SystemAdapter;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.util.UIHelper;

public class SystemSetFragment extends BaseFragment{
    @InjectView(R.id.lv_system)
    ListView mLvSystem;
    /**
     * Order matters here: the click switch maps positions 0 to 5 to these labels in this order.
     * Adding, removing or reordering an entry needs the same change in enterSystemSet.
     */
    private String[] Systems = {"意见反馈","使用说明","版本更新","服务条款","知识产权条款","关于我们"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_set;
    }

    @Override
    public void initData() {
        mLvSystem.setAdapter(new SystemAdapter(Systems));
        mLvSystem.setOnItemClickListener(enterSystemSet);
    }


    /**
     * This listener is built as a field initialiser, before initData attaches it. getActivity is
     * read only when a tap happens, not when the listener is created.
     */
    private AdapterView.OnItemClickListener enterSystemSet = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position outside 0 to 5 matches no case, so the tap does nothing.
            switch (position){
                case 0:
                    //意见反馈
                    UIHelper.showSuggestionActivity(getActivity());
                    break;
                case 1:
                    //使用说明
                    UIHelper.showIntroductionActivity(getActivity());
                    break;
                case 2:
                    //版本更新
                    UIHelper.showVersionActivity(getActivity());
                    break;
                case 3:
                    //服务条款
                    UIHelper.showServiceTermsActivity(getActivity());
                    break;
                case 4:
                    //知识产权条款
                    UIHelper.showKnowledgeTermsActivity(getActivity());
                    break;
                case 5:
                    //关于我们
                    UIHelper.showAboutOurActivity(getActivity());
                    break;
            }
        }
    };

}
