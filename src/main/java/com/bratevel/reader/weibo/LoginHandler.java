/*
 * Reports a login result. what 1 shows a toast and finishes the activity; any other what only
 * shows a toast, leaving the page open for another try.
 */
package com.bratevel.reader.weibo;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {
	final WeiboLoginActivity activity;

	LoginHandler(WeiboLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.showToast("登录成功");
			activity.finish();
		} else {
			activity.showToast("登录失败");
		}
	}
}
