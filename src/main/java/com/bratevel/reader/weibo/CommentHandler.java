/*
 * Handles CommentSubmitTask results on the activity's thread and hides the loading indicator
 * first. On what 1 it shows a toast and finishes the activity. Any other what shows msg.obj as the
 * error and re-enables the send button.
 */
package com.bratevel.reader.weibo;

import android.os.Handler;
import android.os.Message;

import com.bratevel.reader.pdf.LoadingHelper;

final class CommentHandler extends Handler {
	final CommentSendAcitivty activity;

	CommentHandler(CommentSendAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		LoadingHelper.hide();
		if (msg.what == 1) {
			activity.showToast("评论成功");
			activity.finish();
		} else {
			activity.statusText.setText((String) msg.obj);
			activity.sendButton.setEnabled(true);
		}
	}
}
