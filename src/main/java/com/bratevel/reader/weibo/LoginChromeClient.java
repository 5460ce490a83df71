/*
 * Mirrors the login WebView's load progress on the activity's progress bar, showing the bar below
 * 100 and setting it to GONE at 100.
 */
package com.bratevel.reader.weibo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LoginChromeClient extends WebChromeClient {
	final WeiboLoginActivity activity;

	LoginChromeClient(WeiboLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.progressBar.setProgress(progress);
		activity.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
	}
}
