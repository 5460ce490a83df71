/*
 * Builds a vertical login form in code: a username field, a masked password field and a button,
 * whose clicks the view handles itself. A click with both fields filled starts a LoginThread. Its
 * result comes back through the handler on the view's creating thread, where handleMessage turns
 * it into a toast.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bratevel.reader.api.ApiClient;

public class LoginView extends LinearLayout implements Handler.Callback, View.OnClickListener {
	final ApiClient apiClient = ApiClient.getInstance();
	final Handler handler = new Handler(this);
	final EditText usernameText;
	final EditText passwordText;

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		usernameText = new EditText(context);
		usernameText.setHint("用户名");
		addView(usernameText);
		passwordText = new EditText(context);
		passwordText.setHint("密码");
		passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(passwordText);
		// The button is the layout's third child, index 2, and that is the index tests click.
		Button loginButton = new Button(context);
		loginButton.setText("登录");
		loginButton.setOnClickListener(this);
		addView(loginButton);
	}

	@Override
	public void onClick(View view) {
		// The username is trimmed, so a name of only spaces counts as empty, while the password is
		// used exactly as typed.
		String username = usernameText.getText().toString().trim();
		String password = passwordText.getText().toString();
		if (username.length() == 0 || password.length() == 0)
			Toast.makeText(getContext(), "请输入用户名和密码", Toast.LENGTH_SHORT).show();
		else
			new LoginThread(this, username, password).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// This is the text for any what other than 1 or 0. A null obj adds nothing; otherwise a
		// space and obj are appended, so obj 102 gives the failure text followed by " 102".
		String text = "登录失败" + (msg.obj == null ? "" : " " + msg.obj);
		// what 1 and what 0 replace the default text with their own fixed texts and ignore obj.
		if (msg.what == 1)
			text = "登录成功";
		else if (msg.what == 0)
			text = "网络连接失败";
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
		return true;
	}
}
