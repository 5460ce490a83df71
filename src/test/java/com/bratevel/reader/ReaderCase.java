package com.bratevel.reader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.view.ViewGroup;

import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.model.Magazine;
import com.bratevel.reader.ui.MainActivity;
import com.bratevel.reader.widget.BookListView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubs.ApiServer;

/**
 * A new stand-in server for each test, set up before the app starts (lazyApplication=ON), and
 * the waits on the app's background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ReaderCase {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes any free port, and host points the app there before any activity starts.
		server = new ApiServer(0);
		ApiClient.host = server.host;
		// External storage reports mounted in every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	protected static MainActivity startMain() {
		return start(MainActivity.class, null);
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static byte[] bytes(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	/** Runs the main looper until the condition holds, 10 s at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 400 rounds of 25 ms give the 10 s; the looper idles before each check, so a condition
		// already met costs no sleep.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(25);
		}
		fail("timed out");
	}

	protected static void waitForToast(String text) throws InterruptedException {
		// Compares with the latest toast only; a matching toast followed by another one does not
		// count.
		waitFor(() -> text.equals(toast()));
	}

	/** Taps the magazine with that title in the store list, once it holds the three. */
	protected static void tapBook(MainActivity activity, String title) throws InterruptedException {
		BookListView list = (BookListView) ((ViewGroup) activity.findViewById(R.id.bookstore)).getChildAt(0);
		// Waits for exactly three items; any other count times out.
		waitFor(() -> list.getAdapter().getCount() == 3);
		// A title not in the list taps nothing, and repeated titles are each tapped.
		for (int i = 0; i < 3; i++)
			if (title.equals(((Magazine) list.getAdapter().getItem(i)).getTitle()))
				list.performItemClick(null, i, i);
	}
}
