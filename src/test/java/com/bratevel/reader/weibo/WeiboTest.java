/*
 * Robolectric tests of three weibo screens, each started with the shared intent and checked both
 * on screen and through what the test server records. The comment test clicks send first while
 * logged out, then sets the login state to 1 and tries blank, ideographic-space and real text in
 * turn. The login test loads the sign-in page, replays its link through the WebView client and
 * expects the login state to change. The share test checks the prefilled text, the 120-character
 * limit, the upload and logging out.
 */
package com.bratevel.reader.weibo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.bratevel.reader.*;
import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.util.LoginState;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.*;

public class WeiboTest extends ReaderCase {
	/**
	 * magId and articleId come back from the server as mag_id and article_id, and title ends the
	 * prefilled share text.
	 */
	final Intent intent = new Intent().putExtra("magId", "3").putExtra("articleId", "3").putExtra("title", "汽车资讯精选");

	@Test
	public void commentNeedsWeiboLoginThenReachesServer() throws Exception {
		CommentSendAcitivty screen = start(CommentSendAcitivty.class, intent);
		EditText input = screen.findViewById(R.id.edit_comment);
		input.setText("很好看");
		screen.sendButton.performClick();
		// While logged out, send opens the weibo login screen instead of posting.
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(WeiboLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("评论", login.getStringExtra("title"));

		LoginState.setState(screen, 1);
		input.setText("  ");
		screen.sendButton.performClick();
		assertEquals("请输入评论内容！", toast());
		// U+3000 passes the screen's own blank check, so this request reaches the server, whose
		// refusal then shows in statusText with nothing recorded.
		input.setText("\u3000");
		screen.sendButton.performClick();
		waitFor(() -> screen.sendButton.isEnabled());
		assertEquals("内容不能为空", screen.statusText.getText().toString());
		assertTrue(server.comments.isEmpty());

		input.setText("很好看");
		screen.sendButton.performClick();
		waitFor(screen::isFinishing);
		assertEquals("评论成功", toast());
		Map comment = server.comments.get(0);
		assertEquals("3/3/很好看", comment.get("article_id") + "/" + comment.get("mag_id") + "/" + comment.get("content"));
	}

	@Test
	public void weiboLoginLoadsPageAndItsResultLogsIn() throws Exception {
		WeiboLoginActivity screen = start(WeiboLoginActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(server.host + "weibo_login?sort_id=1111" + screen.extraParams, shadowOf(screen.webView).getLastLoadedUrl());
		// The greedy leading .* makes this capture the last href value in the page, a relative
		// link.
		String link = ApiClient.request("weibo_login", "sort_id=1111").replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
		shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, server.host + link);
		// Runs the work the client posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, LoginState.getState(screen));
		assertEquals("登录成功", toast());
		assertTrue(screen.isFinishing());

		WeiboLoginActivity other = start(WeiboLoginActivity.class, intent);
		other.weiboclose(null);
		assertTrue(other.isFinishing());
	}

	@Test
	public void shareStartsWithTitleAndSendsTextWithImage() throws Exception {
		LoginState.setState(RuntimeEnvironment.getApplication(), 1);
		intent.putExtra("imagePath", "stubs/files/cover.png");
		WeiboSendActivity screen = start(WeiboSendActivity.class, intent);
		EditText input = screen.findViewById(R.id.edit_weibo_content);
		String text = screen.getString(R.string.wb_description) + " 汽车资讯精选";
		assertEquals(text, input.getText().toString());
		assertEquals(text.length(), input.getSelectionStart());
		// The counter shows what is left of 120: a 20-character text gives 100.
		assertEquals("" + (120 - text.length()), ((TextView) screen.findViewById(R.id.text_limit_count)).getText());

		// One character over the limit.
		input.setText("长".repeat(121));
		screen.sendButton.performClick();
		assertEquals("字数超出限制！", toast());
		input.setText(text);
		screen.sendButton.performClick();
		waitFor(screen::isFinishing);
		assertEquals("发送成功", toast());
		assertEquals(text, server.weibos.get(0).get("uploadText"));
		assertArrayEquals(bytes("stubs/files/cover.png"), (byte[]) server.weibos.get(0).get("files"));

		screen.findViewById(R.id.btn_loginOut).performClick();
		assertEquals(-1, LoginState.getState(screen));
		assertEquals("登录", ((TextView) screen.findViewById(R.id.btn_loginOut)).getText());
	}
}
