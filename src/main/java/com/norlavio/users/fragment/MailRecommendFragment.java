/*
 * Shows two small grids of drugs, system recommendations and hot drugs, each filled by one server
 * request, plus links that open the full lists. initData creates each list and requests its data
 * only once per instance. It then builds the adapters over those lists and connects taps in either
 * grid to the drug details screen. getRecommendDrug tells the two apart by type, 1 for
 * recommendations and 2 for hot drugs, and its response handler puts the fetched list into the
 * matching field and adapter.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppConfig;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.adapter.RecommendDrugAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.bean.DrugRecommendList;
import com.norlavio.users.bean.DrugRecommendWrap;
import com.norlavio.users.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MailRecommendFragment extends BaseFragment {
    @InjectView(R.id.more_hot)
    TextView mMoreHot;
    @InjectView(R.id.more_sys_recommend)
    TextView mMoreSysRecommend;
    @InjectView(R.id.show_hot)
    GridView mShowHot;
    @InjectView(R.id.show_sys_recommend)
    GridView mShowSysRecommend;
    private List<DrugRecommendWrap> mSysRecommendDrug;
    private RecommendDrugAdapter mSysRecommendDrugAdapter;
    private List<DrugRecommendWrap> mHotDrug;
    private RecommendDrugAdapter mHotDrugAdapter;
    private int pageSize = 6;

    public static MailRecommendFragment getInstance(Bundle bundle) {
        MailRecommendFragment mFragment = new MailRecommendFragment();
        if (bundle != null) {
            mFragment.setArguments(bundle);
        }
        return mFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_recommend;
    }

    @Override
    public void initData() {
        if (mSysRecommendDrug == null) {
            mSysRecommendDrug = new ArrayList<>();
            // The request is sent before the adapters below exist; the handler only touches the
            // adapters when the response arrives asynchronously.
            getRecommendDrug(false, 1);
        }
        if (mHotDrug == null) {
            mHotDrug = new ArrayList<>();
            getRecommendDrug(false, 2);
        }
        // Adapters are kept across calls, so a rebuilt view gets the same adapters with their
        // current data.
        if (mHotDrugAdapter == null) {
            mHotDrugAdapter = new RecommendDrugAdapter(getActivity(), mShowHot, mHotDrug);
        }
        if (mSysRecommendDrugAdapter == null) {
            mSysRecommendDrugAdapter = new RecommendDrugAdapter(getActivity(), mShowSysRecommend, mSysRecommendDrug);
        }

        mShowHot.setAdapter(mHotDrugAdapter);
        mShowSysRecommend.setAdapter(mSysRecommendDrugAdapter);
        mShowHot.setOnItemClickListener(mHotDrugItemClick);
        mShowSysRecommend.setOnItemClickListener(mSysRecommendDrugItemClick);
    }

    private AdapterView.OnItemClickListener mHotDrugItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The drug id sent to the details screen is the item's getDid value, not its grid
            // position.
            int did = ((DrugRecommendWrap) mHotDrugAdapter.getItem(position)).getDrugRecommend().getDid();
            Bundle bundle = new Bundle();
            bundle.putInt("id", did);
            UIHelper.showDrugDetailsActivity(getActivity(), bundle);
        }
    };

    private AdapterView.OnItemClickListener mSysRecommendDrugItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            int did = ((DrugRecommendWrap) mSysRecommendDrugAdapter.getItem(position)).getDrugRecommend().getDid();
            Bundle bundle = new Bundle();
            bundle.putInt("id", did);
            UIHelper.showDrugDetailsActivity(getActivity(), bundle);
        }
    };


    private void getRecommendDrug(final boolean isShowDialog, int type) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // A dialog shows only when the caller asks for one; initData passes false, so its
                // loads show no dialog.
                if (isShowDialog)
                    mDialog.show();
            }


            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject entry = new JSONObject(response);
                    // optString does not throw on a missing code; such a response simply fails the
                    // OK check and is ignored, as is a null list.
                    if ("OK".equals(entry.optString("code"))) {
                        DrugRecommendList drugRecommendList = JSON.parseObject(response, DrugRecommendList.class);
                        List<DrugRecommendWrap> list = drugRecommendList.getList();
                        if (list != null) {
                            if (type == 1) {
                                // The field is replaced by the fetched list and the adapter is
                                // pointed at that same list, so field and adapter keep holding one
                                // list.
                                mSysRecommendDrug = list;
                                mSysRecommendDrugAdapter.setDrugs(list);
                                mSysRecommendDrugAdapter.notifyDataSetChanged();
                            } else if (type == 2) {
                                mHotDrug = list;
                                mHotDrugAdapter.setDrugs(mHotDrug);
                                mHotDrugAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Parse failures are only printed; the grid keeps its previous contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isShowDialog)
                    mDialog.dismiss();
            }
        };
        // mid stays 0 for visitors and when no user is stored; otherwise it is the user's id.
        int mid = 0;
        boolean isVisitor = AppConfig.isVisitor();
        if (!isVisitor && AppContext.getInstance().getUser_2() != null) {
            mid = AppContext.getInstance().getUser_2().getId();
        }
        // Requests the first page with pageSize (6) items.
        NetRequestApi.getRecommendDrug(1, pageSize, mid, type, handler);
    }


    @Override
    public void initListener() {
        mMoreHot.setOnClickListener(this);
        mMoreSysRecommend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The more-links open full screens of hot drugs and of selected recommendations; they
            // do not page these grids.
            case R.id.more_hot:
                UIHelper.showHotDrugsActivity(getActivity());
                break;
            case R.id.more_sys_recommend:
                UIHelper.showChoicenessActivity(getActivity());
                break;
        }
    }
}
