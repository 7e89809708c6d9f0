/*
 * Shows the messages received for one stored push subscription, identified by a key. onAttach
 * loads the subscription from storage, creates the ConnectionAlertViewModel once, and sets the
 * title and the edit menu action. onCreateView binds the header texts, option descriptions,
 * buttons and message list to the view model's LiveData. markResumed reloads the items and
 * registers a local broadcast receiver for UI update intents, and markPaused unregisters it, so
 * the two must stay paired. The fragment implements the view model's host interface, and its
 * navigation methods push detail, overview, trip and editor screens onto the navigation stack.
 */
package app.push.abo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.alert.storage.PushEventStorage;
import app.base.AppConfig;
import app.base.ScreenHost;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.details2.ConnectionOverviewScreen;
import app.connection.request.JourneyRequest;
import app.connection.request.SearchController;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.PushAbo;
import app.push.center.ConnectionAlertViewModel;
import app.push.ui.MessageAdapter;
import app.ui.BaseFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.OptionDescriptionView;

import androidx.lifecycle.Transformations;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class PushMessageListFragment extends BaseDialogController implements ConnectionAlertViewModel.ConnectionAlertHost {

    public BaseFragment parentScreen;
    /**
     * Used both to load the subscription from PushEventStorage and to build the view model.
     */
    public String connectionKey;
    /**
     * Reloaded on every attach; it is null when nothing is stored under the key, and the type
     * switches treat that as type 0.
     */
    public PushAbo connection;
    public ConnectionAlertViewModel viewModel;

    public View rootView;

    public Button detailsButton;
    public Button alternativesButton;

    public PushMessageListFragment(ScreenHost flowController, BaseFragment parent, String connectionKey) {
        super(flowController, parent);
        parentScreen = parent;
        this.connectionKey = connectionKey;
    }

    public void openSubscriptionScreen() {
        // Pushes the parent screen back with code 9, unlike the code 7 used for the screens opened
        // from here.
        talnolorContext.getNavigationStack().pushScreen(parentScreen, null, 9);
    }

    @SuppressLint("SwitchIntDef")
    public final void editSubscription() {
        // A null subscription maps to 0, which no case matches, so nothing opens. Types 1 and 2
        // open the subscription editor, 3 the interval dialog and 4 the region channel list.
        int type = connection != null ? connection.getType() : 0;
        switch (type) {
            case 1:
            case 2:
                // Copied into a local before posting, so the runnable works on the subscription
                // current at call time even if onAttach later replaces the field.
                final PushAbo tmpSub = connection;
                // Posted to the handler, so the screen is built and pushed on a later pass of its
                // queue rather than inside this call.
                handler.post((Runnable) () -> {
                    SubscriptionEditScreen screen = new SubscriptionEditScreen(talnolorContext, tmpSub,
                            false, PushMessageListFragment.this,
                            dialog -> { dialog.handleBack();
                                viewModel.loadItems(); } );
                    talnolorContext.getNavigationStack().pushScreen(screen, PushMessageListFragment.this, 7);
                });
                break;
            case 3:
                final PushAbo tmpInterval = connection;
                handler.post((Runnable) () -> {
                    PushIntervalDialog dialog = new PushIntervalDialog(talnolorContext, tmpInterval,
                            false, PushMessageListFragment.this,
                            finishedDialog -> { finishedDialog.handleBack();
                                viewModel.loadItems(); } );
                    talnolorContext.getNavigationStack().pushScreen(dialog, PushMessageListFragment.this, 7);
                });
                break;
            case 4:
                final PushAbo tmpChannel = connection;
                handler.post((Runnable) () -> {
                    PushRegionChannelsScreen screen = new PushRegionChannelsScreen(talnolorContext, PushMessageListFragment.this, tmpChannel);
                    talnolorContext.getNavigationStack().pushScreen(screen, PushMessageListFragment.this, 7);
                });
                break;
        }
    }

    public void showPushDetails(PushAbo pushConn, JourneyRequest request) {
        boolean useSot = MainConfig.instance.isPushAlternativesUseSot();
        // The SOT flag comes from MainConfig; the request is set on the screen before it is
        // pushed.
        ConnectionOverviewScreen screen = new ConnectionOverviewScreen(this, pushConn, useSot);
        screen.setRequest(request);
        talnolorContext.getNavigationStack().pushScreen(screen, this, 7);
    }


    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Read from storage on each attach, so the screen reflects whatever is currently stored
        // under the key.
        connection = PushEventStorage.loadEvent(ctx, connectionKey);

        // Created only once and reused across reattachments, so its LiveData and receiver field
        // survive.
        if (viewModel == null) {
            viewModel = new ConnectionAlertViewModel(ctx, connectionKey, this);
        }

        // Type 3 gets the interval title and type 2 the connection title; anything else, including
        // a missing subscription, gets the generic title.
        int type = connection != null ? connection.getType() : 0;
        int title = 0;
        switch (type) {
            case 3:
                title = R.string.haf_title_push_messages_intervall;
                break;

            case 2:
                title = R.string.haf_title_push_messages_connection;
                break;

            default:
                title = R.string.haf_text_push_messages;
                break;
        }
        setTitle(ctx.getString(title));

        // The parent screen and a callback that dismisses the view model are passed to
        // scheduleAction.
        scheduleAction(parentScreen, () -> {
            viewModel.dismiss();
        });

        requestMenuSetup();
        // Added when a subscription exists and isn't type 2, or whenever push is disabled in
        // config. Example with push enabled: type 3 gets the action, while type 2 or a null
        // subscription does not.
        if ((connection != null && connection.getType() != 2)
                || !AppConfig.instance.isPushEnabled()) {
            addMenuAction(R.string.haf_text_push_edit, 0, this::editSubscription);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // viewModel must already exist, since onAttach creates it; views the layout may omit are
        // null-checked before binding.
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_message_list, container, false);

        detailsButton = rootView.findViewById(R.id.btn_push_msg_details);
        alternativesButton = rootView.findViewById(R.id.btn_push_msg_alternatives);

        bindTitle(rootView.findViewById(R.id.container_push_msg_header), viewModel.alertText);

        ImageView typeImageView = rootView.findViewById(R.id.image_push_msg_subscr_type);
        MutableLiveData<Drawable> icon = viewModel.icon;
        if (typeImageView != null) {
            UiHelpers.bindImage(typeImageView, this, icon);
        }

        TextView departureView = rootView.findViewById(R.id.text_push_msg_departure);
        MutableLiveData<CharSequence> headline = viewModel.headline;
        if (departureView != null) {
            UiHelpers.bindText(departureView, this, headline);
        }

        TextView arrivalView = rootView.findViewById(R.id.text_push_msg_arrival);
        MutableLiveData<CharSequence> subtitle = viewModel.subtitle;
        if (arrivalView != null) {
            UiHelpers.bindText(arrivalView, this, subtitle);
        }

        TextView subView = rootView.findViewById(R.id.text_push_msg_sub);
        MutableLiveData<CharSequence> description = viewModel.description;
        if (subView != null) {
            UiHelpers.bindText(subView, this, description);
        }

        // The sub text's visibility is recomputed from hasDetails whenever description changes.
        LiveData<Boolean> hasSub = Transformations.map(viewModel.description, ConnectionAlertViewModel::hasDetails);
        if (subView != null) {
            UiHelpers.bindVisibility(subView, this, hasSub);
        }

        // flagView, optionView and listView are used without null checks, so the layout must
        // contain them.
        OptionDescriptionView flagView = rootView.findViewById(R.id.flag_description);
        viewModel.details.observe(this, t -> flagView.setDescriptionText(t));

        LiveData<Boolean> hasFlags = Transformations.map(viewModel.details, ConnectionAlertViewModel::hasHeadline);
        UiHelpers.bindVisibility(flagView, this, hasFlags);

        OptionDescriptionView optionView = rootView.findViewById(R.id.options_description);
        viewModel.optionDescription.observe(this, t -> optionView.setDescriptionText(t));

        LiveData<Boolean> hasOptions = Transformations.map(viewModel.optionDescription, ConnectionAlertViewModel::hasSubtitle);
        UiHelpers.bindVisibility(optionView, this, hasOptions);

        TextView statusView = rootView.findViewById(R.id.text_push_msg_status);
        MutableLiveData<CharSequence> status = viewModel.alertMessage;
        if (statusView != null) {
            UiHelpers.bindText(statusView, this, status);
        }

        LiveData<Boolean> hasStatus = Transformations.map(viewModel.alertMessage, ConnectionAlertViewModel::hasDescription);
        if (statusView != null) {
            UiHelpers.bindVisibility(statusView, this, hasStatus);
        }

        View noItems = rootView.findViewById(R.id.text_push_messages_empty);
        // The empty-state view is visible exactly when the item list is empty, and this is
        // recomputed on each list change.
        LiveData<Boolean> isEmpty = Transformations.map(viewModel.items, List::isEmpty);
        if (noItems != null) {
            UiHelpers.bindVisibility(noItems, this, isEmpty);
        }

        if (detailsButton != null) {
            UiHelpers.bindVisibility(detailsButton, this, viewModel.showDetailsButton);
        }
        if (alternativesButton != null) {
            UiHelpers.bindVisibility(alternativesButton, this, viewModel.showAlternativesButton);
        }

        View divider = rootView.findViewById(R.id.divider_push_msg_buttons);
        LiveData<Boolean> showButtons = viewModel.showButtons;
        if (divider != null) {
            UiHelpers.bindVisibility(divider, this, showButtons);
        }

        MessageAdapter adapter = new MessageAdapter();
        // Each new list from viewModel.items goes to submitList, so the adapter's contents follow
        // that LiveData alone.
        viewModel.items.observe(this, adapter::submitList);

        RecyclerView listView = rootView.findViewById(R.id.list_push_messages);
        listView.setAdapter(adapter);

        detailsButton.setOnClickListener(btn -> viewModel.openConnection());
        alternativesButton.setOnClickListener(btn -> {
            ConnectionAlertViewModel model = viewModel;
            // Reloads the subscription by the view model's session id at click time instead of
            // using the field; if nothing is stored, the click does nothing.
            PushAbo alertConnection = PushEventStorage.loadEvent(model.context, model.sessionId);
            if (alertConnection != null) {
                // The callback hands the loaded result back to the view model to display.
                UiHelpers.requestAlternatives(model.context, alertConnection, result -> {
                    model.showLoadedConnection(result);
                });
            }
        });

        return rootView;
    }

    @Override
    public void markPaused() {
        resumed = false;
        ConnectionAlertViewModel model = viewModel;
        // Undoes the registration made in markResumed and clears the field, so the next resume
        // registers a fresh receiver; the view model is then dismissed.
        LocalBroadcastManager.getInstance(model.context).unregisterReceiver(model.receiver);
        model.receiver = null;
        viewModel.dismiss();
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Tracking is skipped when there is no subscription; types 2 and 3 get their own screen
        // names, and every other type gets the generic one.
        if (connection != null) {
            String screen = "pushcenter-messages";
            switch (connection.getType()) {
                case 2:
                    screen = "pushcenter-tripalarm-messages";
                    break;

                case 3:
                    screen = "pushcenter-commuteralarm-messages";
                    break;
            }
            Webbug.trackScreen(requireActivity(), screen);
        }
        // Reloaded on each resume, so the list includes messages stored while the screen was
        // paused.
        viewModel.loadItems();
        ConnectionAlertViewModel model = viewModel;
        // register for UI updates from incoming notifications
        if (model.receiver == null) {
            // The null check prevents a second registration if resume runs twice without a pause;
            // the receiver is an inner instance bound to this view model.
            model.receiver = model.new ConnectionAlertUpdateReceiver();
            LocalBroadcastManager.getInstance(model.context).registerReceiver(model.receiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }
    }

    public void showTripSelection(Connection tripConn, ConnectionList connList, SearchController controller) {
        // Opens the detail screen for the chosen trip and passes the current subscription along.
        ConnectionDetailScreen details = new ConnectionDetailScreen(talnolorContext, this, tripConn, connList, controller, false, connection);
        talnolorContext.getNavigationStack().pushScreen(details, PushMessageListFragment.this, 7);
    }

}
