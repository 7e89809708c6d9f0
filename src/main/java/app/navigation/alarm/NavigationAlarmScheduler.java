package app.navigation.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import c.a.navigation.SimpleNavigationManager;
import app.navigation.core.NavigationEvent;
import app.navigation.core.NavigationMarker;
import app.navigation.core.NavigationStatus;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Trip;
import app.push.TripDetails;

import app.convert.ConverterUtils;

/**
 * An implementation of the {@link NavigationStatus} that does use AlarmManager for precise tracking (even during Doze mode)
 */
public class NavigationAlarmScheduler implements NavigationStatus
{
	/**
	 * An internal broadcast receiver that handles the scheduled next stop and walk end alarms
	 */
	public class StopAlarmReceiver extends BroadcastReceiver
	{

		/**
		 * Runs on the main thread; the listener is cast to SimpleNavigationManager, so any other
		 * NavigationMarker fails here with a ClassCastException.
		 */
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			if ( intent.getAction() == null )
			{
				return;
			}

			intent.getAction();

			switch ( intent.getAction() )
			{
				// When no stop lies ahead, the destination is reached. Otherwise the manager's
				// stop is moved forward and, for trips only, the next alarm is re-armed, which
				// keeps the chain of alarms going.
				case ACTION_NEXT_STOP:
					final int nextStopIndex = findNextStopIndex();
					// Unlike ACTION_WALK_END, this branch does not check listener for null before
					// casting it.
					if ( nextStopIndex == -1 )
					{
						((SimpleNavigationManager) listener).handleEvent( NavigationEvent.DESTINATION_REACHED );
					}
					else
					{
						final SimpleNavigationManager manager = (SimpleNavigationManager) listener;
						if ( nextStopIndex != manager.sectionCounter )
						{
							manager.sectionCounter = nextStopIndex;
							manager.notifyProgress();
						}

						if ( journey instanceof Trip )
						{
							scheduleNextStop( nextStopIndex );
						}
					}
					break;
				case ACTION_WALK_END:
					if ( null != listener )
					{
						((SimpleNavigationManager) listener).handleEvent( NavigationEvent.DESTINATION_REACHED );
					}
					break;
			}
		}

	}

	/**
	 * Both actions go through a receiver registered at runtime, so an alarm that fires after
	 * unregisterStopReceiver is not delivered to this object.
	 */
	private static final String ACTION_NEXT_STOP = "de.talnolor.android.action.NEXT_STOP";
	private static final String ACTION_WALK_END = "de.talnolor.android.action.WALK_END";

	public final Context context;
	public final android.app.AlarmManager alarmManager;

	public NavigationMarker listener;
	public StopAlarmReceiver receiver;
	public ConnectionSection journey;
	public Connection config;

	public NavigationAlarmScheduler(Context context, Connection config)
	{
		this.context = context;
		// Both alarm kinds share this AlarmManager; they are kept apart only by their request
		// codes, 0 and 1.
		this.alarmManager = (android.app.AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
		this.config = config;
	}

	/* ---- EXTERNAL METHODS ---- */

	/**
	 * Set the {@link ConnectionSection} object that is used to track navigation
	 *
	 * Note: We rely purely on the timing data of the section
	 *
	 * @param journey The {@link ConnectionSection} object used to track navigation
	 * @param listener The {@link NavigationMarker} that is informed about stop changes and events
	 * @param startTime Not used by this implementation
	 */
	@Override
	public boolean matchesRoute(ConnectionSection journey, NavigationMarker listener, DateTime startTime)
	{
		// Unregistering first and then registering gives a new receiver, so one from an earlier
		// route is never registered twice.
		unregisterStopReceiver();
		cancelAlarms();
		registerStopReceiver();

		this.journey = journey;
		this.listener = listener;

		// Trips are tracked stop by stop. Any other section only gets one alarm at its arrival
		// time.
		if ( journey instanceof Trip )
		{
			// Returns false when every stop time has already passed, and in that case no alarm is
			// scheduled.
			return updateCurrentStop();
		}

		return scheduleWalkEnd();
	}

	/**
	 * Check if the journey has finished for this {@link NavigationStatus} implementation
	 *
	 * Note: For this component, this only unregisters the {@link StopAlarmReceiver}.
	 *
	 * @return Always {@code true}
	 */
	@Override
	public boolean isFinished()
	{
		unregisterStopReceiver();
		return true;
	}

	/**
	 * Checks if the user can still be considered to be on the planned route
	 *
	 * This updates the scheduled alarm (either next stop or destination).
	 *
	 * @return Always {@code true}
	 */
	@Override
	public boolean isOnRoute()
	{
		if ( journey instanceof Trip )
		{
			updateCurrentStop();
		}
		else
		{
			scheduleWalkEnd();
		}

		return true;
	}

	/**
	 * Unregisters the internal receiver
	 */
	@Override
	public void reset()
	{
		cancelAlarms();
		unregisterStopReceiver();
	}

	private void cancelAlarms()
	{
		alarmManager.cancel( PendingIntent.getBroadcast( context, 0, new Intent( ACTION_NEXT_STOP ), PendingIntent.FLAG_UPDATE_CURRENT ) );
		alarmManager.cancel( PendingIntent.getBroadcast( context, 1, new Intent( ACTION_WALK_END ), PendingIntent.FLAG_UPDATE_CURRENT ) );
	}


	/* ---- INTERNAL METHODS ---- */

	/**
	 * Finds the index of the next stop
	 *
	 * Note: For now this will handle end-of-route/end of day as the same
	 *
	 * @return Returns the index of the {@link ConnectionSection} stop, or {@code -1} if the journey has ended
	 */
	public final int findNextStopIndex()
	{
		// Returns 0 rather than -1, so a caller never treats a non-trip section as finished.
		if( !(journey instanceof Trip) )
		{
			// Only trips have stops
			return 0;
		}
		Connection config = this.config;
		TripDetails trip = (Trip) this.journey;
		int nowMinutes = new DateTime().getMinutes();
		int startIndex = Math.max( 0, 0);

		// Gives the first stop whose time is still strictly after now. For example, at 10:05 with
		// stops at 10:00, 10:05 and 10:10, index 2 is returned.
		for ( int i = startIndex; i < trip.getStopCount(); i++ )
		{
			if ( nowMinutes < new DateTime( config.getDate().getDayCount(), g.y.ScreenHelpers.stopTime( trip.getStop( i ), false ) ).getMinutes() )
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Register the internal {@link StopAlarmReceiver} if that hasn't been done yet
	 */
	public final void registerStopReceiver()
	{
		// Guard so the same receiver is never registered twice; registering twice would deliver
		// each broadcast twice.
		if ( null != receiver )
		{
			return;
		}

		receiver = new StopAlarmReceiver();
		final IntentFilter filter = new IntentFilter();
		filter.addAction( ACTION_NEXT_STOP );
		filter.addAction( ACTION_WALK_END );

		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
		{
			context.registerReceiver( receiver, filter, Context.RECEIVER_NOT_EXPORTED );
		}
		else
		{
			context.registerReceiver( receiver, filter );
		}
	}

	/**
	 * Schedules an exact alarm for the stop with the given index
	 *
	 * @param currentSubsectionIndex The current index of the next subsection to alarm for
	 */
	public final void scheduleNextStop(final int currentSubsectionIndex)
	{
		// The stop time is taken with the flag set to true here and false in findNextStopIndex, so
		// the alarm time and the time used for the search can come from different stop fields.
		final DateTime nextStopTime = new DateTime( config.getDate().getDayCount(), g.y.ScreenHelpers.stopTime( ((Trip) this.journey).getStop( currentSubsectionIndex ), true ) );
		final Intent intent = new Intent(ACTION_NEXT_STOP);
		// Request code 0 together with FLAG_UPDATE_CURRENT means each new call replaces the one
		// pending next-stop alarm instead of adding another.
		final PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// An exact alarm that is allowed while idle still fires in Doze mode, and RTC_WAKEUP wakes
		// the device.
		alarmManager.setExactAndAllowWhileIdle( android.app.AlarmManager.RTC_WAKEUP, nextStopTime.getLocalMillis(), alarmIntent);
	}

	/**
	 * Schedule the alarm for the arrival at the end of the section
	 */
	public final boolean scheduleWalkEnd()
	{
		registerStopReceiver();

		final DateTime arrivalTimeDateTime = new DateTime( config.getDate().getDayCount(), g.y.ScreenHelpers.stopTime( journey.getArrivalStop(), false ) );
		final Intent intent = new Intent(ACTION_WALK_END);
		// Request code 1 keeps this alarm apart from the next-stop alarm, which uses code 0, so
		// scheduling one does not replace the other.
		final PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.setExactAndAllowWhileIdle( android.app.AlarmManager.RTC_WAKEUP, arrivalTimeDateTime.getLocalMillis(), alarmIntent);

		return true;
	}

	/**
	 * Call this method in order to update the current stop to be tracked
	 */
	public final boolean updateCurrentStop()
	{
		// Makes sure the receiver exists before an alarm is scheduled that it has to handle.
		registerStopReceiver();

		final int nextStopIndex = findNextStopIndex();
		if ( nextStopIndex == -1 )
		{
			return false;
		}

		if ( null != listener )
		{
			final SimpleNavigationManager manager = (SimpleNavigationManager) listener;
			if ( nextStopIndex != manager.sectionCounter )
			{
				manager.sectionCounter = nextStopIndex;
				manager.notifyProgress();
			}
		}

		scheduleNextStop( nextStopIndex );

		return true;
	}

	/**
	 * Unregister the {@link StopAlarmReceiver}
	 */
	public final void unregisterStopReceiver()
	{
		if ( null == receiver )
		{
			return;
		}

		context.unregisterReceiver( receiver );

		// Cleared so that a later registerStopReceiver call creates and registers a new receiver.
		receiver = null;
	}

}
