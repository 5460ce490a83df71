/*
 * Lets a logged-in user type a comment on an article and submit it, optionally prefilled as a
 * reply to a named user. onCreate reads magId, articleId and name from the launching intent, or
 * from saved state when present. The send button builds a parameter map from those ids plus device
 * and app fields, then starts a CommentSubmitTask with it. While that runs, the button is disabled
 * and a status line is shown. The handler field, a CommentHandler bound to this activity, is
 * created along with the instance, so it exists before any task starts.
 */
package com.bratevel.reader.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.HashMap;
import java.util.Map;

public class CommentSendAcitivty extends Activity implements
		View.OnClickListener {

	private String magId;

	private String articleId;

	private String userName;

    private EditText commentInput;
    private ImageView backButton;
    Button sendButton;
    TextView statusText;

	/**
	 * Trimmed, so input made only of spaces counts as empty and is rejected by the send check
	 * below.
	 */
	private String getCommentText() {
		return commentInput.getText().toString().trim();
	}
	public final void showToast(String message)
	  {
	    Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.show();
	  }
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_return_back_product_item:
			this.finish();
			break;

              case R.id.btn_send_comment:

                      // A LoginState of -1 is treated as logged out: the user is sent to
                      // WeiboLoginActivity and nothing is sent, so the comment has to be sent
                      // again after logging in.
                      if(LoginState.getState(this)==-1){

                            Intent intent=new Intent(this, WeiboLoginActivity.class);
                            intent.putExtra("title","评论");
                           startActivity(intent);
                              break;
                      }

                      if (this.getCommentText().length() <= 0) {
                              showToast("请输入评论内容！");
                              return;
                      }
                      // Form fields sent with the comment. sort_id, from, _appname and
                      // post_to_weibo are fixed strings, and content is read again from the input,
                      // trimmed.
                      Map params = new HashMap();
                      params.put("article_id", this.articleId);
                      params.put("mag_id", this.magId);
                      params.put("sort_id", "1111");
                      params.put("content", this.getCommentText());
                      params.put("_udid", StorageHelper.getDeviceId(this));
                      params.put("from", "android_single");
                      params.put("_appname", "autonewscn");
                      params.put("post_to_weibo", "0");
                      params.put("_version", StorageHelper.getVersionCode(this));

                    // The UI is locked before the task starts, so a second tap cannot submit the
                    // same comment while the first is running.
                    LoadingHelper.show(CommentSendAcitivty.this);
                      this.commentInput.clearFocus();
                      this.statusText.setText("发送评论中...");
                      this.statusText.setVisibility(View.VISIBLE);
                      sendButton.setEnabled(false);
                      new CommentSubmitTask(this, params).start();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_send_comment);

		magId = this.getIntent().getStringExtra("magId");
		articleId = this.getIntent().getStringExtra("articleId");
		userName = getIntent().getStringExtra("name");

		this.backButton = (ImageView) this
				.findViewById(R.id.iv_return_back_product_item);
		this.sendButton = (Button) findViewById(R.id.btn_send_comment);
		this.commentInput = (EditText) this.findViewById(R.id.edit_comment);
		statusText=(TextView)findViewById(R.id.send_status);

		this.backButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		// Saved state, when present, replaces the intent extras, so the ids and reply name survive
		// the activity being recreated.
		if (savedInstanceState != null) {
			magId = savedInstanceState.getString("magId");
			articleId = savedInstanceState.getString("articleId");
			userName= savedInstanceState.getString("name");
		}
		// With a reply target the input starts as a reply prefix. For name Bob it becomes 回复@Bob:
		// with the cursor placed after the colon, so typing continues the reply.
		if(userName!=null){
			String text="回复@"+userName+":";
			commentInput.setText(text);
			commentInput.setSelection(text.length());
		}
	}

	// save the state of the app
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    outState.putString("magId", magId);
	    outState.putString("articleId",articleId);
	    outState.putString("name", userName);
	}


    public Handler handler = new CommentHandler(this);



}
