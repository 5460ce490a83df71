/*
 * Points the activity's WebView at the server's weibo_login page, with sort_id 1111 and
 * extraParams appended directly after it, so extraParams must bring its own separator.
 */
package com.bratevel.reader.weibo;

import com.bratevel.reader.api.ApiClient;

final class LoginPageLoader implements Runnable {
	final WeiboLoginActivity activity;

	LoginPageLoader(WeiboLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.webView.loadUrl(ApiClient.host + "weibo_login?sort_id=1111" + activity.extraParams);
	}
}
