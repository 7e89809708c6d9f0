/*
 * Turns an uncaught exception into a text report holding the exception, its stack and the stack of
 * its direct cause. When the reporter already holds an application, it adds device and package
 * details and the log lines of CrashReporter.instance, wraps the text in an email-type send intent
 * inside a chooser, and posts it as a notification. In every case it then passes the exception to
 * the handler that was the default when this one was built.
 */
package app.widget3;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.talnolor.common.R;

import java.util.Date;

/*
 * The default exception handler which takes the crash report and asks the user to send it
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler
{

	public CrashReporter reporter;

	public CrashReportHandler(CrashReporter reporter)
	{
		this.reporter = reporter;

		// Read in the constructor, before CrashReporter installs this handler as default, so it
		// holds the earlier handler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		StringBuilder text;

		// put the actual report into a string
		StackTraceElement[] trace = ex.getStackTrace();
		text = new StringBuilder().append("--- STACKTRACE BEGIN ---\n").append(ex.toString()).append("\n");
		// Each frame goes on its own indented line after the exception's toString.
		for (int i = 0; i < trace.length; i++)
		{
			text.append("    at ").append(trace[i].toString()).append("\n");
		}

		Throwable cause = ex.getCause();
		// Only one level of cause is written; causes nested deeper are left out.
		if (cause != null)
		{
			text = text.append("Caused by: ").append(cause.toString()).append("\n");
			trace = cause.getStackTrace();
			for (int i = 0; i < trace.length; i++)
			{
				text = text.append("    at ").append(trace[i].toString()).append("\n");
			}
		}
		text = text.append("--- STACKTRACE END ---\n\n");

		String report = text.toString();

		// offer the report only when the application context is known
		Application application = reporter.application;
		// Without an application no notification is posted, but the exception is still passed on
		// below.
		if (application != null)
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The subject holds the app name and the current local time, so each report can be
			// told apart.
			String subject = "Crash Report " + application.getString(R.string.haf_app_name) + " "
					+ new Date().toLocaleString();
			StringBuilder body = new StringBuilder();

			String deviceInfo = "BOARD: " + Build.BOARD + "\n"
					+ "BRAND: " + Build.BRAND + "\n"
					+ "DEVICE: " + Build.DEVICE + "\n"
					+ "DISPLAY: " + Build.DISPLAY + "\n"
					+ "FINGERPRINT: " + Build.FINGERPRINT + "\n"
					+ "HOST: " + Build.HOST + "\n"
					+ "ID: " + Build.ID + "\n"
					+ "MODEL: " + Build.MODEL + "\n"
					+ "PRODUCT: " + Build.PRODUCT + "\n"
					+ "TAGS: " + Build.TAGS + "\n"
					+ "TIME: " + Build.TIME + "\n"
					+ "TYPE: " + Build.TYPE + "\n"
					+ "USER: " + Build.USER + "\n"
					+ "INCREMENTAL: " + Build.VERSION.INCREMENTAL + "\n"
					+ "RELEASE: " + Build.VERSION.RELEASE + "\n"
					+ "SDK: " + Build.VERSION.SDK + "\n\n";
			try
			{
				// If the package lookup fails, the empty catch leaves the version lines out of the
				// report.
				PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
				deviceInfo = deviceInfo + "VersionName: " + packageInfo.versionName + "\n";
				deviceInfo = deviceInfo + "VersionCode: " + packageInfo.versionCode + "\n\n";
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
			body.append(deviceInfo).append(report);

			// Log lines come from the singleton, not from the reporter field.
			CrashReporter log = CrashReporter.instance;
			StringBuilder logText = new StringBuilder("---- LOG ----\n\n");
			for (int i = 0; i < log.logLines.size(); i++)
			{
				logText.append(log.logLines.get(i));
				logText.append("\n");
			}
			String message = body.append(logText.toString()).toString();

			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "android-crash-reports@mail.example" });
			intent.putExtra(Intent.EXTRA_TEXT, message);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.setType("message/rfc822");
			// The chooser lets the user pick which app sends the prepared message.
			Intent chooser = Intent.createChooser(intent, "Send Crash Report");

			NotificationCompat.Builder builder = new NotificationCompat.Builder(application,
					"de.talnolor.android.basis.notification.standardchannel");
			builder.setSmallIcon(android.R.drawable.stat_notify_error);
			builder.setContentTitle(application.getResources().getString(R.string.haf_app_name));
			builder.setContentText("Send Crash Report");
			builder.setWhen(System.currentTimeMillis());
			// FLAG_UPDATE_CURRENT puts the newest report into an existing pending intent with
			// request code 0; FLAG_IMMUTABLE keeps the intent from being changed by the receiver.
			builder.setContentIntent(PendingIntent.getActivity(application, 0, chooser,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			Notification notification = builder.build();
			// Assignment replaces any flags set by the builder; auto-cancel removes the
			// notification once it is tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, notification);
		}

		// go back to the default handler
		defaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * Stays null if no default handler existed when this object was created.
	 */
	public Thread.UncaughtExceptionHandler defaultHandler;
}
