/*
 * Applies BookbuyView's background results on the handler's thread: 0 shows the price Magazine, -1
 * a price failure, 1 the payment page, and 2 the text in obj.
 */
package com.bratevel.reader.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bratevel.reader.model.Magazine;

final class BookbuyViewHandler extends Handler {
	final BookbuyView view;

	BookbuyViewHandler(BookbuyView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.messageView.hide();
		switch (msg.what) {
		case 0:
			view.showMagazine((Magazine) msg.obj);
			break;
		case -1:
			view.messageView.showMessage("获取价格失败");
			break;
		case 1:
			// The url is kept in pendingUrl before loading, and the web container is shown before
			// the page starts.
			view.pendingUrl = (String) msg.obj;
			view.webContainer.setVisibility(View.VISIBLE);
			view.webView.loadUrl(view.pendingUrl);
			break;
		case 2:
			view.messageView.showMessage((String) msg.obj);
			break;
		}
	}
}
