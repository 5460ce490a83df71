/*
 * Builds a progress dialog with the given message and cancel setting without showing it; the
 * caller shows it.
 */
package com.bratevel.reader.util;

import android.app.ProgressDialog;
import android.content.Context;

public final class DialogUtil
{
	public static ProgressDialog createProgressDialog(Context context, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
