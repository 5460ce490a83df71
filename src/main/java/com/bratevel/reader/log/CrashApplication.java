package com.bratevel.reader.log;

import android.app.Application;
import android.content.Intent;

public class CrashApplication extends Application
{
	@Override
	public void onCreate() {
		super.onCreate();
		// InitThread is given this Application, so its broadcasts pass through the override below.
		new InitThread(this).start();
	}

	/**
	 * InitThread sends one Intent again with a new status; Android copies it at each send, a
	 * host that hands the same object on (Robolectric) would show receivers only the last status.
	 */
	@Override
	public void sendBroadcast(Intent intent) {
		super.sendBroadcast(new Intent(intent));
	}
}
