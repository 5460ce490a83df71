/*
 * Fetches a magazine's detail on its own thread and passes the parsed result to the handler's
 * thread.
 */
package com.bratevel.reader.task;

import android.os.Handler;

import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.data.ResponseParser;
import com.bratevel.reader.model.Magazine;

/**
 * Loads a magazine's detail of the given type: what 0 with the Magazine, -1 on failure.
 */
public final class DetailLoader extends Thread
{
	final String magId;
	final Handler handler;
	final String type;

	public DetailLoader(String magId, Handler handler, String type) {
		this.magId = magId;
		this.handler = handler;
		this.type = type;
	}

	@Override
	public final void run() {
		Magazine magazine = new ResponseParser().parseMagazine(
				ApiClient.fetchMagDetail("&sort_id=1111&mag_id=" + magId + "&type=" + type));
		if (magazine == null) {
			handler.sendEmptyMessage(-1);
		} else {
			// parseMagazine leaves the id unset, so it is copied from the request before the
			// Magazine is sent.
			magazine.setMagId(magId);
			handler.obtainMessage(0, magazine).sendToTarget();
		}
	}
}
