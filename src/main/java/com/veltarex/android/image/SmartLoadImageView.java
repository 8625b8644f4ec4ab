/*
 * Stacks a full-size SmartImageView and a centered loading spinner in one FrameLayout. Every URL,
 * contact or SmartImage load shows the spinner, then passes the image to SmartImageView together
 * with the current fallback resource and an inner listener. When the load finishes, that listener
 * hides the spinner and forwards the result to the caller's listener, if any.
 */
package com.veltarex.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.image.ContactImage;
import com.loopj.android.image.SmartImage;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.SmartImageView;

public class SmartLoadImageView extends FrameLayout {

	private SmartImageView mSmartImage;
	private ProgressBar mLoadView;
	/**
	 * Starts at 0 and is read at each load call, so it must be set before loading to take effect.
	 */
	private int mFallbackResource;

	public SmartLoadImageView(Context context) {
		super(context);
		init(context);
	}

	public SmartLoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SmartLoadImageView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		initSmartImageView(context);
		initLoadView(context);
	}

	private void initSmartImageView(Context context) {
		mSmartImage = new SmartImageView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		mSmartImage.setLayoutParams(lp);
		mSmartImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mSmartImage.setAdjustViewBounds(true);
		// Added first so the spinner, added later, draws above the image.
		addView(mSmartImage);
	}

	/**
	 * 初始化加载动画控件
	 */
	private void initLoadView(Context context) {
		mLoadView = new ProgressBar(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		mLoadView.setLayoutParams(lp);
		mLoadView.setIndeterminateDrawable(context.getResources()
				.getDrawable(R.anim.loading));
		addView(mLoadView);
		// The spinner stays hidden until a load begins.
		setLoadViewVisibility(View.GONE);
	}

	public SmartImageView getSmartImageView() {
		return mSmartImage;
	}

	/**
	 * Only clears the shown drawable. The spinner is left as it is.
	 */
	public void recyleImage() {
		mSmartImage.setImageDrawable(null);
	}

	public void setFallbackResource(int fallbackResoure) {
		mFallbackResource = fallbackResoure;
	}

	/**
	 * 设置图片为远程URL图片
	 * 
	 * @param url
	 *            远程URL地址
	 */
	public void setImageUrl(String url) {
		// A wrapper with no caller listener is still passed so the spinner gets hidden on
		// completion.
		setImageUrl(url, new OnCompleteListener(null));
	}

	/**
	 * A local resource loads at once without the spinner. If a remote load is still running, the
	 * spinner stays visible until it completes.
	 */
	public void setImageResource(int res) {
		mSmartImage.setImageResource(res);
	}

	/**
	 * 设置图片为远程URL图片
	 * 
	 * @param url
	 *            远程URL地址
	 * @param completeListener
	 *            图片设置完成监听器
	 */
	public void setImageUrl(String url,
			SmartImageTask.OnCompleteListener completeListener) {
		setLoadViewVisibility(View.VISIBLE);
		mSmartImage.setImageUrl(url, mFallbackResource, null,
				new OnCompleteListener(completeListener));
	}

	public void setImageContact(long contactId) {
		setLoadViewVisibility(View.VISIBLE);
		mSmartImage.setImage(new ContactImage(contactId), mFallbackResource,
				null, new OnCompleteListener(null));
	}

	public void setImage(SmartImage smartImage) {
		setImage(smartImage, new OnCompleteListener(null));
	}

	public void setImage(SmartImage smartImage,
			SmartImageTask.OnCompleteListener completeListener) {
		setLoadViewVisibility(View.VISIBLE);
		mSmartImage.setImage(smartImage, mFallbackResource, null,
				new OnCompleteListener(completeListener));
	}

	/**
	 * Delegates to the static SmartImageView method, so it is not tied to this instance.
	 */
	public static void cancelAllTasks() {
		SmartImageView.cancelAllTasks();
	}

	private void setLoadViewVisibility(int visibility) {
		mLoadView.setVisibility(visibility);
	}

	/**
	 * An inner, non-static class so it can reach the enclosing view's spinner.
	 */
	class OnCompleteListener extends SmartImageTask.OnCompleteListener {

		private SmartImageTask.OnCompleteListener listener;

		public OnCompleteListener(
				SmartImageTask.OnCompleteListener listener) {
			this.listener = listener;
		}

		/**
		 * Runs for both success and failure, hiding the spinner before the optional caller
		 * listener gets the flag and bitmap.
		 */
		@Override
		public void onComplete(boolean isSuccess, Bitmap bmp) {
			// 设置加载动画不可见
			setLoadViewVisibility(View.GONE);
			if (listener != null) {
				listener.onComplete(isSuccess, bmp);
			}
		}
	}
}
