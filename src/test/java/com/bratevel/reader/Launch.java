/*
 * Runs the whole app under Robolectric with native graphics and waits until the ad view is visible
 * and the store list has rows. It then saves a PNG of the window and prints every visible text.
 * DeviceClock stands in for SystemClock so that sleep really blocks the calling thread.
 */
package com.bratevel.reader;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.bratevel.reader.ui.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import stubs.ShadowPdfRenderer;

/**
 * Starts the app on Robolectric, its host, against the server at ApiClient.host: the main window
 * goes to target/screen.png and the text that it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class, Launch.DeviceClock.class })
public class Launch {
	/** SystemClock.sleep blocks as on a device, so that InitThread holds its broadcasts back. */
	@Implements(SystemClock.class)
	public static class DeviceClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
			}
		}
	}

	@Test
	public void start() throws Exception {
		// Set before setup(), so the activity's startup already sees external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View ad = activity.findViewById(R.id.ad);
		// The store's list is child 0 of the bookstore container.
		ListView store = (ListView) ((ViewGroup) activity.findViewById(R.id.bookstore)).getChildAt(0);
		// Runs up to 100 rounds, each advancing the looper clock by 100 ms and sleeping 100 ms of
		// real time, so about 10 s in all. It stops early once the ad shows and the store has at
		// least one row, and it does not fail when the rounds run out.
		for (int i = 0; i < 100 && (ad.getVisibility() != View.VISIBLE || store.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		// Relies on the decor view being laid out by setup(); a zero width or height would make
		// createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		print(root);
	}

	// Walks the tree depth first and skips hidden views together with all their children. TextView
	// subclasses such as Button print too.
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}
}
