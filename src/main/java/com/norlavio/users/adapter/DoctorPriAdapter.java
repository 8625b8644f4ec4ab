/*
 * Shows contact records as doctor rows whose details are fetched over the network instead of being
 * held in the list data. getRealView reads the contact's refid as the doctor id and calls
 * getDocInfo. Its reply is parsed into a UsersWrap and passed to initDocInfo, which fills the
 * row's views and starts a second request, setHighOpinion, for the approval rating. initDocTags
 * builds the tag strip. Both requests guard their row with an identity token kept in a view tag.
 */
package com.norlavio.users.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Contactsm;
import com.norlavio.users.bean.ContactsmWrap;
import com.norlavio.users.bean.DiseaseCure;
import com.norlavio.users.bean.DoctorHighOpinion;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.FlowLayout;
import com.norlavio.users.widget.HeadImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专属医生列表，医生信息按联系人逐条加载
 */
public class DoctorPriAdapter extends ListBaseAdapter<ContactsmWrap> {
    /**
     * Looked up by the hospital level value itself, so each level from 1 to 10 selects one grade
     * label.
     */
    private String[] levels = {"", "一级甲等", "一级乙等", "一级丙等", "二级甲等", "二级乙等", "二级丙等", "三级特等", "三级甲等", "三级乙等", "三级丙等"}; //医院级别

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view is reused only when it carries a holder tag. Otherwise a new row is
        // inflated and its holder stored on it.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.list_item_doctor_info, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        Contactsm contactsm = mDatas.get(position).getContactsm();
        Integer id = contactsm.getRefid();


        // Every bind issues a fresh lookup, even for a row shown before, and nothing is cleared
        // first. A recycled row therefore keeps its earlier doctor on screen until the matching
        // reply arrives.
        getDocInfo(viewHolder, id, parent);


        return convertView;
    }

    /**
     * Fills the row only when the code is "OK" and the body parses to a non-null UsersWrap. A
     * JSONException shows a toast; any other outcome leaves the row unchanged. A reply for a row
     * that has since been rebound is ignored.
     */
    private void getDocInfo(final ViewHolder viewHolder, final Integer id, final ViewGroup parent) {
        // docName's tag holds the token, and a later bind of this holder replaces it, so the
        // identity check in onSuccess drops this reply.
        final Object token = new Object();
        viewHolder.docName.setTag(token);
        NetRequestApi.searchDoctorById(id, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (viewHolder.docName.getTag() != token) return;
                try {
                    // optString does not throw when code is missing, so that case only skips the
                    // update. getString on body, by contrast, throws JSONException when the key is
                    // absent, which leads to the toast.
                    if (new JSONObject(s).optString("code").equals("OK")) {
                        Log.e("dsc", s);
                        UsersWrap usersWrap = JSON.parseObject(new JSONObject(s).getString("body"), UsersWrap.class);
                        if (usersWrap != null) {
                            initDocInfo(viewHolder, usersWrap, parent);
                        }
                    }
                } catch (JSONException e) {
                    AppContext.showToast("数据获取异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called only from a reply whose token still matches. With a null user, only the hospital
     * label is rewritten and the other views keep their earlier contents.
     */
    private void initDocInfo(ViewHolder viewHolder, UsersWrap usersWrap, ViewGroup parent) {
        Users user = usersWrap.getUsers();
        if (user != null) {
            viewHolder.docHeadSculpture.setImageUrl(user.getHead());
            viewHolder.docName.setText(StringUtils.getText(user.getName()));
            viewHolder.docAppellation.setText(StringUtils.getText(user.getPosition(), "暂无职称描述"));
            // Tags are rebuilt only when expert types are present, though initDocTags reads the
            // hospital level and disease entries instead. Otherwise old tags are cleared.
            if (usersWrap.getExpertTypes() != null) {
                initDocTags(LayoutInflater.from(parent.getContext()), usersWrap, viewHolder.tagView);
            } else {
                viewHolder.tagView.removeAllViews();
            }
            // This second request is chained after the lookup and keeps its own token on
            // highOpinion, so each reply is checked against its own view.
            setHighOpinion(user.getId(), viewHolder.highOpinion);

            //图文咨询
            if (user.getSwitchptext() != null) {
                // Each icon is enabled only for the value 1; null, 0 or any other number disables
                // it, e.g. setting_doctorplus 0 disables iconAdd.
                viewHolder.iconText.setEnabled(user.getSwitchptext() == 1);
            } else {
                viewHolder.iconText.setEnabled(false);
            }
            //电话咨询
            if (user.getSwitchphone() != null) {
                viewHolder.iconCall.setEnabled(user.getSwitchphone() == 1);
            } else {
                viewHolder.iconCall.setEnabled(false);
            }
            //添加号源
            if (user.getSetting_doctorplus() != null) {
                viewHolder.iconAdd.setEnabled(user.getSetting_doctorplus() == 1);
            } else {
                viewHolder.iconAdd.setEnabled(false);
            }
            //专属医生
            if (user.getSetting_doctorprivate() != null) {
                viewHolder.iconPri.setEnabled(user.getSetting_doctorprivate() == 1);
            } else {
                viewHolder.iconPri.setEnabled(false);
            }

            //咨询费用
            viewHolder.tvMoney.setText("￥" + StringUtils.getDoubleNoDecimal(user.getPricetext(), "0") + "起");
        }

        // Hospital text falls back in order. First the linked hospital's name, when there is a user,
        // the hospital id is set and non-zero and its info is present. Then the free-text
        // hospital2. Last a placeholder.
        if (user != null && usersWrap.getUsers().getHospital() != null && usersWrap.getUsers().getHospital() != 0 && usersWrap.getHospitalInfo() != null) {
            viewHolder.docHospital.setText(StringUtils.getText(usersWrap.getHospitalInfo().getName(), "暂无所属医院描述"));
        } else {
            if (user != null && !TextUtils.isEmpty(usersWrap.getUsers().getHospital2())) {
                viewHolder.docHospital.setText(usersWrap.getUsers().getHospital2());
            } else {
                viewHolder.docHospital.setText("暂无所属医院描述");
            }

        }
    }

    /**
     * Shows the first entry's commscore followed by "%", or "- -%" for an OK reply with an empty
     * list. The label is not reset before the request, so a non-OK code, a caught exception or a
     * stale reply leaves its current text.
     */
    private void setHighOpinion(Integer id, final TextView highOpinion) {
        final Object token = new Object();
        highOpinion.setTag(token);
        NetRequestApi.postDocHighEvaluate(id + "", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (highOpinion.getTag() != token) return;
                try {
                    // getString throws when code is missing. The broad catch swallows that, as
                    // well as any failure converting the score.
                    if ("OK".equals(new JSONObject(s).getString("code"))) {
                        List<DoctorHighOpinion> doctorHighOpinions = JSON.parseArray(new JSONObject(s).getString("body"), DoctorHighOpinion.class);
                        if (doctorHighOpinions != null && doctorHighOpinions.size() > 0) {
                            DoctorHighOpinion doctorHighOpinion = doctorHighOpinions.get(0);
                            highOpinion.setText(StringUtils.getDouble(Double.valueOf(doctorHighOpinion.getCommscore())) + "%");
                        } else {
                            highOpinion.setText("- -%");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    private void initDocTags(LayoutInflater mInflater, UsersWrap usersWrap, FlowLayout tagView) {
        List<DiseaseCure> allDiseaseCure = usersWrap.getDiseaseCures();
        // Removing old tags first keeps a recycled row from showing another doctor's tags. The
        // grade tag, when the level is known, comes first and is the only one marked selected.
        tagView.removeAllViews();
        if (usersWrap.getHospitalInfo() != null && usersWrap.getHospitalInfo().getLevel() != null) {
            TextView itemlv = (TextView) mInflater.inflate(R.layout.doc_tag_item, null);
            itemlv.setSelected(true);
            itemlv.setText(levels[usersWrap.getHospitalInfo().getLevel()]);
            tagView.addView(itemlv);
        }
        for (int i = 0; allDiseaseCure != null && i < allDiseaseCure.size(); i++) {
            // The loop stops after index 2, and a null entry or null name is skipped without
            // taking a later one. So four entries with the first null give tags for entries 1 and
            // 2.
            if (i > 2) return;
            TextView item = (TextView) mInflater.inflate(R.layout.doc_tag_item, null);
            DiseaseCure diseaseCure = allDiseaseCure.get(i);
            if (diseaseCure != null && diseaseCure.getName() != null) {
                item.setText(diseaseCure.getName());
                tagView.addView(item);
            }
        }
    }

    static class ViewHolder {
        @InjectView(R.id.doc_head_sculpture)
        HeadImageView docHeadSculpture;
        @InjectView(R.id.doc_name)
        TextView docName;
        @InjectView(R.id.doc_appellation)
        TextView docAppellation;
        @InjectView(R.id.doc_hospital)
        TextView docHospital;
        @InjectView(R.id.high_opinion)
        TextView highOpinion;
        @InjectView(R.id.tagview)
        FlowLayout tagView;
        @InjectView(R.id.icon_text)
        ImageView iconText;
        @InjectView(R.id.icon_call)
        ImageView iconCall;
        @InjectView(R.id.icon_add)
        ImageView iconAdd;
        @InjectView(R.id.icon_pri)
        ImageView iconPri;
        @InjectView(R.id.tv_money)
        TextView tvMoney;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
