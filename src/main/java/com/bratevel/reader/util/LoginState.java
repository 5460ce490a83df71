package com.bratevel.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user and the weibo login state, kept in the "user_info" preferences.
 */
public final class LoginState
{
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	public static void saveLogin(Context context, String userId, String username, String password) {
		// commit writes synchronously, so the values are stored when this returns. It blocks the
		// calling thread meanwhile.
		preferences(context).edit().putString("user_id", userId).putString("username", username)
				.putString("password", password).commit();
	}

	public static String getUserId(Context context) {
		// null until saveLogin has run.
		return preferences(context).getString("user_id", null);
	}

	/** -1 while not logged in to weibo. */
	public static int getState(Context context) {
		return preferences(context).getInt("weibo_state", -1);
	}

	public static void setState(Context context, int state) {
		preferences(context).edit().putInt("weibo_state", state).commit();
	}
}
