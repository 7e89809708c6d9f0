/*
 * Lists the known push channels, leaving out the device's own channel, and lets the user rename
 * that own channel. The constructor loads all channels and the own channel, which is keyed by the
 * push registration id, and builds the list adapter. onCreateView inflates the layout once and
 * wires up the list, the name field and the save button. Saving asks for a user confirmation, then
 * updates, stores and saves the renamed channel before going back to the parent screen.
 */
package app.push.abo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ScreenHost;
import app.talnolor.hcihelper.HciHelper;
import app.permission2.DividerItemDecoration;
import app.push.PushInfo;
import app.push.ui.ChannelAdapter;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows editing selected notification channels
 */
public class ChannelEditScreen extends BaseFragment {

    /**
     * Holds every channel loaded in the constructor, including the own channel that the filter
     * removes from the adapter's list.
     */
    public List<PushInfo> channels;
    public ChannelAdapter adapter;
    public BaseFragment parentScreen;
    public ViewGroup container;
    public RecyclerView recyclerView;
    public EditText ownChannelEdit;
    public Button saveButton;
    /**
     * Own channel found for the registration id when the screen was built, or null if none is
     * stored. It decides which entry is hidden and what text the name field starts with.
     */
    public PushInfo currentChannel;

    /**
     * Handles the save button. An empty name only shows an error toast; any other name is applied
     * after the user confirms.
     */
    public class OwnChannelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (ownChannelEdit != null) {
                final String name = ownChannelEdit.getText().toString();
                if (!name.isEmpty()) {
                    HciHelper.confirmUserAgreement(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            // The own channel is loaded again at confirmation time instead of
                            // reusing currentChannel. If none is stored, nothing is renamed, but
                            // the keyboard is still hidden and the parent screen is still shown.
                            PushInfo currentChannelOnRail = HciHelper.loadChannel(PushRegistrationHandler.getInstance().getRegistrationId(ChannelEditScreen.this.getContext()));
                            if (currentChannelOnRail != null) {
                                try {
                                    currentChannelOnRail.setName(name);
                                    // The channel returned by updateChannel replaces the local
                                    // copy, and that returned channel is the one that gets stored
                                    // and saved.
                                    currentChannelOnRail =
                                            HciHelper.updateChannel(ChannelEditScreen.this.getContext(), PushRegistrationHandler.getInstance().getRegistrationId(ChannelEditScreen.this.getContext()), currentChannelOnRail, true);
                                    // store the changed channel
                                    HciHelper.storeChannel(PushRegistrationHandler.getInstance().getRegistrationId(ChannelEditScreen.this.getContext()), currentChannelOnRail);
                                    HciHelper.saveChannel(ChannelEditScreen.this.getContext(), currentChannelOnRail);
                                } catch (Exception e) {
                                    // A failure in updating, storing or saving shows its message
                                    // and returns early, so the user stays on this screen with the
                                    // typed name still in the field.
                                    Toast.makeText(ChannelEditScreen.this.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            AppUtils.hideKeyboard(ChannelEditScreen.this.getContext(), ChannelEditScreen.this.container);
                            ChannelEditScreen.this.talnolorContext.getNavigationStack().pushScreen(ChannelEditScreen.this.parentScreen, null, 9);
                        }
                    });
                } else {
                    Toast.makeText(ChannelEditScreen.this.getContext(), ChannelEditScreen.this.getString(R.string.haf_error_push_channel_name), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Create a new selection screen
     *
     * @param parent Previous screen
     */
    public ChannelEditScreen(ScreenHost screenFactory, BaseFragment parent) {
        super(screenFactory);
        this.parentScreen = parent;

        Context context = screenFactory.getContext();
        channels = HciHelper.getPushChannels(context);
        currentChannel = HciHelper.loadChannel(PushRegistrationHandler.getInstance().getRegistrationId(getContext()));
        // we do not want to see our own channel in the list
        List<app.push.center.PushInfo> channelsFiltered = new ArrayList<>();
        // Each channel whose id differs from the own channel's id is copied into the list model
        // the adapter uses; with no own channel, all are kept. Example: channels A, B and C with
        // own channel B give a list of A and C.
        for (PushInfo channel : channels) {
            if (currentChannel == null || !channel.getId().equals(currentChannel.getId())) {
                channelsFiltered.add(new app.push.center.PushInfo(
                        channel.getName(),
                        channel.getType().name(),
                        channel.getDescription(),
                        channel.isActive(),
                        channel.getId()
                ));
            }
        }

        adapter = new ChannelAdapter(context, channelsFiltered);
        // The lambda reads container only when it runs, not now, so it sees the view assigned
        // later in onCreateView.
        this.scheduleAction(parent, () -> AppUtils.hideKeyboard(getContext(), container));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then returned again on later calls. This keeps the
        // list, the field and the button state, and attaches the save listener only once.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_channels, container, false);

            recyclerView = this.container.findViewById(R.id.push_recyclerview_channels);
            ownChannelEdit = this.container.findViewById(R.id.push_edit_own_channel);
            saveButton = this.container.findViewById(R.id.push_channels_save);
            if (recyclerView != null) {
                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                llm.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(llm);
                recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), de.talnolor.style.R.drawable.haf_divider_indent_big));
                recyclerView.setAdapter(adapter);
            }
            // Shows a placeholder text when no own channel is known.
            ViewUtils.setText(ownChannelEdit, currentChannel != null ? currentChannel.getName() : getString(R.string.haf_unknown));
            if (saveButton != null) {
                saveButton.setOnClickListener(new OwnChannelClickListener());
            }
        }
        return this.container;
    }
}
