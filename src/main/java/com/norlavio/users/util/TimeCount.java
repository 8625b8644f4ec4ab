/*
 * Turns a button into a countdown label. Each tick disables the button and shows the remaining
 * whole seconds. When the timer finishes, the button is made clickable again, gets its normal
 * background and shows a retry label.
 */
package com.norlavio.users.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.norlavio.users.R;

/**
 * 定时器
 */
public class TimeCount extends CountDownTimer {
	private Context context;// 上下文
	private Button button;// 按钮

	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public TimeCount(Context context, Button button, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.button = button;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		button.setClickable(true);
		button.setBackgroundColor(0);
		button.setBackgroundResource(R.drawable.bt_round_p);
		button.setText("重新获取");
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		button.setClickable(false);
		button.setBackgroundResource(R.drawable.identifyingcode_background);
		// Integer division truncates, so 59,500 ms left shows as "59秒".
		button.setText(millisUntilFinished / 1000 + "秒");
	}

}
