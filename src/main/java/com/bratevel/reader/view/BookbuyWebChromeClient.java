/*
 * Mirrors page loading progress into the buy view's progress bar, which stays visible below 100
 * and hides once loading reaches 100.
 */
package com.bratevel.reader.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BookbuyWebChromeClient extends WebChromeClient {
	final BookbuyView view;

	BookbuyWebChromeClient(BookbuyView view) {
		this.view = view;
	}

	@Override
	public void onProgressChanged(WebView webView, int progress) {
		view.progressBar.setProgress(progress);
		view.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
	}
}
