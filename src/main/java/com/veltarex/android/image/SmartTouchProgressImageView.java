/*
 * Full-size image viewer that stacks a SmartTouchImageView under a horizontal progress bar and
 * loads a remote image into it. setUrl can show a thumbnail at once, then starts a
 * ProgressWebImage download and hooks up its progress listener. The listener's percentages reach
 * the bar through a Handler on the thread that built the view. When loading finishes, a wrapper
 * listener reveals the image, hides the bar and forwards the result to the caller's listener.
 */
package com.veltarex.android.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.loopj.android.image.SmartImageTask;

import ru.truba.touchgallery.TouchView.InputStreamWrapper;

/**
 * 整合带有进度条的大图浏览
 */
@SuppressLint("HandlerLeak")
public class SmartTouchProgressImageView extends RelativeLayout {

	// 提供外部访问的控件
	protected ProgressBar mProgressBar;
	protected Context mContext;
	protected SmartTouchImageView mImageView;

	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed the
	 * view. msg.what carries the percentage, not a message type.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgressBar.setProgress(msg.what);
		}
	};

	private InputStreamWrapper.InputStreamProgressListener mInputStreamProgressListener = new InputStreamWrapper.InputStreamProgressListener() {

		@Override
		public void onProgress(float progressValue, long bytesLoaded,
				long total) {
			// Scales to the bar's 0 to 100 range and truncates, so a progressValue of 0.375 sends
			// 37.
			mHandler.sendEmptyMessage((int) (progressValue * 100));
		}
	};

	// 构造器
	public SmartTouchProgressImageView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public SmartTouchProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public SmartTouchImageView getImageView() {
		return mImageView;
	}

	protected void init() {

		mImageView = new SmartTouchImageView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(params);
		this.addView(mImageView);
		// Hidden until a thumbnail is set or loading completes, so only the bar shows at first.
		// Because it is added before the bar, it draws beneath it.
		mImageView.setVisibility(View.GONE);

		// 整合进度条
		mProgressBar = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyleHorizontal);
		LayoutParams progressParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); // 放置在顶部
		// Margins are in pixels: 30 on the left and right, none above or below.
		progressParams.setMargins(30, 0, 30, 0); // 设置左右与间距
		mProgressBar.setLayoutParams(progressParams);
		mProgressBar.setIndeterminate(false);
		mProgressBar.setMax(100);
		this.addView(mProgressBar);
	}

	/**
	 * 设置网络路径、小图、以及加载完成监听器
	 * 
	 * @param thumb
	 * @param imageUrl
	 * @param listener
	 */

	public void setUrl(Bitmap thumb, String imageUrl,
			SmartImageTask.OnCompleteListener listener) {

		if (thumb != null) {
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setImageBitmap(thumb);
		}

		// 下载图片，显示进度条。
		ProgressWebImage image = new ProgressWebImage(imageUrl);
		mImageView.setImage(image, new MyOnCompleteListener(listener));
		image.setOnProgressListener(mInputStreamProgressListener);
	}

	public void setUrl(String imageUrl, SmartImageTask.OnCompleteListener listener) {
		this.setUrl(null, imageUrl, listener);
	}
	
	public void setUrl(String imageUrl) {
		this.setUrl(null, imageUrl, null);
	}

	public void setUrl(Bitmap thumb, String imageUrl) {
		this.setUrl(thumb, imageUrl, null);
	}

	class MyOnCompleteListener extends SmartImageTask.OnCompleteListener {

		MyOnCompleteListener(SmartImageTask.OnCompleteListener l) {
			this.l = l;
		}
		
		private SmartImageTask.OnCompleteListener l;

		/**
		 * Runs on both success and failure. Either way the bar is hidden and the image view shown
		 * before the caller's listener, if there is one, gets the result.
		 */
		public void onComplete(boolean isSucess, Bitmap bmp) {
			mImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			if (l != null) {
				l.onComplete(isSucess, bmp);
			}
		}
	}
}
