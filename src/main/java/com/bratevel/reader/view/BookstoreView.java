/*
 * Hosts one BookListView that fills the layout. load() starts a BookstoreLoadThread, and results
 * come back through the handler, which runs on the looper of the thread that built the view. Every
 * message hides the list's loading footer; what 0 refreshes the rows and any other what shows a
 * network failure toast.
 */
package com.bratevel.reader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bratevel.reader.widget.BookListView;

public class BookstoreView extends LinearLayout implements Handler.Callback {
	final BookListView listView;
	final Handler handler = new Handler(this);

	public BookstoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new BookListView(context, null);
		addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void load() {
		new BookstoreLoadThread(this).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		listView.hide();
		if (msg.what == 0)
			listView.getAdapter().notifyDataSetChanged();
		else
			Toast.makeText(getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
		return true;
	}
}
