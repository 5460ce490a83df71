/*
 * Stacks a MessageView loader above a BookListView that fills the rest of the layout. load()
 * starts a SubscribeLoadThread, and its reply arrives on the handler. Every reply hides the
 * loader; what 16 puts the contents of data into the list, and any other what shows a network
 * failure toast.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bratevel.reader.widget.BookListView;
import com.bratevel.reader.widget.MessageView;

import java.util.ArrayList;

public class SubscibeView extends LinearLayout implements Handler.Callback {
	final MessageView loader;
	/**
	 * Read only in handleMessage on what 16, so whoever sends that message must set data first.
	 */
	ArrayList data;
	final Handler handler = new Handler(this);
	private final BookListView listView;

	public SubscibeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		loader = new MessageView(context);
		addView(loader);
		listView = new BookListView(context, null);
		addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void load() {
		new SubscribeLoadThread(this).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		loader.hide();
		if (msg.what == 16) {
			// The adapter is cleared, refilled from data and then notified, in that order, so the
			// list redraws once with the new rows.
			listView.getAdapter().clear();
			listView.getAdapter().setItems(data);
			listView.getAdapter().notifyDataSetChanged();
		} else {
			Toast.makeText(getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
