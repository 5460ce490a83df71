/*
 * Shows a web page for logging in, titled from the launching intent's title extra. onCreate
 * enables JavaScript and attaches chrome and page clients bound to this activity. It builds a
 * query suffix of fixed app fields plus the device id, then posts a LoginPageLoader through
 * handler one second later.
 */
package com.bratevel.reader.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.reader.R;
import com.bratevel.reader.util.StorageHelper;

public class WeiboLoginActivity extends Activity{

	private TextView titleText;

	WebView webView;
	
	ProgressBar progressBar;

	String extraParams = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		setContentView(R.layout.activity_weibo_login);
		webView = (WebView) findViewById(R.id.wb_Login);
		titleText = (TextView) findViewById(R.id.h5title);
		progressBar=(ProgressBar)findViewById(R.id.pb_progress);
		titleText.setText(title);
		// 启用支持javascript
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new LoginChromeClient(this));
		webView.setWebViewClient(new LoginWebViewClient(this));
		// Begins with &, the form for adding fields after an existing query string, and ends with
		// the device id from StorageHelper.
		extraParams="&_ismobile=1&from=android_single&_appname=autonewscn&_udid="
			      + StorageHelper.getDeviceId(this);
		// handler is a field initialised when the instance is constructed, so it already exists
		// here even though it is declared further down.
		handler.postDelayed(new LoginPageLoader(this), 1000);
	
	}

	/**
	 * 关闭此界面
	 * 
	 * @param view
	 */
	public void weiboclose(View view) {
		// Takes a View, the signature Android requires for a method named in a layout onClick
		// attribute; it only closes the screen.
		this.finish();
	}

	public final void showToast (String msg)
	{
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		//将toast设置位屏幕的中央显示
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show ();
	}

	public Handler handler = new LoginHandler(this);

	
}
