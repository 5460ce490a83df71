/*
 * Fetches the next batch of the book list after the adapter's last id. It stores the parsed items
 * in the adapter and signals the view's handler with 0, or with -1 when the response is null.
 */
package com.bratevel.reader.view;

import java.util.ArrayList;

import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.data.ResponseParser;
import com.bratevel.reader.util.StorageHelper;

final class BookstoreLoadThread extends Thread {
	final BookstoreView view;

	BookstoreLoadThread(BookstoreView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// A null or empty last id, as in an empty list, becomes "0", so the request sends
		// max_id=0.
		String maxId = view.listView.getAdapter().getLastId();
		if (maxId == null || maxId.equals("")) {
			maxId = "0";
		}

		String query = "&sort_id=1111&max_id=" + maxId + "&udid="
				+ StorageHelper.getDeviceId(view.getContext()) + "&version="
				+ StorageHelper.getVersionCode(view.getContext());
		view.listView.show();
		String response = ApiClient.fetchBookList(query);
		
		if (response == null) {
			view.handler.sendEmptyMessage(-1);
		} else {
			ResponseParser parser = new ResponseParser();
			ArrayList data = parser.parseBookList(response);
			view.listView.getAdapter().setItems(data);
			view.handler.sendEmptyMessage(0);
		}
	}
}
