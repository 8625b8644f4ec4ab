/*
 * Adapter over ConsultcommWrap entries; each is unwrapped to its Consultcomm and shown in a
 * list_item_rating row, with its views cached in a tag-held ViewHolder. Score and time are both
 * optional in the data: a missing score shows zero stars and a missing time shows blank text.
 */
package com.norlavio.users.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlavio.users.R;
import com.norlavio.users.bean.Consultcomm;
import com.norlavio.users.bean.ConsultcommWrap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Comment rows: stars from the score (score / 20, as RatingFragment posts stars × 20), the text
 * and the time of the last update.
 */
public class RatingAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<ConsultcommWrap> mList;

    public RatingAdapter(Activity activity, List<ConsultcommWrap> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_rating,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Consultcomm consultcomm = mList.get(position).getConsultcomm();
        Integer score = consultcomm.getCommscore();
        // Example: a score of 70 shows 3.5 stars. Dividing by a float keeps the half star that
        // integer division would drop.
        holder.rbScore.setRating(score == null ? 0 : score / 20f);
        holder.tvContent.setText(consultcomm.getCommcontent());
        // The update time wins; the creation time is used only when no update time was recorded.
        // Either value is taken as epoch milliseconds for Date.
        Long time = consultcomm.getUpdate_time() != null ? consultcomm.getUpdate_time()
                : consultcomm.getIndate();
        holder.tvTime.setText(time == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        return convertView;
    }

    static class ViewHolder {
        RatingBar rbScore;
        TextView tvContent;
        TextView tvTime;

        ViewHolder(View view) {
            rbScore = (RatingBar) view.findViewById(R.id.rb_rating_score);
            tvContent = (TextView) view.findViewById(R.id.tv_rating_content);
            tvTime = (TextView) view.findViewById(R.id.tv_rating_time);
        }
    }
}
