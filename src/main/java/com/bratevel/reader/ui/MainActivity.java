/*
 * Main window: tab buttons switch which child of a content frame is visible, and the bookstore,
 * subscribe and setting views reload each time they are shown. The info view decides between
 * reading and buying through read and buy, and the buy view reports a payment through onPurchased.
 * Background work reports through handler, whose messages run handleMessage on the main thread,
 * and a broadcast from the startup thread reports a network failure or a ready ad image.
 */
package com.bratevel.reader.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratevel.reader.R;
import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.model.Magazine;
import com.bratevel.reader.model.Magazine2;
import com.bratevel.reader.util.FileStore;
import com.bratevel.reader.util.StorageHelper;
import com.bratevel.reader.view.BookbuyView;
import com.bratevel.reader.view.BookinfoView;
import com.bratevel.reader.view.BookstoreView;
import com.bratevel.reader.view.PurchaseListener;
import com.bratevel.reader.view.SettingView;
import com.bratevel.reader.view.SubscibeView;
import com.bratevel.reader.widget.MessageView;

public class MainActivity extends Activity implements Handler.Callback, View.OnClickListener, PurchaseListener
{
	/** The tabs, in the order of the views that they show in the content frame. */
	private static final int[] TABS = { R.id.tab_store, R.id.tab_subscribe, R.id.tab_login, R.id.tab_setting, R.id.tab_about };

	ApiClient apiClient;
	String detailQuery;
	/**
	 * Built during construction on the main thread, so messages sent from download's thread are
	 * handled on the main thread.
	 */
	Handler handler = new Handler(this);

	private MessageView messageView;
	private ImageView adView;
	private ViewGroup content;
	private BookstoreView bookstoreView;
	private SubscibeView subscibeView;
	private SettingView settingView;
	private BookinfoView bookinfoView;
	private BookbuyView bookbuyView;

	/**
	 * Only status -1 (network failure) and 2 (ad image saved) act; a missing extra reads as 0 and
	 * is ignored with any other value.
	 */
	private final BroadcastReceiver initReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra("status", 0);
			if (status == -1) {
				messageView.showMessage("网络连接失败");
			} else if (status == 2) {
				adView.setImageBitmap(BitmapFactory.decodeFile(StorageHelper.getAdIconDir()));
				adView.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		messageView = (MessageView) findViewById(R.id.message);
		adView = (ImageView) findViewById(R.id.ad);
		content = (ViewGroup) findViewById(R.id.content);
		bookstoreView = (BookstoreView) findViewById(R.id.bookstore);
		subscibeView = (SubscibeView) findViewById(R.id.subscribe);
		settingView = (SettingView) findViewById(R.id.setting);
		bookinfoView = (BookinfoView) findViewById(R.id.bookinfo);
		bookbuyView = (BookbuyView) findViewById(R.id.bookbuy);
		// The buy view reports through the same message view as the rest of the window and calls
		// back here once a payment completes.
		bookbuyView.setMessageView(messageView);
		bookbuyView.setPurchaseListener(this);
		for (int i = 0; i < TABS.length; i++)
			findViewById(TABS[i]).setOnClickListener(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(initReceiver, new IntentFilter("mobile_bratevel_init_single"));
		show(bookstoreView);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(initReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Tab i shows child i of the content frame: tab_subscribe at index 1 shows the second
		// child, so the layout's child order decides which view each tab opens.
		for (int i = 0; i < TABS.length; i++)
			if (TABS[i] == v.getId())
				show(content.getChildAt(i));
	}

	/**
	 * Hides every child before showing one; views without a branch here, such as the info and buy
	 * views, are loaded by the caller after show.
	 */
	private void show(View view) {
		for (int i = 0; i < content.getChildCount(); i++)
			content.getChildAt(i).setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		if (view == bookstoreView)
			bookstoreView.load();
		else if (view == subscibeView)
			subscibeView.load();
		else if (view == settingView)
			settingView.load();
	}

	public void showInfo(Magazine magazine) {
		show(bookinfoView);
		bookinfoView.load(magazine);
	}

	public void read(String magId) {
		// Starts a background detail request of type "read" for the magazine.
		new MagDetailThread(this, magId, "read", this).start();
	}

	public void buy(String magId) {
		show(bookbuyView);
		bookbuyView.loadPrice(magId);
	}

	/** A paid order: the magazine is checked again. */
	@Override
	public void onPurchased() {
		show(bookinfoView);
		// load() with no argument reuses the magId that the info view kept from its last
		// load(Magazine).
		bookinfoView.load();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the payment page if it is open; only when hideWebView returns false
		// does the activity handle back itself.
		if (!bookbuyView.hideWebView())
			super.onBackPressed();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message first clears the loading or message state, whatever its code.
		messageView.hide();
		switch (msg.what) {
		// Codes: 5 shows a network failure text, 7 shows the text in obj, 6 starts a download of
		// the Magazine2 in obj, and 8 opens an already saved one; other codes do nothing beyond
		// the hide above.
		case 5:
			messageView.showMessage("网络连接失败");
			break;
		case 7:
			messageView.showMessage((String) msg.obj);
			break;
		case 6:
			download((Magazine2) msg.obj);
			break;
		case 8:
			Magazine2 magazine = (Magazine2) msg.obj;
			// HTML magazines open in ReadHtmlActivity's reader, every other type in the PDF
			// reader.
			if ("article_mag".equals(magazine.getMagType()))
				StorageHelper.openHtmlReader(this, magazine.getId(), magazine.getTitle());
			else
				StorageHelper.openPdfReader(this, magazine.getId(), magazine.getTitle());
			break;
		}
		return true;
	}

	/** Downloads the magazine's file, then opens its reader (message 8). */
	private void download(final Magazine2 magazine) {
		// The loading text stays until handleMessage hides it on message 7 or 8.
		messageView.showLoading("正在下载杂志...");
		new Thread() {
			@Override
			public void run() {
				// The whole file is fetched into memory; a null result sends message 7 with a
				// failure text and saves nothing.
				byte[] data = ApiClient.download(magazine.getXfileUrl());
				if (data == null) {
					handler.obtainMessage(7, "下载失败").sendToTarget();
					return;
				}
				String id = magazine.getId();
				// HTML magazines go to index.html inside their HTML folder, the path the HTML
				// reader loads; others go to getMagazinePath(id).
				FileStore.saveData("article_mag".equals(magazine.getMagType()) ? StorageHelper.getHtmlDir(id)
						+ "/index.html" : StorageHelper.getMagazinePath(id), data);
				// Marked and recorded as downloaded only after saveData returns, then message 8
				// opens it; saveData reports no failure, so a failed write still reaches this
				// point.
				magazine.setDownloadState("1");
				StorageHelper.downloads.add(magazine);
				handler.obtainMessage(8, magazine).sendToTarget();
			}
		}.start();
	}
}
