/*
 * Shows a category list fetched from the server, and opens the category detail screen for the
 * tapped entry. initData binds an adapter to mDrugList and requests the list only while it is
 * empty. The response handler appends the parsed body and refreshes the adapter. The item listener
 * reads the id and name from mDrugList by position, so the list must match the adapter's rows.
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

public class MailClassifyDrugFragment extends BaseFragment {

    @InjectView(R.id.lv_content)
    ListView mLvContent;
    /**
     * Shared with the adapter and never cleared here, so once it is filled, a later initData on
     * the same instance does not fetch again.
     */
    private List<ExpertType> mDrugList = new ArrayList<ExpertType>();
    private DrugClassifyAdapter mDrugClassifyAdapter;

    /**
     * Arguments are set only when a bundle is given; with null, the fragment has none.
     */
    public static MailClassifyDrugFragment getInstance(Bundle bundle) {
        MailClassifyDrugFragment sf = new MailClassifyDrugFragment();
        if (null != bundle)
            sf.setArguments(bundle);
        return sf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_list_view;
    }

    @Override
    public void initData() {

        mDrugClassifyAdapter = new DrugClassifyAdapter(mDrugList);
        mLvContent.setAdapter(mDrugClassifyAdapter);

        if (mDrugList.size() == 0) {
            // 获取皮肤总科列表
            getDrugList();
        }

        // 列表点击事件
        mLvContent.setOnItemClickListener(mShowDrug);
    }

    /**
     * 点击分类跳转到分类详情
     */
    private AdapterView.OnItemClickListener mShowDrug = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            Bundle bundle = new Bundle();
            bundle.putInt("diseaseid", mDrugList.get(position).getId());
            bundle.putString("title", mDrugList.get(position).getName());
            // With level1type 1, a diseaseid and no name, MailClassifyDetailsFragment, which reads
            // these keys, builds a cache key such as SHOWSKINCARE_1_7 for id 7.
            bundle.putInt("level1type", 1);
            UIHelper.showMailClassifyDetailsActivity(getActivity(), bundle);

        }
    };

    /**
     * 获取皮肤总科列表
     */
    private void getDrugList() {

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    String code = new JSONObject(s).getString("code");
                    // Only the code "OK" counts as success; the body is then parsed as a JSON
                    // array of ExpertType.
                    if ("OK".equals(code)) {
                        String array = new JSONObject(s).getString("body");
                        List<ExpertType> list = JSON.parseArray(array, ExpertType.class);
                        // A null or empty array changes nothing and shows no message.
                        if (list != null && list.size() > 0) {
                            // Appends to the same list the adapter holds, so notifyDataSetChanged
                            // is enough to show the new rows.
                            mDrugList.addAll(list);
                            mDrugClassifyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        AppContext.showToast("获取药品列表出错, 请重试!");
                    }
                } catch (Exception e) {
                    // Any failure, including a missing code or body field, which getString
                    // rejects, is printed and reported with the same toast.
                    e.printStackTrace();
                    AppContext.showToast("获取药品列表出错, 请重试!");
                }
            }
        };

        // 获取皮肤总科列表
        NetRequestApi.getDrugList(handler);
    }

}
