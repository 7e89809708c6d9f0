/*
 * Writes the user's channel choice back into the subscription when accept is pressed. The channel
 * list is reloaded, each channel is paired with the checkbox at the same index, and the ids of the
 * ticked channels become the subscription's tags. The listener then returns to the parent screen.
 */
package app.push.abo;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import app.talnolor.hcihelper.HciHelper;
import app.push.PushAbo;
import app.push.PushInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Saves the selection of notification channels.
 */
public class ChannelSaveClickListener implements View.OnClickListener {
    public final PushChannelsScreen screen;

    /**
     * Listener executed when the user selects channels
     */
    public ChannelSaveClickListener(PushChannelsScreen screen) {
        this.screen = screen;
    }

    /**
     * Save channel selections
     *
     * @param v Not used
     */
    @Override
    public void onClick(View v) {
        Context context = screen.getContext();
        PushAbo channelSettings = screen.channelSettings;
        Vector<CheckBox> checkBoxes = screen.checkBoxes;

        List<PushInfo> channels = HciHelper.getPushChannels(context);
        List<String> checked = new ArrayList<>();
        // Requires at least as many checkboxes as channels, in the same order, or get(i) throws.
        // Example: channels A, B and C with boxes 0 and 2 ticked give the tags [id of A, id of C].
        for (int i = 0; i < channels.size(); i++) {
            PushInfo currentChannel = channels.get(i);
            CheckBox checkBoxView = checkBoxes.get(i);
            if (checkBoxView.isChecked()) {
                checked.add(currentChannel.getId());
            }
        }
        channelSettings.setTags(checked);
        screen.talnolorContext.getNavigationStack().pushScreen(screen.parentScreen, screen.parentScreen, 9);
    }
}
