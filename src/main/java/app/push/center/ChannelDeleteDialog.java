/*
 * Asks the user to confirm deleting push channels with a yes/no dialog. run() builds and shows an
 * AlertDialog, so it has to run on the main thread. Only the yes button hands the stored
 * controller and push info to a ChannelDeleteListener.
 */
package app.push.center;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

/**
 * Simple Dialog to ensure that the user does not accidentally delete its push channels.
 */
public class ChannelDeleteDialog implements Runnable
{
  public final ChannelDeleteContext controller;
  public final PushInfo pushInfo;

  public ChannelDeleteDialog(ChannelDeleteContext controller, PushInfo pushInfo)
  {
    this.controller = controller;
    this.pushInfo = pushInfo;
  }

  @Override
  public void run()
  {
    ChannelDeleteContext controller = this.controller;
    PushInfo pushInfo = this.pushInfo;
    AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
    String message = controller.context.getString(R.string.haf_push_confirm_channel_delete);
    builder.setMessage(message);
    // The no button has a null listener, so pressing it only closes the dialog.
    builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new ChannelDeleteListener(controller, pushInfo));
    builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
    builder.show();
  }
}
