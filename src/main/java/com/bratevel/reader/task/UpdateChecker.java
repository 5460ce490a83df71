package com.bratevel.reader.task;

import android.content.Context;
import android.os.Handler;

import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.util.StorageHelper;

import org.json.JSONObject;

/**
 * Asks the server for its version: what 1 (obj the new version_name) when it is newer than this
 * app, 0 when not, -1 on failure.
 */
public final class UpdateChecker extends Thread
{
	final Context context;
	final Handler handler;

	public UpdateChecker(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void run() {
		int code = StorageHelper.getVersionCode(context);
		try {
			// A failed request or a missing version_code ends in the catch and sends -1.
			JSONObject json = new JSONObject(ApiClient.request("version", "&sort_id=1111&version=" + code));
			// Only a strictly higher code counts as newer. An equal code sends 0.
			if (json.getInt("version_code") > code)
				handler.obtainMessage(1, json.optString("version_name")).sendToTarget();
			else
				handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);
		}
	}
}
