package com.bratevel.reader.weibo;

import android.os.Handler;

import java.util.Map;

import org.json.JSONObject;

import com.bratevel.reader.api.ApiClient;

/**
 * Posts a comment (or, for SendTask, a weibo with its files): what 1 when the server keeps it,
 * else 0 with its error.
 */
class CommentSubmitTask extends Thread {
	final Handler handler;
	final String action;
	final Map params;
	final Map files;

	/**
	 * Comment form: posts under "comment" with no files to the activity's handler.
	 */
	CommentSubmitTask(CommentSendAcitivty activity, Map params) {
		this(activity.handler, "comment", params, null);
	}

	CommentSubmitTask(Handler handler, String action, Map params, Map files) {
		this.handler = handler;
		this.action = action;
		this.params = params;
		this.files = files;
	}

	@Override
	public final void run() {
		// Kept when the server sends no error_msg or when posting or parsing throws.
		String error = "发送失败";
		try {
			JSONObject json = new JSONObject(ApiClient.post(action, params, files));
			if ("1".equals(json.optString("status"))) {
				// Success carries no obj; only failures carry text.
				handler.sendEmptyMessage(1);
				return;
			}
			error = json.optString("error_msg", error);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.obtainMessage(0, error).sendToTarget();
	}
}
