/*
 * Turns background results into short toasts on the handler's thread: 1, 0 and -1 are the update
 * check's answers, 2 is a sent feedback, and any other code is a failed feedback.
 */
package com.bratevel.reader.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AboutViewHandler extends Handler {
	final AboutView view;

	AboutViewHandler(AboutView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		String text;
		switch (msg.what) {
		case 1:
			text = "发现新版本 " + msg.obj;
			break;
		case 0:
			text = "已是最新版本";
			break;
		case -1:
			text = "检查更新失败";
			break;
		case 2:
			view.feedbackEditText.setText("");
			view.submitButton.setEnabled(true);
			text = "反馈成功";
			break;
		default:
			view.submitButton.setEnabled(true);
			text = "反馈失败";
		}
		// The progress dialog closes for every code below 2, including codes that fall to the
		// default case; feedback re-enables the submit button instead.
		if (msg.what < 2 && view.progressDialog != null)
			view.progressDialog.dismiss();
		Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
