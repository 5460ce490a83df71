/*
 * Keeps at most one progress dialog open app-wide in static state, because show dismisses any
 * earlier dialog first.
 */
package com.bratevel.reader.pdf;

import android.app.Activity;
import android.app.ProgressDialog;

public final class LoadingHelper
{
	private static ProgressDialog dialog;

	public static void show(Activity activity) {
		hide();
		dialog = ProgressDialog.show(activity, null, "请稍候...");
	}

	public static void hide() {
		if (dialog != null)
			dialog.dismiss();
		dialog = null;
	}
}
