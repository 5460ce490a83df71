/*
 * A CommentSubmitTask that posts to weibo_send, passing the activity's upload files along with the
 * params.
 */
package com.bratevel.reader.weibo;

import java.util.Map;

final class SendTask extends CommentSubmitTask {
	SendTask(WeiboSendActivity activity, Map params) {
		super(activity.handler, "weibo_send", params, activity.uploadFiles);
	}
}
