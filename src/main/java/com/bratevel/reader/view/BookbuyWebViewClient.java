package com.bratevel.reader.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the payment page; its result url closes the page instead of loading.
 */
final class BookbuyWebViewClient extends WebViewClient {
	final BookbuyView view;

	BookbuyWebViewClient(BookbuyView view) {
		this.view = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		view.currentUrl = url;
		// Any url without pay_result loads in the page as usual.
		if (!url.contains("pay_result"))
			return false;
		view.hideWebView();
		// Only a result url containing status=1 counts as paid. Any other result shows the
		// unfinished-payment message.
		if (url.contains("status=1"))
			view.purchaseListener.onPurchased();
		else
			view.messageView.showMessage("支付未完成");
		return true;
	}
}
