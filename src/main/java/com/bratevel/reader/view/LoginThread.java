/*
 * Logs a user in on a background thread by sending the username and password with the device hash,
 * id and version, then reports to the LoginView's handler. A null response sends 0. A status of
 * "0" sends 2 with the server's msg_code as obj. Any other status saves the user id and
 * credentials and sends 1. A parsing error sends 2 with no object.
 */
package com.bratevel.reader.view;

import android.os.Message;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

import com.bratevel.reader.util.LoginState;
import com.bratevel.reader.util.StorageHelper;

public final class LoginThread extends Thread {
	final LoginView view;
	
    private String username;
    private String password;

    public LoginThread(LoginView view, String username, String password) {
    	this.view = view;
        // Both values are URL-encoded once here, so run puts them into the query as they are.
        this.username = URLEncoder.encode(username);
        this.password = URLEncoder.encode(password);
    }

    @Override
    public final void run() {
        String query = "&username=" + username + "&password=" + password
                + "&sort_id=1111"
                + "&hashcode=" +  StorageHelper.getDeviceHash(view.getContext())
                + "&udid=" + StorageHelper.getDeviceId(view.getContext())
                + "&version=" + StorageHelper.getVersionCode(view.getContext());
        String response = view.apiClient.login(query);
        if (response == null) {
            view.handler.sendEmptyMessage(0);
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // get throws when status is absent, which also ends in the catch and sends message
                // 2.
                Object object = json.get("status");
                if (object.toString().equals("0")) {
                    String errorCode = json.optString("msg_code");
                	Message msg = new Message();
                	msg.what = 2;
                	msg.obj = errorCode;
                	
                    view.handler.sendMessage(msg);
                } else {
                	String userId = json.optString("user_id");
                	// 将该用户的登录信息保存起来
                	LoginState.saveLogin(view.getContext(), userId, URLDecoder.decode(username), password);
                    view.handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.handler.sendEmptyMessage(2);
            }
        }
    }
}
