/*
 * Lets the user tick which notification channels a subscription should use. The constructor keeps
 * the subscription and the parent screen and prepares an empty checkbox list. onCreateView fills
 * that list through a helper while building the layout. The accept button then passes the screen
 * to a listener that reads the boxes back into the subscription's tags, matching boxes to channels
 * by position.
 */
package app.push.abo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.push.PushAbo;
import app.ui.BaseFragment;

import de.talnolor.common.R;

import java.util.List;
import java.util.Vector;

/**
 * Select push notification channels.
 */
public class PushChannelsScreen extends BaseFragment {
    public PushAbo channelSettings;
    public BaseFragment parentScreen;
    /**
     * Filled by the checkbox helper in onCreateView and read by index in ChannelSaveClickListener.
     */
    public Vector<CheckBox> checkBoxes;
    public ViewGroup checkboxesContainer;
    public Button acceptButton;

    /**
     * Create a new selection screen
     *
     * @param parent          The previous screen
     * @param channelSettings Selection to change
     */
    public PushChannelsScreen(ScreenHost screenHost, BaseFragment parent, PushAbo channelSettings) {
        super(screenHost);

        this.parentScreen = parent;
        this.channelSettings = channelSettings;
        checkBoxes = new Vector<>();

        setTitle(this.getContext().getString(R.string.haf_push_channels));

        requestMenuSetup();
        this.scheduleShow(this.parentScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        checkboxesContainer = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false);

        acceptButton = checkboxesContainer.findViewById(R.id.accept_button);
        acceptButton.setVisibility(View.VISIBLE);
        acceptButton.setText(R.string.haf_accept);

        TextView description = checkboxesContainer.findViewById(R.id.checkboxes_header_text);
        description.setText(this.getContext().getResources().getString(R.string.haf_push_channels_description));

        LinearLayout checkboxLayout = checkboxesContainer.findViewById(R.id.checkboxes_container);

        // The accept button is passed to the helper as well as the list, before the rule below may
        // change its enabled state.
        UiHelpers.addChannelCheckboxes(getContext(), checkboxLayout, channelSettings, checkBoxes, acceptButton);

        // When this flag is set, accept is enabled only if the subscription already has at least
        // one tag. With an empty tag list the button starts out disabled.
        if (AppConfig.instance.isPushChannelsDisabled()) {
            List<String> channels = channelSettings.getTags();
            acceptButton.setEnabled(channels.size() > 0);
        }

        acceptButton.setOnClickListener(new ChannelSaveClickListener(this));

        return checkboxesContainer;
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }
}
