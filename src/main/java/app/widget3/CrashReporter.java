package app.widget3;

import android.app.Application;

import java.util.ArrayList;

/*
 * Holds the crash report state and installs the crash report handler
 */

public final class CrashReporter
{

	public Application application;

	/**
	 * Built when the class loads, which installs the crash handler process-wide.
	 */
	public static final CrashReporter instance = new CrashReporter();

	public CrashReportHandler handler;

	public ArrayList<String> logLines = new ArrayList<String>();

	/*
	 * Create a new crash report manager. The application context is supplied later; without it no report is offered.
	 */
	public CrashReporter()
	{
		// set to null, we can't start a user interaction without the context
		application = null;

		// activate the handler to intercept crash, and store the original
		handler = new CrashReportHandler(this);
		// Replaces the process default handler; the new handler keeps the previous one.
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	

}
