/*
 * Abstract base for home-screen widgets whose `refresh` draws one widget through
 * `AppWidgetManager` in two pushes: first a progress state, then the finished views from the
 * subclass's `fillViews`. When online widgets are off and `hasData` finds nothing, it draws an
 * empty placeholder instead and returns false. The `nextUpdate` field starts as the caller's
 * suggested time, and subclasses may lower it with `calculateNextUpdate` while filling views.
 * `calculateNextUpdate` turns a schedule time stored as HHMM into the next matching wall-clock
 * instant.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import app.base.AppConfig;
import app.push.ConnectionList;
import app.push.DateTime;
import app.push.Walk;
import app.search.t2.RequestParams;
import app.widget3.WidgetProvider;

import app.convert.ConverterUtils;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

import java.util.Calendar;

/**
 * Diese abstrakte Klasse wird von den konkreten Widget-Implementationen
 * abgeleitet. Sie enthält alle Methoden, die für die Darstellung und die
 * Updater-Prozesse nötigt sind. Die Hauptmethode ist refresh(), welche alle
 * nötigen Schritte durchführt.
 */
public abstract class BaseWidget<RP extends RequestParams> {

	public final Context context;
	public final int widgetId;
	public final RP requestData;
	public final AppWidgetManager appWidgetManager; 
	/**
	 * Seeded by `refresh`, possibly lowered inside `fillViews`, and read by the caller after
	 * `refresh` returns true.
	 */
	public long nextUpdate;
	/**
	 * False at construction; subclasses set it when fresh data was fetched, and the update task
	 * reads it.
	 */
	public boolean updated;

	/**
	 * Diese Methode initialisiert das Widget mit der übergebenen ID.
	 * 
	 * @param context
	 *            Context
	 * @param widgetId
	 *            ID des Widgets
	 * @param requestData
	 *            Anfragedaten des Widgets
	 */
	public BaseWidget(Context context, int widgetId, RP requestData) {
		this.context = context;
		this.widgetId = widgetId;
		this.requestData = requestData;
		updated = false;
		appWidgetManager = AppWidgetManager.getInstance(context);
	}

	public abstract void fillViews(RemoteViews v);

	public abstract boolean hasData();

	public abstract int getLayoutId();

	/**
	 * Diese Methode startet den bekannten Updata-Prozess.
	 * 
	 * @param minimumNexUpdate
	 *            der Zeitpunkt, nach dem ein neues Update vorgeschlagen wird.
	 * 
	 * @return true, wenn das Widget korrekt geladen werden konnte.
	 */
	public boolean refresh(long minimumNexUpdate) {
		nextUpdate = minimumNexUpdate;

		// Both conditions must hold: with online widgets enabled the normal path always runs, even
		// when nothing is stored locally.
		if (!AppConfig.instance.isOnlineWidgetsEnabled() && !hasData()) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.haf_widget_connection);
			views.setViewVisibility(R.id.widget_top_update, View.GONE);
			views.setViewVisibility(R.id.widget_top_location, View.INVISIBLE);
			views.setTextViewText(R.id.widget_top_location, " ");
			views.setViewVisibility(R.id.widget_top_refresh, View.GONE);
			views.setViewVisibility(R.id.widget_top_progress, View.GONE);
			// Replaces whatever rows the previous refresh left in the member layout with the
			// single empty view.
			views.removeAllViews(R.id.widget_member_layout);
			RemoteViews empty = new RemoteViews(context.getPackageName(), R.layout.haf_widget_empty_view);
			views.addView(R.id.widget_member_layout, empty);
			appWidgetManager.updateAppWidget(widgetId, views);
			// Returning false tells the update task to ignore `nextUpdate` for this widget.
			return false;
		}
		RemoteViews v = new RemoteViews(context.getPackageName(),
				getLayoutId());
		v.setViewVisibility(R.id.widget_top_update, View.INVISIBLE);
		v.setViewVisibility(R.id.widget_top_refresh, View.GONE);
		v.setViewVisibility(R.id.widget_top_progress, View.VISIBLE);
		// Pushed before `fillViews`, which may block while a search runs, so the widget shows
		// progress in the meantime.
		appWidgetManager.updateAppWidget(widgetId, v);

		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setClass(context, TalnolorApp.class);
		Bundle bundle = new Bundle();
		bundle.putInt("de.talnolor.android.source", getSourceId());
		bundle.putString("de.talnolor.android.requestdata", requestData.getKey());
		bundle.putBoolean("de.talnolor.android.time", true);
		bundle.putBoolean("de.talnolor.android.search", true);
		intent.putExtras(bundle);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		// Using `widgetId` as the request code keeps one pending intent per widget, and
		// `FLAG_CANCEL_CURRENT` replaces an older one so its extras match the current request key.
		v.setOnClickPendingIntent(R.id.widget_member_layout, PendingIntent.getActivity(context, widgetId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT));

		Intent intentWidget = new Intent("widget.online");
		intentWidget.setClass(context, WidgetProvider.class);
		intentWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.widgetId);

		// Tapping the header sends a broadcast carrying this widget's id instead of opening the
		// activity.
		v.setOnClickPendingIntent(R.id.widget_top_layout, PendingIntent.getBroadcast(context, widgetId, intentWidget,
				PendingIntent.FLAG_CANCEL_CURRENT));

		fillViews(v);
		v.setViewVisibility(R.id.widget_top_progress, View.GONE);
		v.setViewVisibility(R.id.widget_top_update, View.VISIBLE);
		v.setViewVisibility(R.id.widget_top_refresh, View.VISIBLE);
		v.setViewVisibility(R.id.widget_top_location, View.VISIBLE);
		// The second push replaces the progress state with the filled views and restores the
		// header controls.
		appWidgetManager.updateAppWidget(widgetId, v);
		return true;
	}

    /**
     * `entries` must be a `ConnectionList` or a `Walk`; any other type fails at the cast. The
     * planned time read from the next entry is an HHMM integer.
     */
    public long calculateNextUpdate(Object entries) {
		int nextEntryTime;

        if (entries instanceof ConnectionList) {
            ConnectionList firstConnList = (ConnectionList) entries;
            nextEntryTime = firstConnList.getConnectionAt(
                    ConverterUtils.findFirstIndex(firstConnList, new DateTime())).getDepartureStop()
					.getPlannedDepartureTime();
        } else {
            Walk stationTable = (Walk) entries;
            nextEntryTime = stationTable.get(
                    ConverterUtils.findNextEntryIndex(stationTable,
                            new DateTime())).getEnd().getPlannedDepartureTime();
        }

		Calendar cal = Calendar.getInstance();
		// Example: 1437 gives hour 14 and minute 37; one minute is added, giving today at
		// 14:38:00.000.
		cal.set(Calendar.HOUR_OF_DAY, nextEntryTime / 100);
		cal.set(Calendar.MINUTE, nextEntryTime % 100);
		cal.add(Calendar.MINUTE, 1);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		// If that instant has already passed today, the next entry is taken to be tomorrow and one
		// day is added.
		if (cal.getTimeInMillis() < System.currentTimeMillis()) {
			cal.add(Calendar.DATE, 1);
		}

		return cal.getTimeInMillis();
	}

	public abstract int getSourceId();

}
