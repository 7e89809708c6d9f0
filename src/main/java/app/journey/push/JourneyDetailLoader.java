/*
 * Resolves a full Connection for a push subscription or a reminder by running a connection search
 * built from the stored request. When the item can be reconstructed, start() asks the search
 * controller to search from the stored journey, and DetailCallback reports the result. If that
 * search errors, or no reconstruction is possible, searchByKey() runs a search and SearchCallback
 * looks for a connection whose number, or note for reminders, equals the stored key. start() must
 * run before any callback, since it sets the listener and requestHandle.
 */
package app.journey.push;

import android.content.Context;
import android.text.TextUtils;

import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.connection.request.SearchListener.SearchAction;
import app.push.Connection;
import app.push.PushAbo;
import app.push.ConnectionList;
import app.push.DateTime;
import app.reminder.alert.ReminderSettings;
import g.y.ScreenHelpers;

/**
 * Loads a whole {@link Connection} object for a push item or a reminder. Two modes are supported:
 * reconstructing the connection or searching for a connection with a matching key.
 */
public class JourneyDetailLoader
{
	public final PushAbo item;
	public Context context;
	public Listener listener;
	public SearchController requestHandle;
	public JourneyRequest target;
	public Connection journey;
	public String key;
	public boolean hasReconstruction;
	public DetailCallback detailCallback;
	public SearchCallback searchCallback;
	public DateTime startTime;
	/**
	 * Chooses the field compared with key: true matches the connection number, false (set by the
	 * reminder constructor) matches its note.
	 */
	public boolean useCmiKey = true;

	public JourneyDetailLoader(Context context, PushAbo item)
	{
		this.context = context;
		this.item = item;

		journey = item.getConnection();
		key = item.getSubject();
		target = item.getRequest();
		// Items with weekdays repeat, so they always count as reconstructible and are searched
		// from their next occurrence after now; one-off items need a non-empty reconstruction key
		// on their stored connection.
		if (item.hasWeekdays())
		{
			hasReconstruction = true;
			startTime = item.getNextOccurrence(new DateTime());
		}
		else
		{
			hasReconstruction = journey != null && !TextUtils.isEmpty(journey.getReconstructionKey());
		}
	}

	public interface Listener
	{
		void onSuccess(Connection connection, ConnectionList connectionList, SearchController requestHandle, PushAbo line);
		void onFailure();
	}

	public void start(Listener listener)
	{
		this.listener = listener;

		// A null request, or a search that can't be created, ends in onFailure without any search.
		if (target != null)
		{
			requestHandle = ScreenHelpers.createConnectionSearch(context, target);
			if (requestHandle != null)
			{
				if (hasReconstruction)
				{
					detailCallback = new DetailCallback();
					requestHandle.addListener(detailCallback);
					requestHandle.searchFrom(journey, startTime);
				}
				else
				{
					searchByKey();
				}
			}
			else
			{
				fail();
			}
		}
		else
		{
			fail();
		}
	}

	public final void fail()
	{
		if (listener != null)
		{
			listener.onFailure();
		}
	}

	public final void searchByKey()
	{
		if (!TextUtils.isEmpty(key))
		{
			searchCallback = new SearchCallback();
			requestHandle.addListener(searchCallback);
			// Triggers the search; matching happens only when SearchCallback receives the
			// resulting list.
			requestHandle.scrollDown();
		}
		else
		{
			fail();
		}
	}

	public void cancel()
	{
		if (requestHandle != null)
		{
			requestHandle.cancel();
		}
	}
	
	public class DetailCallback extends NoOpSearchListener
	{
		@Override
		public void onSearchStarted(Connection connection, ConnectionList connectionList)
		{
			if (listener != null)
			{
				requestHandle.removeListener(detailCallback);
				listener.onSuccess(connection, new EmptyConnectionResult(connection, target), requestHandle, item);
			}
		}

		@Override
		public void onError(ServiceResult errorReporter)
		{
			// A failed reconstruction is not reported: the listener is detached and the key search
			// runs on the same controller instead.
			requestHandle.removeListener(detailCallback);
			searchByKey();
		}
	}

	public class SearchCallback extends NoOpSearchListener
	{

		@Override
		public void onSearchActionWithFrame(SearchAction action, ConnectionList connectionList)
		{
			// Any action other than a plain search counts as failure.
			if (action != SearchAction.SEARCH)
			{
				fail();
			}
			else
			{
				if (connectionList != null && !TextUtils.isEmpty(key))
				{
					for (int cr = 0; cr < connectionList.getCount(); cr++)
					{
						Connection connection = connectionList.getConnectionAt(cr);
						String connectionKey = useCmiKey ? connection.getNumber() : connection.getNote();
						// The first connection whose key matches wins; with no match, a null list
						// or an empty key, onFailure is called.
						if (key.equals(connectionKey))
						{
							if (listener != null)
							{
								requestHandle.removeListener(searchCallback);
								listener.onSuccess(connection, new EmptyConnectionResult(connection, target), requestHandle, item);
								return;
							}
						}
					}
				}
				fail();
			}
		}

		@Override
		public void onError(ServiceResult errorReporter)
		{
			fail();
		}
	}

	public JourneyDetailLoader(Context context, ReminderSettings follow)
	{
		this.context = context;
		this.item = null;
		this.useCmiKey = false;

		journey = follow.connection;
		target = follow.request;
		// Reminders have no weekday repetition, so startTime stays null and the key comes from the
		// stored journey's note.
		key = journey != null ? journey.getNote() : null;
		hasReconstruction = journey != null && !TextUtils.isEmpty(journey.getReconstructionKey());
	}
}
