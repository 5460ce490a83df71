package com.bratevel.reader.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bratevel.reader.ReaderCase;
import com.bratevel.reader.html.ReadHtmlActivity;
import com.bratevel.reader.model.Magazine2;
import com.bratevel.reader.pdf.PdfReaderActivity;
import com.bratevel.reader.util.StorageHelper;
import com.bratevel.reader.weibo.CommentSendAcitivty;


import org.junit.Test;
import org.robolectric.annotation.Config;

import stubs.ShadowPdfRenderer;

/**
 * Reader pages render through the ShadowPdfRenderer shadows in these tests.
 */
@Config(shadows = { ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class })
public class MainWindowTest extends ReaderCase {

	/** Taps a magazine in the store and returns the reader that the window starts. */
	Intent open(String title) throws Exception {
		// Each call starts a new main window, so every test gets a freshly loaded store.
		MainActivity activity = startMain();
		tapBook(activity, title);
		// peek waits without consuming the intent; get then takes it off the queue, so a later
		// check sees the next start.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void freePdfMagazineIsDownloadedAndShownPageByPage() throws Exception {
		// downloads is static, so it is cleared to make index 0 this test's entry.
		StorageHelper.downloads.clear();
		Intent intent = open("汽车杂志 2026年11月");
		assertEquals(PdfReaderActivity.class.getName(), intent.getComponent().getClassName());
		// The filename extra must be the local path for id 1, and the bytes there must equal the
		// served PDF.
		assertEquals(StorageHelper.getMagazinePath("1"), intent.getStringExtra("filename"));
		assertArrayEquals(bytes("stubs/files/magazine.pdf"), bytes(StorageHelper.getMagazinePath("1")));
		assertEquals("1", ((Magazine2) StorageHelper.downloads.get(0)).getId());

		PdfReaderActivity reader = start(PdfReaderActivity.class, intent);
		assertEquals("汽车杂志 2026年11月", reader.getTitle());
		ViewGroup scroll = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
		// The scroll's content holds two children, one per rendered page of the stub PDF.
		assertEquals(2, ((ViewGroup) scroll.getChildAt(0)).getChildCount());
	}

	@Test
	public void articleMagazineOpensInHtmlReaderWhichOpensComments() throws Exception {
		Intent intent = open("汽车资讯精选");
		ReadHtmlActivity reader = start(ReadHtmlActivity.class, intent);
		assertEquals("汽车资讯精选", reader.getTitle());
		// The index page inside the unpacked folder of article magazine 3.
		String page = StorageHelper.getHtmlDir("3") + "/index.html";
		ViewGroup layout = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file://" + page, shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
		assertArrayEquals(bytes("stubs/files/index.html"), bytes(page));

		((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
		Intent comment = shadowOf(reader).getNextStartedActivity();
		assertEquals(CommentSendAcitivty.class.getName(), comment.getComponent().getClassName());
		assertEquals("3", comment.getStringExtra("magId"));
	}

	@Test
	public void unreadableDetailShowsTheServersError() throws Exception {
		// read("2") asks for the detail of id 2 without any tap, and the server's refusal shows up
		// as a toast.
		startMain().read("2");
		waitForToast("请先购买本期杂志");
	}

	@Test
	public void missingPdfToastsAndCloses() throws Exception {
		PdfReaderActivity reader = start(PdfReaderActivity.class, new Intent().putExtra("filename", "/none"));
		// Checked right after start with no waiting, because the toast and finish happen during
		// setup.
		assertEquals("无法打开杂志", toast());
		assertTrue(reader.isFinishing());
	}
}
