/*
 * Fills the rows of a doctor list from UsersWrap entries kept in mDatas. getRealView reuses a
 * row's ViewHolder through the view tag. It copies the avatar, name, title, hospital and price,
 * enables the four service icons from the user's flags, rebuilds the tag chips through initDocTags
 * and starts an asynchronous rating lookup through setHighOpinion. The lookup and the row share
 * the highOpinion TextView's tag, which tells a late reply whether that row still shows the same
 * doctor.
 */
package com.norlavio.users.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.DiseaseCure;
import com.norlavio.users.bean.DoctorHighOpinion;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.FlowLayout;
import com.norlavio.users.widget.HeadImageView;

import java.util.List;

import org.json.JSONObject;

public class DoctorsAdapter extends ListBaseAdapter<UsersWrap> {

    /**
     * Hospital level names, indexed directly by the hospital's numeric level. Index 0 holds an
     * empty string, so a level of 0 adds a chip with no text, and only indexes 0 to 10 exist.
     */
    private String[] levels = {"", "一级甲等", "一级乙等", "一级丙等", "二级甲等", "二级乙等", "二级丙等", "三级特等", "三级甲等", "三级乙等", "三级丙等"};

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A recycled view that has no tag is treated like no view at all: a new row is inflated
        // and its new holder is stored in the tag for later reuse.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.list_item_doctor_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UsersWrap usersWrap = mDatas.get(position);
        // The user comes from the same entry as usersWrap. When it is null, only the hospital line
        // is set below, and the other views keep whatever the recycled row last showed.
        Users user = mDatas.get(position).getUsers();
        if (user != null) {

            holder.docHeadSculpture.setImageUrl(user.getHead());
            holder.docName.setText(StringUtils.getText(user.getName()));
            holder.docAppellation.setText(StringUtils.getText(user.getPosition(), "暂无职称描述"));
            // Tags are rebuilt only when expert types are non-null. Otherwise the tag view is
            // cleared.
            if (usersWrap.getExpertTypes() != null) {
                initDocTags(LayoutInflater.from(parent.getContext()), usersWrap, holder.tagView);
            } else {
                holder.tagView.removeAllViews();
            }
            // A request goes out on every bind. The reply writes into the TextView only while it
            // is still bound to the same doctor.
            setHighOpinion(position, user.getId(), holder.highOpinion);
            // Each icon is enabled only when its flag equals 1. A null flag or any other value
            // disables it, so switchptext 0 or null both leave iconText disabled.
            if (user.getSwitchptext() != null) {
                holder.iconText.setEnabled(user.getSwitchptext() == 1);
            } else {
                holder.iconText.setEnabled(false);
            }
            if (user.getSwitchphone() != null) {
                holder.iconCall.setEnabled(user.getSwitchphone() == 1);
            } else {
                holder.iconCall.setEnabled(false);
            }
            if (user.getSetting_doctorplus() != null) {
                holder.iconAdd.setEnabled(user.getSetting_doctorplus() == 1);
            } else {
                holder.iconAdd.setEnabled(false);
            }
            if (user.getSetting_doctorprivate() != null) {
                holder.iconPri.setEnabled(user.getSetting_doctorprivate() == 1);
            } else {
                holder.iconPri.setEnabled(false);
            }
            //价钱
            holder.tvMoney.setText("￥" + StringUtils.getDoubleNoDecimal(user.getPricetext(), "0") + "起");
        }

        // The hospital text takes the first case that applies. The first is the linked hospital
        // record's name, when the user has a non-zero hospital id and the wrap carries hospital
        // info. Next comes the free-text hospital2, when it is non-empty, and last the
        // placeholder. For example, hospital 0 with hospital2 set shows hospital2.
        if (user != null && user.getHospital() != null && user.getHospital() != 0 && usersWrap.getHospitalInfo() != null) {
            holder.docHospital.setText(StringUtils.getText(usersWrap.getHospitalInfo().getName(), "暂无所属医院描述"));
        } else if (user != null && !TextUtils.isEmpty(user.getHospital2())) {
            holder.docHospital.setText(usersWrap.getUsers().getHospital2());
        } else {
            holder.docHospital.setText("暂无所属医院描述");
        }
        return convertView;
    }

    /**
     * 获取用户好评率
     */
    private void setHighOpinion(final Integer position, Integer id, final TextView highOpinion) {
        // The entry is looked up again by position and set as the TextView's tag. A row that is
        // recycled for another doctor replaces this tag, so the reply compares by identity before
        // it writes.
        final UsersWrap doctor = mDatas.get(position);
        highOpinion.setTag(doctor);
        // The doctor's id is sent as a string. The reply arrives later on the handler, after
        // getRealView has returned.
        NetRequestApi.postDocHighEvaluate(id + "", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    // The content is parsed twice, once for code and once for body. Only a code of
                    // exactly "OK" is handled; any other code leaves the TextView as it was.
                    if ("OK".equals((new JSONObject(content)).getString("code"))) {
                        List<DoctorHighOpinion> mlist = null;
                        mlist = JSON.parseArray((new JSONObject(content)).getString("body"), DoctorHighOpinion.class);
                        if (mlist != null && mlist.size() > 0) {
                            DoctorHighOpinion doctorHighOpinion = mlist.get(0);
                            // Stores the score back on the doctor the row was bound to.
                            doctor.setCommscore(doctorHighOpinion.getCommscore());
                            // The score is parsed with Double.valueOf, formatted by getDouble and
                            // shown with a percent sign. This happens only if the view still holds
                            // this doctor; an empty body shows a dash placeholder under the same
                            // check.
                            if (highOpinion.getTag() == doctor)
                                highOpinion.setText(StringUtils.getDouble(Double.valueOf(doctorHighOpinion.getCommscore())) + "%");
                        } else if (highOpinion.getTag() == doctor)
                            highOpinion.setText("- -%");
                    }
                } catch (Exception e) {
                    // A parse error, such as a missing code or body key, is printed, and the view
                    // keeps its current text.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 医生标签
     */
    private void initDocTags(LayoutInflater mInflater, UsersWrap usersWrap, FlowLayout tagView) {
        // getDiseaseCures() may be null, in which case no disease tags are added.
        List<DiseaseCure> diseaseCures = usersWrap.getDiseaseCures();
        // Old chips are removed first, so a recycled row does not keep tags from a doctor it
        // showed earlier.
        tagView.removeAllViews();
        TextView itemlv = null;

        // The level chip comes first and is the only chip marked selected. It is added only when
        // both the hospital info and its level are present.
        if (usersWrap.getHospitalInfo() != null && usersWrap.getHospitalInfo().getLevel() != null) {
            itemlv = (TextView) mInflater.inflate(R.layout.doc_tag_item, null);
            itemlv.setSelected(true);
            itemlv.setText(levels[usersWrap.getHospitalInfo().getLevel()]);
            tagView.addView(itemlv);
        }

        // At most three disease chips are added, for i = 0, 1 and 2, so five cures yield chips for
        // the first three. A null or nameless entry is skipped but still uses up one of the three
        // slots.
        for (int i = 0; diseaseCures != null && i < diseaseCures.size() && i <= 2; i++) {
            TextView item = (TextView) mInflater.inflate(R.layout.doc_tag_item, null);
            DiseaseCure diseaseCure = diseaseCures.get(i);
            if (diseaseCure != null && diseaseCure.getName() != null) {
                item.setText(diseaseCure.getName());
                tagView.addView(item);
            }
        }

    }

    /**
     * Holds one row's views. ButterKnife.inject fills each annotated field by looking up its id in
     * the row view that was passed in.
     */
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
