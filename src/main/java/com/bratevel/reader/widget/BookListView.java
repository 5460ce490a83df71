package com.bratevel.reader.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.reader.adapter.BookAdapter;
import com.bratevel.reader.model.Magazine;
import com.bratevel.reader.ui.MainActivity;

/**
 * A list of magazines with a "正在加载..." footer while it loads; a tapped one is shown in the
 * main window.
 */
public class BookListView extends ListView implements AdapterView.OnItemClickListener
{
	/**
	 * One adapter for the view's lifetime; getAdapter returns it typed, so callers need no cast.
	 */
	private final BookAdapter adapter = new BookAdapter();
	private final TextView footer;

	public BookListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setText("正在加载...");
		footer.setPadding(16, 16, 16, 16);
		// Not selectable, added before setAdapter, and hidden until show is called.
		addFooterView(footer, null, false);
		footer.setVisibility(View.GONE);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	/**
	 * The context must be a MainActivity; the footer can't be clicked, so positions are adapter
	 * items.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		((MainActivity) getContext()).showInfo((Magazine) adapter.getItem(position));
	}

	@Override
	public BookAdapter getAdapter() { return adapter; }

	/** Shows the footer from any thread, before what that thread then sends to the main looper. */
	public void show() {
		// The Runnable is queued, not run at once, even when called on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { footer.setVisibility(View.VISIBLE); }
		});
	}

	/**
	 * Unlike show, this touches the view directly and must run on the main thread.
	 */
	public void hide() { footer.setVisibility(View.GONE); }
}
