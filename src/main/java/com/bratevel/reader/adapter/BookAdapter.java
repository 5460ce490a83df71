package com.bratevel.reader.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevel.reader.model.Magazine;

import java.util.ArrayList;

/**
 * Rows are plain TextViews showing each title. items holds only Magazine objects, since getView
 * and getLastId cast them.
 */
public final class BookAdapter extends BaseAdapter
{
	private final ArrayList items = new ArrayList();

	@Override
	public int getCount() { return items.size(); }

	@Override
	public Object getItem(int position) { return items.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a row this method made earlier, so the cast holds and only the
		// text changes.
		TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
		view.setPadding(16, 24, 16, 24);
		view.setText(((Magazine) items.get(position)).getTitle());
		return view;
	}

	/** The id of the last magazine, or null when there is none. */
	public String getLastId() {
		return items.isEmpty() ? null : ((Magazine) items.get(items.size() - 1)).getMagId();
	}

	/** Appends the magazines on the main thread, as BookstoreLoadThread calls it from its own. */
	public void setItems(final ArrayList data) {
		// The add runs later on the main thread. A getLastId call made right after setItems still
		// sees the old last id.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				items.addAll(data);
				notifyDataSetChanged();
			}
		});
	}

	public void clear() { items.clear(); }
}
