package com.bratevel.reader.view;

import org.json.JSONObject;

import com.bratevel.reader.api.ApiClient;

/**
 * Asks the server for an order: what 1 with the payment url, else 2 with the error.
 */
class OrderThread extends Thread {
	final BookbuyView view;
	final String query;

	OrderThread(BookbuyView view, String query) {
		this.view = view;
		this.query = query;
	}

	@Override
	public final void run() {
		// Kept when the server sends no error_msg or when the request or parsing throws.
		String error = "订单生成失败";
		try {
			JSONObject json = new JSONObject(ApiClient.request("order", query));
			if ("1".equals(json.optString("status"))) {
				// A status "1" without url throws here and ends on the what 2 path.
				view.handler.obtainMessage(1, json.getString("url")).sendToTarget();
				return;
			}
			error = json.optString("error_msg", error);
		} catch (Exception e) {
			e.printStackTrace();
		}
		view.handler.obtainMessage(2, error).sendToTarget();
	}
}
