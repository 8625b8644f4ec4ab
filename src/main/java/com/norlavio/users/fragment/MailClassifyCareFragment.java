/*
 * Shows a list of skin-care categories fetched from the server, and opens the category detail
 * screen when one is tapped. initData attaches an adapter over skinList and calls getSkinList only
 * while that list is empty. The response handler appends the parsed body to skinList and refreshes
 * the adapter. The click listener reads the tapped entry by position from the same list, so the
 * list and the adapter rows must stay aligned.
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

public class MailClassifyCareFragment extends BaseFragment {

    @InjectView(R.id.lv_content)
    ListView mLvContent;
    /**
     * Shared with the adapter and never cleared here, so once it has entries, a later initData on
     * the same instance skips the request.
     */
    private List<ExpertType> skinList = new ArrayList<ExpertType>();
    private DrugClassifyAdapter mDrugClassifyAdapter;

    /**
     * Arguments are set only when a bundle is given; with null, the fragment has none.
     */
    public static MailClassifyCareFragment getInstance(Bundle bundle) {
        MailClassifyCareFragment sf = new MailClassifyCareFragment();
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

        mDrugClassifyAdapter = new DrugClassifyAdapter(skinList);
        mLvContent.setAdapter(mDrugClassifyAdapter);

        if (skinList.size() == 0) {
            // 获取分类列表
            getSkinList();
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
            bundle.putString("title", skinList.get(position).getName());
            bundle.putString("name", skinList.get(position).getName());
            // These keys match what MailClassifyDetailsFragment reads. With level1type 2, a name,
            // and no diseaseid (read there as 0), its cache key becomes SHOWSKINCARE_2_ followed
            // by the name.
            bundle.putInt("level1type", 2);
            UIHelper.showMailClassifyDetailsActivity(getActivity(), bundle);

        }
    };

    /**
     * 获取护肤分类列表
     */
    private void getSkinList() {

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    String code = new JSONObject(s).getString("code");
                    // Only the code "OK" counts as success. The body is then parsed as a JSON
                    // array of ExpertType.
                    if ("OK".equals(code)) {
                        String array = new JSONObject(s).getString("body");
                        List<ExpertType> list = JSON.parseArray(array, ExpertType.class);
                        // A null or empty array changes nothing and shows no message.
                        if (list != null && list.size() > 0) {
                            // Appends to the same list the adapter holds, so notifyDataSetChanged
                            // is enough to show the new rows.
                            skinList.addAll(list);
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

        // 获取护肤分类列表
        NetRequestApi.getSkinList(handler);
    }

}
