/*
 * Fetches account details for the logged-in user and builds a UserInfo from the end_time, sum and
 * credits fields plus the username kept in the user_info preferences. It posts that object to the
 * SettingView's handler as message 0. A null response or any exception while building the object
 * sends -1 instead.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import org.json.JSONObject;

import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.model.UserInfo;
import com.bratevel.reader.util.LoginState;
import com.bratevel.reader.util.StorageHelper;

final class UserInfoThread extends Thread {

	final SettingView view;

	UserInfoThread(SettingView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		String query = "&sort_id=1111&user_id="
				+ LoginState.getUserId(view.getContext())
				+ "&hashcode=" + StorageHelper.getDeviceHash(view.getContext())
				+ "&udid="
				+ StorageHelper.getDeviceId(view.getContext())
				+ "&version=" + StorageHelper.getVersionCode(view.getContext());
		String response = ApiClient.getInstance().fetchUserInfo(query);

		if (response == null) {
			view.handler.sendEmptyMessage(-1);
		} else {
			try {
				JSONObject json = new JSONObject(response);
				UserInfo userInfo = new UserInfo();
				// optString returns an empty string for a missing key, so absent fields do not
				// throw.
				userInfo.setEndTime(json.optString("end_time"));
				userInfo.setSum(json.optString("sum"));
				userInfo.setCredits(json.optString("credits"));
				SharedPreferences sp = view.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
				// The username comes from local preferences, not from the response, and is null if
				// none was saved.
				String username = sp.getString("username", null);
				userInfo.setUsername(username);
				Message msg = view.handler.obtainMessage();
				msg.obj = userInfo;
				msg.what = 0;
				view.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				view.handler.sendEmptyMessage(-1);
			}
		}
	}
}
