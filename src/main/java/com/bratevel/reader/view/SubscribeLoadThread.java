/*
 * Loads the logged-in user's subscription list, stores the parsed result in the view's data field
 * and signals the handler with 16, or with 5 when the response is null.
 */
package com.bratevel.reader.view;

import android.os.SystemClock;

import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.data.ResponseParser;
import com.bratevel.reader.util.LoginState;
import com.bratevel.reader.util.StorageHelper;

final class SubscribeLoadThread extends Thread {

	final SubscibeView view;

	SubscribeLoadThread(SubscibeView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		String userId = LoginState.getUserId(view.getContext());
		// If there is no user id, string concatenation puts the text "null" into the query.
		String query = "&sort_id=1111&user_id=" + userId
		+ "&hashcode=" + StorageHelper.getDeviceHash(view.getContext()) + "&udid="
		+ StorageHelper.getDeviceId(view.getContext()) + "&version="
		+ StorageHelper.getVersionCode(view.getContext());
		
		view.loader.show();
		String response = ApiClient.fetchSubscribeList(query);
		
		if (response == null) {
			view.handler.sendEmptyMessage(5);
		} else {
			// Waits 200 ms before parsing. data is written from this thread, so the handler should
			// read it only after message 16 arrives.
			SystemClock.sleep(200);
			ResponseParser parser = new ResponseParser();
			view.data = parser.parseSubscribeList(response);
			view.handler.sendEmptyMessage(16);
		}
	}
}
