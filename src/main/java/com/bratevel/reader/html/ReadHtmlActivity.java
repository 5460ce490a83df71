/*
 * Shows a downloaded HTML magazine in a WebView under a comment button and a share button. The
 * magazine id and title come from intent extras; a click hands the same id and title on to the
 * comment or the weibo send screen.
 */
package com.bratevel.reader.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bratevel.reader.util.StorageHelper;
import com.bratevel.reader.weibo.CommentSendAcitivty;
import com.bratevel.reader.weibo.WeiboSendActivity;

public class ReadHtmlActivity extends Activity implements View.OnClickListener
{
	private String magId;
	private String magTitle;
	private Button commentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		magId = getIntent().getStringExtra("magId");
		magTitle = getIntent().getStringExtra("magTitle");
		setTitle(magTitle);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout buttons = new LinearLayout(this);
		commentButton = new Button(this);
		commentButton.setText("评论");
		commentButton.setOnClickListener(this);
		buttons.addView(commentButton);
		Button shareButton = new Button(this);
		shareButton.setText("分享");
		shareButton.setOnClickListener(this);
		buttons.addView(shareButton);
		layout.addView(buttons);
		WebView webView = new WebView(this);
		layout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(layout);
		// MainActivity.download writes HTML magazines to this same getHtmlDir(id) + "/index.html"
		// path, so both must stay in step.
		webView.loadUrl("file://" + StorageHelper.getHtmlDir(magId) + "/index.html");
	}

	@Override
	public void onClick(View v) {
		// The buttons are told apart by identity: commentButton opens CommentSendAcitivty, and any
		// other view opens WeiboSendActivity.
		Intent intent = new Intent(this, v == commentButton ? CommentSendAcitivty.class : WeiboSendActivity.class);
		intent.putExtra("magId", magId);
		// articleId is given the magazine id, so both extras carry the same value.
		intent.putExtra("articleId", magId);
		intent.putExtra("title", magTitle);
		startActivity(intent);
	}
}
