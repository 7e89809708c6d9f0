/*
 * Reports a background sync: start, then success or an error message.
 */
package app.journey.push;

public interface SyncCallback
{
	public void onStart();
	public void onSuccess();
	public void onError(CharSequence message);
}
