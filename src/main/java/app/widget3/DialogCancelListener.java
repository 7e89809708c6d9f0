package app.widget3;

import android.content.DialogInterface;

import app.http.Cancellable;

/*
 * An utility class to associate with a dialog so closing the dialog will cancel the related task.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	private final Cancellable owner;

	/**
	 * Cancels the owner task whenever the dialog is cancelled, for example by back press.
	 */
	public DialogCancelListener(Cancellable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		owner.cancel();
	}
}
