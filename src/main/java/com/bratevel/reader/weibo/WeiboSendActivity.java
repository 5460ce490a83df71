/*
 * Lets the user write a post of at most 120 characters, prefilled with a description string and
 * the article title, and send it with an optional image. onCreate reads imagePath, articleId,
 * magId and title from the intent or saved state. It wires the buttons and a text watcher that
 * keeps a remaining-character counter current. Send checks login, length and emptiness, builds a
 * parameter map and starts a SendTask with it. A second button either opens WeiboLoginActivity or
 * logs out, and onResume relabels it from LoginState.
 */
package com.bratevel.reader.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.reader.R;
import com.bratevel.reader.pdf.LoadingHelper;
import com.bratevel.reader.util.LoginState;
import com.bratevel.reader.util.StorageHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WeiboSendActivity extends Activity implements TextWatcher,
		View.OnClickListener {

	private String articleId;

	private String magId;

	private String imagePath;

	private String title;

	/**
	 * Character limit shared by the live counter, setInitialText and the send check.
	 */
	private final int maxLength = 120;

    Map uploadFiles = null;
	
    private EditText contentInput;
    private TextView remainingCountText;
    private ImageView backButton;
    Button sendButton;
	private Button logoutButton;
	
	TextView statusText;

	private String getInputText() {
		return contentInput.getText().toString().trim();
	}

	// 设置初始化文本内容
	private void setInitialText(String text) {
		contentInput.setText(text);
		// The text watcher is registered only after onCreate sets this text, so the counter is
		// filled in here directly; a 30-character text shows 90.
		int remainingSpace = maxLength - text.length();
		contentInput.setSelection(text.length());
		remainingCountText.setText(remainingSpace + "");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_return_back_weibo:
			this.finish();
			break;

		case R.id.btn_send:

				// -1 is the logged-out value, which the logout branch below sets; here the user is
				// sent to log in and nothing is posted.
				if(LoginState.getState(this)==-1){

					openLogin();
					break;
				}
			// Uses the trimmed text, while the live counter uses raw text, so trailing spaces can
			// turn the counter red yet still pass here. For example, 121 trimmed characters give
			// -1 and are rejected.
			int remainingSpace = maxLength - getInputText().length();
			if (remainingSpace < 0) {
				showToast("字数超出限制！");
				return;
			}
			if (this.getInputText().length() <= 0) {
				showToast("请输入评论内容！");
				return;
			}
			Map params = new HashMap();
			params.put("article_id", this.articleId);
            params.put("mag_id", this.magId);
			params.put("_udid", StorageHelper.getDeviceId(this));
			params.put("from", "android_single");
			params.put("_appname", "autonewscn");
			params.put("_version", StorageHelper.getVersionCode(this));

			params.put("uploadText", this.getInputText());
             // An image is attached only when the intent or saved state supplied a path, stored as
             // a File under the key files.
             if(imagePath!=null){
             uploadFiles=new HashMap();
             File file=new File(imagePath);
             uploadFiles.put("files",file );
             }

			// The input and button are locked before SendTask starts, so the post cannot be sent
			// twice while it runs.
			LoadingHelper.show(this);
			this.contentInput.clearFocus();

			this.statusText.setText("发送weibo中...");
			this.statusText.setVisibility(View.VISIBLE);
			sendButton.setEnabled(false);
			new SendTask(this, params).start();
			break;
		case R.id.btn_loginOut:
			// When logged out this button opens login instead. Otherwise it sets the state to -1
			// and relabels itself, and onResume keeps the label in step after returning.
			if(LoginState.getState(this)==-1){
				openLogin();

				break;
			}
			showToast("注销成功！");
			LoginState.setState(this, -1);
			logoutButton.setText("登录");
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_share_weibo);

		 this.backButton = (ImageView) this
		 .findViewById(R.id.iv_return_back_weibo);
		this.sendButton = (Button) findViewById(R.id.btn_send);
		this.logoutButton=(Button)findViewById(R.id.btn_loginOut);
		this.contentInput = (EditText) this.findViewById(R.id.edit_weibo_content);

		this.remainingCountText = (TextView) this
				.findViewById(R.id.text_limit_count);
		this.statusText=(TextView) this
				.findViewById(R.id.weibo_send_status);
		
		imagePath = getIntent().getStringExtra("imagePath");
		articleId = this.getIntent().getStringExtra("articleId");
		magId = this.getIntent().getStringExtra("magId");
		title = this.getIntent().getStringExtra("title");
		// Saved state replaces the intent values and restores the typed text saved under edit, so
		// the description prefill is built only on a fresh start.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
			articleId = savedInstanceState.getString("articleId");
			magId = savedInstanceState.getString("magId");
			title = savedInstanceState.getString("title");
			setInitialText(savedInstanceState.getString("edit"));
		} else {
			setInitialText(getString(R.string.wb_description) + " " + title);
		}

		this.backButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		this.logoutButton.setOnClickListener(this);

		this.contentInput.addTextChangedListener(this);

		
	}

	// save the state of the app
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
		outState.putString("edit", getInputText());
		outState.putString("articleId", articleId);
		outState.putString("magId", magId);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Counts raw text, spaces included, and turns red already at exactly 0 remaining, though
		// sending is still allowed at 0. For example, 118 characters show 2 in grey and 121 show
		// -1 in red.
		int remaining = maxLength - s.length();
		if (remaining > 0) {
			remainingCountText.setTextColor(0xFF808080);
		} else {
			remainingCountText.setTextColor(Color.RED);
		}
		remainingCountText.setText(remaining + "");
	}

	public final void openLogin() {
		Intent intent = new Intent(this, WeiboLoginActivity.class);
		intent.putExtra("title", "发送微博");
		startActivity(intent);
	}
	public final void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public Handler handler = new SendHandler(this);

	@Override
	protected void onResume() {
		// Runs each time the activity comes to the front, including after the login screen opened
		// by openLogin, so the button label follows the current login state.
		super.onResume();
		if (LoginState.getState(this) == -1) {
			this.logoutButton.setText("登录");
		} else {
			this.logoutButton.setText("注销");
		}
	}
}
