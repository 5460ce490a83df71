/*
 * Shows the account summary in one padded TextView. load() starts a UserInfoThread, and the
 * handler receives its result on the view's creating thread. On what 0 the message obj must be a
 * UserInfo, whose username, end time, sum and credits fill four labelled lines. Any other what
 * replaces the text with a fixed failure line.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.reader.model.UserInfo;

public class SettingView extends LinearLayout implements Handler.Callback {
	final Handler handler = new Handler(this);
	private final TextView textView;

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		textView.setPadding(16, 16, 16, 16);
		addView(textView);
	}

	public void load() {
		new UserInfoThread(this).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			UserInfo user = (UserInfo) msg.obj;
			textView.setText("用户：" + user.getUsername() + "\n到期：" + user.getEndTime() + "\n消费："
					+ user.getSum() + "\n积分：" + user.getCredits());
		} else {
			textView.setText("获取用户信息失败");
		}
		return true;
	}
}
