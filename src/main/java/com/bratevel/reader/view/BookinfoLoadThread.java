/*
 * Asks the server for the purchase status of the view's current magazine and posts one message to
 * the view's handler, with what set to the status and obj set to the magazine id. The network call
 * blocks this thread, not the UI thread.
 */
package com.bratevel.reader.view;

import android.os.Message;

import org.json.JSONObject;

import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.util.LoginState;
import com.bratevel.reader.util.StorageHelper;

final class BookinfoLoadThread extends Thread {
	final BookinfoView view;

	BookinfoLoadThread(BookinfoView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		Message msg = view.handler.obtainMessage();
		try {
			String query = "&sort_id=1111&mag_id="
					+ view.magId + "&user_id="
					+ LoginState.getUserId(view.getContext()) + "&udid="
					+ StorageHelper.getDeviceId(view.getContext()) + "&version="
					+ StorageHelper.getVersionCode(view.getContext()) + "&hashcode="
					+ StorageHelper.getDeviceHash(view.getContext());

			view.loader.show();
			String response = ApiClient.fetchMagStatus(
					query);
			JSONObject json = new JSONObject(response);
			// A missing or non-numeric status makes valueOf throw, and the catch below handles it.
			int status = Integer.valueOf(json.optString("status"));
			msg.obj = view.magId;
			msg.what = status;
			view.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.obj = view.magId;
			// -2 is sent for any failure and still carries the magazine id.
			msg.what = -2;
			view.handler.sendMessage(msg);
		}
	}
}
