package de.talnolor.android;

import android.util.Log;

import app.widget3.AppHolder;
import app.widget3.AppRegistry;
import app.journey.model.KernelCallbacks;

/**
 * Native JNI code binding class. Should not be renamed!
 */
public class JNICallback
{
	/**
	 * Synchronized so concurrent native messages reach the listener one at a time.
	 */
	public static synchronized void invokeMessageBox(String title, String message)
	{
		Log.e(title, message); // Log message to log-cat
		AppHolder callbackHandler = AppRegistry.holder;
		if (callbackHandler != null) {
			// Assumes the registered holder also implements KernelMessageListener; otherwise this
			// cast throws ClassCastException.
			KernelCallbacks.KernelMessageListener listener = (KernelCallbacks.KernelMessageListener) callbackHandler;

			Log.e("TalnolorKernel", title + " " + message);
			listener.onMessage(title, message);
		}
	}
}
