package com.bratevel.reader.log;

import static org.junit.Assert.*;

import android.content.*;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.bratevel.reader.*;
import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.data.LocalStore;
import com.bratevel.reader.ui.MainActivity;
import com.bratevel.reader.util.*;

import java.io.File;
import java.net.ServerSocket;
import java.util.*;

import org.junit.Test;

public class StartupTest extends ReaderCase {
	/**
	 * JUnit creates a new instance for each test, so this list holds only the current test's
	 * broadcasts.
	 */
	final List<String> broadcasts = new ArrayList<>();

	/** Starts the app; the caller holds back the server's answers until the window listens. */
	MainActivity start() {
		MainActivity activity = startMain();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra reads as 9 for status and 0 for size, so a status 2 without a
				// size records "2/0".
				broadcasts.add(intent.getIntExtra("status", 9) + "/" + intent.getIntExtra("size", 0));
			}
		}, new IntentFilter("mobile_bratevel_init_single"));
		return activity;
	}

	@Test
	public void firstStartStoresBooksFreeListAndAd() throws Exception {
		// magazines is static and is reset here so the size check below counts only this start.
		StorageHelper.magazines = new ArrayList();
		MainActivity activity;
		synchronized (server) {
		activity = start();
		}
		waitFor(() -> broadcasts.size() == 3);
		assertEquals(List.of("0/3", "1/3", "2/3"), broadcasts);
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("3", new LocalStore(context).getMaxId());
		assertEquals(2, StorageHelper.magazines.size());
		assertTrue(FileStore.readText("1111", StorageHelper.getCfreeDir()).contains("汽车资讯精选"));
		// The stored ad icon must have the same byte length as the served image file.
		assertEquals(new File("stubs/files/ad.png").length(), new File(StorageHelper.getAdIconDir()).length());
		assertEquals(1, StorageHelper.ads.size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
	}

	@Test
	public void serverDownReportsFailureAndReadsCachedFreeList() throws Exception {
		StorageHelper.magazines = new ArrayList();
		FileStore.saveText("1111", "[{\"id\":\"1\",\"title\":\"缓存\"}]", StorageHelper.getCfreeDir());
		try (ServerSocket gate = new ServerSocket(0)) {
		ApiClient.host = "http://localhost:" + gate.getLocalPort() + "/";
		start();
		}
		waitForToast("网络连接失败");
		waitFor(() -> broadcasts.size() == 2);
		assertEquals(List.of("-1/0", "1/0"), broadcasts);
		// The one entry saved to the cache above is what ends up in magazines.
		assertEquals(1, StorageHelper.magazines.size());
	}
}
