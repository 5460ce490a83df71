/*
 * A row, horizontal by default, of a 48-by-48-pixel spinner and a text, hidden when built.
 * showLoading sets the text and shows the row on the calling thread. show() only posts the
 * visibility change to the main looper, so worker threads can call it. showMessage shows a toast
 * and leaves the row untouched.
 */
package com.bratevel.reader.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class MessageView extends LinearLayout
{
	private final ProgressBar progressBar;
	private final TextView textView;

	public MessageView(Context context) {
		this(context, null);
	}

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context);
		textView = new TextView(context);
		// This default text stays until showLoading replaces it; show() does not change it.
		textView.setText("正在加载...");
		addView(progressBar, 48, 48);
		addView(textView);
		setVisibility(View.GONE);
	}

	public void showLoading(String text) {
		textView.setText(text);
		setVisibility(View.VISIBLE);
	}

	public void showMessage(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public void hide() { setVisibility(View.GONE); }

	/** Shows the bar and text again from any thread, before what it then sends to the main looper. */
	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { setVisibility(View.VISIBLE); }
		});
	}
}
