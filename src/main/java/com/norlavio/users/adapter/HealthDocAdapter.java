/*
 * Lists health articles from HealthDocWrap entries and opens a full-size image screen when an
 * article image is tapped. getRealView fills the title, summary and publish time from the wrapped
 * Healthdoc, then calls getCount twice to fetch the read and support counts asynchronously.
 * getCount tags each TextView with a fresh token, so only the reply to the latest request for that
 * view writes text. The Activity given to the constructor starts ShowBigImageActivity.
 */
package com.norlavio.users.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.HealthDocWrap;
import com.norlavio.users.bean.Healthdoc;
import com.norlavio.users.ui.ShowBigImageActivity;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 皮肤卫士
 */
public class HealthDocAdapter extends ListBaseAdapter<HealthDocWrap> {


    /**
     * The Activity that showBigImg uses to start the image screen.
     */
    private Activity activity;

    public HealthDocAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        HealthDocAdapter.ViewHolder holder = null;

        // An untagged or missing view gets a freshly inflated skin_protect_item row, whose holder
        // is kept in its tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.skin_protect_item, null);
            holder = new HealthDocAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HealthDocAdapter.ViewHolder) convertView.getTag();
        }


        final Healthdoc healthdoc = mDatas.get(position).getHealthdoc();

        holder.tvHealthNewsTitle.setText(StringUtils.getText(healthdoc.getName()));

        holder.tvHealthNewsContent.setText(StringUtils.getText(healthdoc.getSummary()));
        // Month and day are written without leading zeros, while hours and minutes are two digits.
        // The time is rendered in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm");
        // indate is taken as milliseconds since the epoch and unboxed for Date, so it must not be
        // null.
        Long indateStr = healthdoc.getIndate();
        Date indate = new Date(indateStr);
        String time = sdf.format(indate);
        holder.publishTime.setText(time);


        // Type 5 with intype 2 fills the read count, and intype 3 fills the support count. Both
        // requests are sent again on every bind.
        getCount(holder.tvHealthNewsRead, healthdoc.getId(), 5, 2);

        getCount(holder.tvHealthNewsSupport, healthdoc.getId(), 5, 3);
        holder.healthNewsImage.setImageUrl(healthdoc.getImg1());


        // Each bind replaces the listener with one that captures this row's healthdoc, so a
        // recycled row opens its current article's image.
        holder.healthNewsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImg(activity, healthdoc.getImg1());
            }
        });

        return convertView;
    }


    /**
     * 获取访问数量
     */
    private void getCount(final TextView view, int id, int type, int intype) {
        // Each call makes a new token. A later getCount on the same recycled view replaces the
        // tag, so the earlier reply sees a different tag and returns without writing. The text is
        // cleared so that an old count is not shown while the request is pending.
        final Object token = new Object();
        view.setTag(token);
        view.setText("");
        AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (view.getTag() != token) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The code is compared ignoring case.
                    if ("OK".equalsIgnoreCase(jsonObject.getString("code"))) {
                        String body = jsonObject.getString("body");
                        // The first and last characters of the body are stripped, so a body of
                        // "[12]" shows 12. A body shorter than two characters throws and is
                        // handled by the catch.
                        view.setText(body.substring(1, body.length() - 1));
                    } else {
                        // Any non-OK code is passed to the handler's onFailure with a message and
                        // no throwable; the text stays empty.
                        onFailure(null, "code为FAILED");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors, including a missing key, go to onFailure with a message after
                    // the stack trace is printed.
                    onFailure(null, "http解析出错");
                }
            }
        };
        NetRequestApi.getCount(id, type, intype, response);
    }

    /**
     * The picture name is appended to a fixed base address and sent as the "path" extra. An
     * exception while starting the activity is printed and does not propagate.
     */
    private void showBigImg(Activity activity, String pic) {
        try {
            String realPath = "http://img.skinapp.example:8083/files/" + pic;
            Intent intent = new Intent(activity, ShowBigImageActivity.class);
            intent.putExtra("path", realPath);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds one row's views, which ButterKnife.inject fills by their ids from the row view that
     * was passed in.
     */
    static class ViewHolder {
        @InjectView(R.id.smartImageView_healthNews_image)
        CommonImageView healthNewsImage;
        @InjectView(R.id.textView_healthNews_recommend)
        TextView tvHealthNewsRecommend;
        @InjectView(R.id.textView_healthNews_title)
        MarqueeTextView tvHealthNewsTitle;
        @InjectView(R.id.textView_healthNews_content)
        TextView tvHealthNewsContent;
        @InjectView(R.id.publish_time)
        TextView publishTime;
        @InjectView(R.id.textView_healthNews_read)
        TextView tvHealthNewsRead;
        @InjectView(R.id.textView_healthNews_support)
        TextView tvHealthNewsSupport;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
