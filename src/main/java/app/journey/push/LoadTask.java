/*
 * Refreshes the owner's cached data while holding owner.lock. It records the loaded size plus the
 * suffix-matching count as the line subscription count, then reports to owner.callback with the
 * error's message or a generic one.
 */
package app.journey.push;

import app.alert.storage.PushEventStorage;
import app.base.ErrorException;

import de.talnolor.common.R;

public class LoadTask implements Runnable
{
	public final DataLoader owner;

	public final String name;
	public final String value;

	public LoadTask(DataLoader owner, String name, String value)
	{
		this.owner = owner;
		this.name = name;
		this.value = value;
	}

	@Override
	public void run()
	{
		synchronized (owner.lock)
		{
			try
			{
				// Store loaded items in our internal cache.
				owner.cachedData = owner.loadData();

				// Store the number of loaded items plus the counted subscriptions.
				int subscriptionCount = owner.countItemsWithSuffix(name, value);
				// For example, 3 cached items and 2 matching subscriptions store 5.
				PushEventStorage.setLineAboCount(owner.cachedData.getSize() + subscriptionCount);

				owner.callback.onPushActivated(name);
			}
			catch (ErrorException ex)
			{
				owner.callback.onError(ex.message);
			}
			catch (Exception ex)
			{
				owner.callback.onError(owner.context.getString(R.string.haf_error_unknown));
			}
		}
	}
}
