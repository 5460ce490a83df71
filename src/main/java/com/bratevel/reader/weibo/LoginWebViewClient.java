package com.bratevel.reader.weibo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevel.reader.util.LoginState;

/**
 * Follows the login page; its result url is not loaded but ends the login.
 */
final class LoginWebViewClient extends WebViewClient {
	final WeiboLoginActivity activity;

	LoginWebViewClient(WeiboLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any other url loads normally in the WebView.
		if (!url.contains("weibo_login_result"))
			return false;
		// A result url without status=1 is a failure; on success the state is stored before the
		// handler hears of it.
		if (url.contains("status=1")) {
			LoginState.setState(activity, 1);
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(0);
		}
		return true;
	}
}
