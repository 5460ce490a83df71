package com.bratevel.reader.view;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.bratevel.reader.*;
import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.ui.MainActivity;

import org.junit.*;

public class AboutViewTest extends ReaderCase {
	AboutView about;

	@Before
	public void openTab() {
		MainActivity activity = startMain();
		activity.findViewById(R.id.tab_about).performClick();
		about = activity.findViewById(R.id.about);
	}

	@Test
	public void checkUpdateComparesWithServerVersion() throws Exception {
		about.findViewById(R.id.btnUpdateVersion).performClick();
		assertTrue(about.progressDialog.isShowing());
		waitForToast("已是最新版本");
		assertFalse(about.progressDialog.isShowing());
		// Raising the server's version makes the next check report a newer version, shown as 2.0.
		server.version = 2;
		about.findViewById(R.id.btnUpdateVersion).performClick();
		waitForToast("发现新版本 2.0");
		// Nothing normally listens on localhost port 1, so the request fails and the failure toast
		// must appear with the dialog closed.
		ApiClient.host = "http://localhost:1/";
		about.findViewById(R.id.btnUpdateVersion).performClick();
		waitForToast("检查更新失败");
		assertFalse(about.progressDialog.isShowing());
	}

	@Test
	public void feedbackReachesServerAndClearsText() throws Exception {
		EditText content = about.findViewById(R.id.editTextContent);
		// The ampersand and spaces check that the content is encoded on the way and reaches the
		// server unchanged.
		content.setText("很好 & 的杂志");
		about.submitButton.performClick();
		// Checked at once: an empty email is rejected before any request is sent.
		assertEquals("Email不能为空", toast());
		((EditText) about.findViewById(R.id.editTextEmail)).setText("a@b.cn");
		about.submitButton.performClick();
		// The button stays disabled while the request runs and must be enabled again after the
		// success toast.
		assertFalse(about.submitButton.isEnabled());
		waitForToast("反馈成功");
		assertEquals(1, server.feedback.size());
		assertEquals("a@b.cn", server.feedback.get(0).get("email"));
		assertEquals("很好 & 的杂志", server.feedback.get(0).get("content"));
		assertEquals("", content.getText().toString());
		assertTrue(about.submitButton.isEnabled());
	}
}
