/*
 * Logs each uncaught exception with the package and thread name, then passes it to whichever
 * default handler existed when this one was built.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.content.Context;
import android.util.Log;

/**
 * Logs every uncaught exception, then hands it on to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private Context ctx;
	private Thread.UncaughtExceptionHandler mPreviousHandler;
	
	public CrashHandler(Context ctx) {
		this.ctx = ctx;
		// Captured at construction, so the chain follows the default that was in place at that
		// moment.
		mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Uncaught exception in " + ctx.getPackageName() + " on thread " + thread.getName(), ex);
		// With no earlier default, the exception is only logged.
		if (mPreviousHandler != null)
			mPreviousHandler.uncaughtException(thread, ex);
	}
}
