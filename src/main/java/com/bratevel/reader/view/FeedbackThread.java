/*
 * Sends feedback to the server away from the main thread and reports to the AboutView's handler.
 * It sends what 2 when the JSON status is "1", and what 3 for any other status or any exception,
 * including a reply that is not JSON.
 */
package com.bratevel.reader.view;

import org.json.JSONObject;

import com.bratevel.reader.api.ApiClient;

final class FeedbackThread extends Thread {
	final AboutView view;
	final String query;

	FeedbackThread(AboutView view, String query) {
		this.view = view;
		this.query = query;
	}

	@Override
	public final void run() {
		try {
			JSONObject json = new JSONObject(ApiClient.request("feedback", query));
			view.handler.sendEmptyMessage("1".equals(json.optString("status")) ? 2 : 3);
		} catch (Exception e) {
			e.printStackTrace();
			view.handler.sendEmptyMessage(3);
		}
	}
}
