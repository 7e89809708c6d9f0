package app.journey.push;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.alert.storage.PushEventStorage;
import app.base.ErrorException;
import app.base.ServerException;
import app.config.EventGroupStore;
import app.filter.FilterSettings;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.request.JourneyDetailsRequestBuilder;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.http.ViewMode;
import app.talnolor.journey.HciClient;
import app.push.Connection;
import app.push.PushAbo;
import app.push.DateTime;
import app.push.JourneyData;
import app.talnolor.convert.HciSource;
import app.push.PushAboImpl;
import app.push.PushInfo;
import app.push.PushPrefs;
import app.push.Stop;
import app.push.Tuple;
import app.push.RouteIdentity;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.rss.db.RssDatabaseHelper;
import app.storage.StorageManager;
import app.util.BackgroundExecutor;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Synchronize push information between client and server.
 */
public class PushSyncTask extends PushRegistrar
{
	public List<PushAboImpl> pendingJourneys = new ArrayList<>();

	public PushSyncTask(Context context, Cancellable cancellable)
	{
		super(context, cancellable);
	}

	@Override
	@SneakyThrows
	public void performSync() throws Exception
	{
		String pushUserId;
		List<PushInfo> pushInfos;
		List<PushAbo> pushConnections;
		List<String> pushChannels;
		JourneyData data;

		// Reload push settings and store them.
		pushInfos = HciHelper.listChannels(context, PushRegistrationHandler.getInstance().getUserId(context));
		HciHelper.replaceChannels(context, pushInfos);

		// List active subscriptions: stored events without an active subscription are removed below.
		pushUserId = PushRegistrationHandler.getInstance().getUserId(context);
		pushChannels = HciHelper.searchSubscriptions(context, pushUserId, new HttpRequestTask(context));

		// Get current status of the active subscriptions.
		data = HciHelper.fetchSubscriptionIds(context, PushRegistrationHandler.getInstance().getUserId(context), pushChannels);

		// Skipped only when the server reports no connections and nothing is stored locally.
		if (data.connections.size() > 0 || PushEventStorage.getAllIds(context).size() > 0)
		{
			pushConnections = data.connections;

			// Delete all events which have no longer an active subscription.
			for (String eventId : PushEventStorage.getAllIds(context))
			{
				// Stored events are matched against the channel list, not against the returned
				// connections.
				if (!pushChannels.contains(eventId))
				{
					PushEventStorage.removeEvent(context, eventId);
				}
			}

			// Drop items whose push type is not enabled in the configuration.
			for (Iterator<PushAbo> iterator = pushConnections.iterator(); iterator.hasNext(); )
			{
				PushAbo item = iterator.next();
				int pushType = 0;
				if (item != null)
				{
					// Map the item type to its push flag.
					switch (item.getType())
					{
						case 1:
							pushType = 4;
							break;
						case 2:
							pushType = 1;
							break;
						case 3:
							pushType = 2;
							break;
						case 4:
							pushType = 8;
							break;
					}
				}

				if (!MainConfig.instance.hasPushFlag(pushType))
					iterator.remove();
			}

			// Update subscriptions that are already stored locally and remove them from the list.
			updateItems(pushConnections);

			if (MainConfig.instance.hasPushFlag(1))
			{
				// Get up-to-date connection objects and pass them back to the item.
				for (Iterator<PushAbo> iterator = pushConnections.iterator(); iterator.hasNext(); )
				{
					PushAbo item = iterator.next();
					if (item.getType() == 2)
					{
						Connection connection = HciHelper.loadConnection(context, item.getRequest(), new HttpRequestTask(context), null);
						if (connection != null)
						{
							item.setConnection(connection);
							item.setRequest(new JourneyRequest(connection.getDepartureStop().getLocation(), connection.getArrivalStop().getLocation(), DateTime.fromTalnolorTime(connection.getDate().getDayCount(), connection.getDepartureStop().getPlannedDepartureTime())));
						}
						else
						{
							// No connection found: stop processing this particular item.
							iterator.remove();
						}
					}
				}
			}

			if (MainConfig.instance.hasPushFlag(2))
			{
				// Get up-to-date location objects and pass them back to the item.
				for (Iterator<PushAbo> iterator = pushConnections.iterator(); iterator.hasNext(); )
				{
					PushAbo item = iterator.next();
					if (item.getType() == 3)
					{
						boolean success = HciHelper.loadLocationDetails(context, item.getRequest().startLocation, ViewMode.DETAIL, new HttpRequestTask(context), null);
						if (success)
						{
							success = HciHelper.loadLocationDetails(context, item.getRequest().target, ViewMode.DETAIL, new HttpRequestTask(context), null);
						}
						// Once a location fails, the later via locations are skipped and the item
						// is removed.
						for (Location location : item.getRequest().viaLocations)
						{
							if (success && location != null)
							{
								success = HciHelper.loadLocationDetails(context, location, ViewMode.DETAIL, new HttpRequestTask(context), null);
							}
						}
						if (!success)
						{
							iterator.remove();
						}
						else
						{
							// Only type-3 items are cast to PushAboImpl. Renewal below depends on
							// that cast holding.
							pendingJourneys.add((PushAboImpl)item);
						}
					}
				}
			}

			if (MainConfig.instance.hasPushFlag(4))
			{
				// Get up-to-date journey objects and pass them back to the item.
				List<RouteIdentity> journeyReferences = new ArrayList<>();
				for (PushAbo item : pushConnections)
				{
					if (item.getType() == 1)
					{
						journeyReferences.add(new HciSource(item.getRefId()));
					}
				}

				List<Stop> currentJourneys;
				if (journeyReferences.size() == 0)
				{
					currentJourneys = Collections.emptyList();
				}
				else
				{
					try
					{
						JourneyDetailsRequestBuilder requestFactory = HciHelper.createDefaultConfig(context);
						HCIRequest request = requestFactory.buildJourneyDetailsList(journeyReferences);
						HCIResult result = new HciClient(context).execute(new HttpRequestTask(context), request, null);
						currentJourneys = requestFactory.journeyHelper.parseJourneyList(result);
					}
					catch (Exception ex)
					{
						// Any failure here aborts the whole sync. The event saves and RSS updates
						// after this point are then skipped.
						throw new Exception("Could not get journeys from server", ex);
					}
				}

				for (Iterator<PushAbo> iterator = pushConnections.iterator(); iterator.hasNext(); )
				{
					PushAbo item = iterator.next();
					if (item.getType() == 1)
					{
						String routeId = item.getRefId();
						Stop stop = null;
						for (Stop otherStop : currentJourneys)
						{
							if (otherStop.getRouteIdentity().getKey().equals(routeId))
							{
								stop = otherStop;
								break;
							}
						}

						if (stop != null)
						{
							// Load departure and destination.
							boolean success = HciHelper.loadLocationDetails(context, item.getStartLocation(), ViewMode.DETAIL, new HttpRequestTask(context), null);
							if (success)
							{
								success = HciHelper.loadLocationDetails(context, item.getEndLocation(), ViewMode.DETAIL, new HttpRequestTask(context), null);
							}
							if (success)
							{
								item.setJourney(stop);
							}
							else
							{
								// Location couldn't be loaded: we don't process this item.
								iterator.remove();
							}
						}
						else
						{
							// No journey in currently loaded list: stop processing this
							// particular journey.
							iterator.remove();
						}
					}
				}
			}

			if (MainConfig.instance.hasPushFlag(8))
			{
				// Load the regions to resolve the names of region subscriptions.
				FilterSettings config = new FilterSettings();
				config.directOnly = true;
				HciHelper.loadServerInfo(context, config, new HttpRequestTask(context), null);
				for (Iterator<PushAbo> iterator = pushConnections.iterator(); iterator.hasNext(); )
				{
					PushAbo item = iterator.next();
					if (item.getType() == 4)
					{
						// Reads the region names that loadServerInfo fills in. Regions with no name
						// are dropped rather than saved unnamed.
						String label = EventGroupStore.getInstance().valuesById.get(item.getRepeatCount());
						if (label != null)
						{
							item.setName(label);
						}
						else
						{
							iterator.remove();
						}
					}
				}
			}

			// Update timestamp just before saving data.
			for (PushAbo item : pushConnections)
			{
				item.setValidFrom(new DateTime());
				PushEventStorage.saveEvent(context, item.getSubject(), item);
			}

			for (PushAboImpl pushAbo : pendingJourneys)
			{
				if (pushAbo.defaultTime != null)
				{
					// Renew subscriptions whose time lies less than 100 days ahead.
					if (pushAbo.getStartTime() != null && pushAbo.defaultTime.getDayCount() - new DateTime().getDayCount() < 100)
					{
						try
						{
							HciHelper.subscribe(context, new HttpRequestTask(context), pushAbo);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
		}

		if (data.stops.size() > 0 || RssDatabase.hasSubscriptions(context))
		{
			List<Tuple> stopSubscriptions = data.stops;

			if (MainConfig.instance.hasPushFlag(16))
			{
				RssDatabase rssDb = new RssDatabase(context);
				List<RssChannel> stored = rssDb.loadChannels();

				// Start a cleanup on all stored database items.
				for (final RssChannel channel : stored)
				{
					// Clears the push id of any stored channel whose id no longer appears among
					// the active subscriptions.
					if (!TextUtils.isEmpty(channel.getDefaultTitle()) && !pushChannels.contains(channel.getDefaultTitle()))
					{
						channel.defaultTitle = "";
						rssDb.saveChannel(channel);
					}
				}

				// Store the push id of each channel matching the url.
				for (Tuple entry : stopSubscriptions)
				{
					final String url = entry.first;
					RssChannel model = null;
					for (RssChannel channel : stored)
					{
						if (url.equals(channel.url))
						{
							model = channel;
							break;
						}
					}
					if (model != null)
					{
						model.defaultTitle = entry.second;
						rssDb.saveChannel(model);
					}
				}
			}
		}

		if (data.header != null)
		{
			PushPrefs page = data.header;
			PushEventStorage.saveEvents(context, page);
			RssDatabase.storePushStatus(context, page);
		}
	}

	/**
	 * Updates every subscription that is already stored locally with the new note, order and label
	 * and removes it from the given list.
	 */
	public final void updateItems(List<PushAbo> pushConnections)
	{
		for (Iterator<PushAbo> iterator = pushConnections.iterator(); iterator.hasNext(); )
		{
			PushAbo item = iterator.next();
			PushAbo original = PushEventStorage.loadEvent(context, item.getSubject());
			if (original != null)
			{
				original.setNote(item.getNote());
				original.setOrder(item.getOrder());
				original.setName(item.getDescriptionText());
				PushEventStorage.saveEvent(context, original.getSubject(), original);
				if (item.getType() == 3)
				{
					pendingJourneys.add((PushAboImpl)item);
				}
				iterator.remove();
			}
		}
	}

	@Override
	public void removePush(String subscriptionId) throws Exception
	{
		List<String> IdList = new ArrayList<>();
		IdList.add(subscriptionId);

		// Fetches only this subscription. If it is still stored, it gets refreshed in place.
		JourneyData page = HciHelper.fetchSubscriptionIds(context, PushRegistrationHandler.getInstance().getUserId(context), IdList);

		if (page.connections.isEmpty())
		{
			PushEventStorage.removeEvent(context, subscriptionId);
		}

		updateItems(page.connections);

		if (page.header != null)
		{
			PushEventStorage.saveEvents(context, page.header);
			RssDatabase.storePushStatus(context, page.header);
		}

		if (RssDatabase.hasChannel(context, subscriptionId))
		{
			context.startService(new Intent(context, RssSyncService.class));
		}
	}

	@Override
	public void requestSync(final SyncCallback callback)
	{
		// Background processing: run the reset in a background thread.
		Runnable request = () -> {
			callback.onStart();
			try
			{
				// Remove the subscriptions on the server if the user is registered there.
				PushRegistrationHandler pushRegistrationHandler = PushRegistrationHandler.getInstance();
				if (!TextUtils.isEmpty(pushRegistrationHandler.getUserId(context)) && pushRegistrationHandler.isRegisteredOnServer(context))
				{
					HciHelper.unsubscribeAll(context, requestTask);
					HciHelper.deleteAllSubscriptions(context, requestTask);
				}

				// The local stores are cleared even when the user is not registered on the server.
				StorageManager.openStore("push").clear();

				SQLiteOpenHelper databaseHelper = RssDatabaseHelper.getInstance(context);
				StorageManager.openStore("rss_push").clear();

				// Set all pushIds to null by performing one single sql statement.
				ContentValues newValues = new ContentValues();
				newValues.putNull("pushId");
				databaseHelper.getWritableDatabase().update("rsschannels", newValues, null, null);

				// Reset the stored push user id.
				HciHelper.saveUserId(context, (String) null);

				callback.onSuccess();
			}
			catch (ServerException | ErrorException error)
			{
				callback.onError(UiHelpers.getErrorMessage(context, error));
			}

			// Inform receivers that the UI has to be updated.
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
		};
		BackgroundExecutor.executor.execute(request);
	}
}
