/*
 * Shows a magazine's title above a message area and asks, on a BookinfoLoadThread, whether it may
 * be read. The answer arrives on handler and is passed to MainActivity, which opens the magazine
 * or shows the buy view.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.reader.model.Magazine;
import com.bratevel.reader.ui.MainActivity;
import com.bratevel.reader.widget.MessageView;

/**
 * Asks whether a magazine may be read: the main window then opens it, or offers to buy it.
 */
public class BookinfoView extends LinearLayout implements Handler.Callback {
	/**
	 * Kept so that load() without an argument, as called after a payment, checks the same magazine
	 * again.
	 */
	String magId;
	final MessageView loader;
	final Handler handler = new Handler(this);
	private final TextView titleView;

	public BookinfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleView = new TextView(context);
		titleView.setTextSize(20);
		addView(titleView);
		loader = new MessageView(context);
		addView(loader);
	}

	public void load(Magazine magazine) {
		magId = magazine.getMagId();
		titleView.setText(magazine.getTitle());
		load();
	}

	public void load() {
		new BookinfoLoadThread(this).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		loader.hide();
		// The view must be placed in MainActivity, or this cast throws.
		MainActivity activity = (MainActivity) getContext();
		// Code 1 opens the magazine and 0 offers to buy it; -1 shows that the magazine does not
		// exist, and any other code a network failure.
		if (msg.what == 1)
			activity.read(magId);
		else if (msg.what == 0)
			activity.buy(magId);
		else
			loader.showMessage(msg.what == -1 ? "杂志不存在" : "网络连接失败");
		return true;
	}
}
