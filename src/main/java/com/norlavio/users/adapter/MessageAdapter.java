/*
 * Supplies a list of ImportantNews items to an Android list view, one row per item. getView reuses
 * or inflates a row and keeps its views in a ViewHolder bound through ButterKnife. It then sizes
 * the picture to the screen width, shows the item's time as a month/day label and a zero-padded
 * clock time, loads the item's image and shows its description on a single line.
 */
package com.norlavio.users.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.easemob.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norlavio.users.R;
import com.norlavio.users.bean.ImportantNews;
import com.norlavio.users.util.SearchUtil;
import com.norlavio.users.widget.CommonImageView;
import com.norlavio.users.widget.ImageUrls;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Activity activity;
	private List<ImportantNews> mListImportantNews;

	public MessageAdapter(Activity activity, List<ImportantNews> mListImportantNews) {
		this.activity = activity;
		this.mListImportantNews = mListImportantNews;
	}

	@Override
	public int getCount() {
		return mListImportantNews.size();
	}

	@Override
	public Object getItem(int position) {
		return mListImportantNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A recycled row with no holder tag is inflated afresh like a missing one. Otherwise its
		// stored holder is reused and only the contents are rewritten.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.importmessage_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 图片高度按屏幕宽度（减去边距）的 16:9 比例计算
		ViewGroup.LayoutParams linearParams = viewHolder.imgIntroduction.getLayoutParams();
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		// Dividing before multiplying truncates. With a 1080 px display and 90 px of margin, (1080
		// - 90) / 16 = 61, and 61 * 9 gives 549.
		linearParams.height = (width - DensityUtil.dip2px(activity, 30)) / 16 * 9;
		viewHolder.imgIntroduction.setLayoutParams(linearParams);

		// getAddtime is read as milliseconds since the epoch, and the getters below use the
		// default time zone.
		Date date = new Date(mListImportantNews.get(position).getAddtime());

		// getMonth counts from zero, so January becomes 1.
		int month = date.getMonth() + 1;
		int day = date.getDate();
		String hours;
		String minutes;
		String seconds;

		// A value below 10 gets a leading zero, so 7 becomes "07" and 23 stays "23".
		if ((date.getHours() / 10) == 0) {

			hours = "0" + date.getHours();
		} else {

			hours = "" + date.getHours();
		}

		if ((date.getMinutes() / 10) == 0) {

			minutes = "0" + date.getMinutes();
		} else {

			minutes = "" + date.getMinutes();
		}

		if ((date.getSeconds() / 10) == 0) {

			seconds = "0" + date.getSeconds();
		} else {

			seconds = "" + date.getSeconds();
		}

		// The loader is initialised before each display call. The item's image name is appended to
		// a fixed base path and passed through ImageUrls.toServer.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		ImageLoader.getInstance().displayImage(
				ImageUrls.toServer("http://img.media-host.example:8083/files/" + mListImportantNews.get(position).getImage()), viewHolder.imgIntroduction,
				SearchUtil.initOptions());

		viewHolder.timeDetail.setText(hours + ":" + minutes + ":" + seconds);
		viewHolder.timeTv.setText(month + "月" + day + "日");
		// Line breaks are removed so the description reads as one run of text.
		String replaceStr = mListImportantNews.get(position).getDescription().replaceAll("\n", "");
		viewHolder.contentTv.setText(replaceStr);

		return convertView;
	}

	static class ViewHolder {

		@InjectView(R.id.timeTv)
		TextView timeTv;
		@InjectView(R.id.timeDetail)
		TextView timeDetail;
		@InjectView(R.id.imgIntroduction)
		CommonImageView imgIntroduction;
		@InjectView(R.id.contentTv)
		TextView contentTv;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
