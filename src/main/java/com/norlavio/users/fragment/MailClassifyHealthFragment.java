/*
 * Shows the health categories from the server in a list and opens a category's details on tap.
 * initData wraps mHealthList in the adapter and requests data only while that list is empty, so a
 * rebuilt view reuses what was already fetched. The response handler appends the parsed items to
 * the same list the adapter holds and tells the adapter to redraw. The click listener reads that
 * list by position.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.DrugClassifyAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.ExpertType;
import com.norlavio.users.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MailClassifyHealthFragment extends BaseFragment {

    @InjectView(R.id.lv_content)
    ListView mLvContent;
    private DrugClassifyAdapter mDrugClassifyAdapter;
    private List<ExpertType> mHealthList = new ArrayList<>();

    public static MailClassifyHealthFragment getInstance(Bundle bundle) {
        MailClassifyHealthFragment mFragment = new MailClassifyHealthFragment();
        if (bundle != null) {
            mFragment.setArguments(bundle);
        }
        return mFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_list_view;
    }

    @Override
    public void initData() {

        // The adapter gets the mHealthList object itself, so adding to that list in the response
        // handler is enough for the rows to appear after notifyDataSetChanged.
        mDrugClassifyAdapter = new DrugClassifyAdapter(mHealthList);
        mLvContent.setAdapter(mDrugClassifyAdapter);
        if (mHealthList.size() == 0) {
            getHealthList();
        }
        mLvContent.setOnItemClickListener(mShowDrug);
    }

    /**
     * 点击某类型，跳转到该类型的分类详情
     */
    private AdapterView.OnItemClickListener mShowDrug = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // position indexes mHealthList directly, which works because the adapter renders that
            // same list in order.
            bundle.putInt("diseaseid", mHealthList.get(position).getId());
            bundle.putString("title", mHealthList.get(position).getName());
            bundle.putInt("level1type", 3);
            UIHelper.showMailClassifyDetailsActivity(getActivity(), bundle);
        }
    };

    /**
     * 获取健康类分类列表
     */
    private void getHealthList() {

        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                try {
                    JSONObject entry = new JSONObject(response);
                    // getString throws when the code field is missing; that lands in the catch and
                    // shows the same error toast as a non-OK code.
                    if ("OK".equals(entry.getString("code"))) {//成功返回数据
                        List<ExpertType> skinLi = JSON.parseArray(
                                new JSONObject(response).getString("body"),
                                ExpertType.class);
                        // A null or empty body leaves the list as it was and shows no toast.
                        if (skinLi != null && skinLi.size() > 0) {
                            mHealthList.addAll(skinLi);
                            mDrugClassifyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        AppContext.showToast("获取药品列表出错, 请重试!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("获取药品列表出错, 请重试!");
                }
            }

        };

        NetRequestApi.getHealthList(mHandler);
    }
}
