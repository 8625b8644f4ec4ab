/*
 * A paged list of the drugs in one category, opened from the category lists. getCacheKeyPrefix
 * copies level1type, diseaseid and name from the arguments into fields, and sendRequestData sends
 * whatever those fields hold. Until getCacheKeyPrefix has run, they are 0, 0 and an empty name.
 * Rows open the drug detail screen by drug id.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norlavio.users.adapter.ClassifyDrugAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.DrugList;
import com.norlavio.users.bean.DrugWrap;
import com.norlavio.users.util.UIHelper;

import java.io.Serializable;

public class MailClassifyDetailsFragment extends BaseListFragment<DrugWrap> {

    private static final String CACHE_KEY_PREFIX = "SHOWSKINCARE";

    private int LEVEL1TYPE = 0, DISEASEID = 0;
    private String Name = "";


    @Override
    protected ListBaseAdapter<DrugWrap> getListAdapter() {
        return new ClassifyDrugAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {

        // Needs arguments to be set; each call re-reads all three values into the fields.
        Bundle bundle = getArguments();

        LEVEL1TYPE = bundle.getInt("level1type");
        DISEASEID = bundle.getInt("diseaseid");
        // getString gives null when "name" is absent, and TextUtils.isEmpty treats null as empty.
        Name = bundle.getString("name");

        // A name takes priority over the disease id. For example, level1type 1, diseaseid 7 and no
        // name give SHOWSKINCARE_1_7, while level1type 2 with name X gives SHOWSKINCARE_2_X.
        return TextUtils.isEmpty(Name) ? (CACHE_KEY_PREFIX + "_" + LEVEL1TYPE + "_" + DISEASEID) : (CACHE_KEY_PREFIX + "_" + LEVEL1TYPE + "_" + Name);
    }

    @Override
    protected DrugList parseList(String result) {
        DrugList drugList = null;
        try {

            drugList = JSON.parseObject(result, DrugList.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return drugList;
    }

    @Override
    protected DrugList readList(Serializable seri) {
        return (DrugList) seri;
    }

    @Override
    protected void sendRequestData() {
        // Sends both the name and the disease id; which one applies depends on the values the
        // arguments supplied.
        NetRequestApi.getSkinList(mCurrentPage, getPageSize(), Name, LEVEL1TYPE, DISEASEID, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Rows whose item is null are ignored; the detail screen gets the drug id under "id".
        if (mAdapter.getItem(position) != null) {

            int did = mAdapter.getItem(position).getDrug().getId();
            Bundle bundle = new Bundle();
            bundle.putInt("id", did);
            // 跳转
            UIHelper.showDrugDetailsActivity(getActivity(), bundle);

        }

    }

}
