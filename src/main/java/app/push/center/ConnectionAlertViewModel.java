/*
 * Builds the display state for one stored push subscription, identified by sessionId. loadItems
 * reads the event from PushEventStorage and posts an icon, texts, a sorted item list and button
 * flags into LiveData. It then calls showAlertReason, which combines the cached texts with a
 * reason message into alertText. Tapping an item calls openConnection, which either shows details
 * at once (type 3) or starts a JourneyDetailLoader behind a cancelable loading dialog (type 2),
 * with ConnectionAlertLoadCallback handling the result. The host is cast to
 * PushMessageListFragment or BaseDialogController depending on the path, so it must be both, and
 * every LiveData write uses postValue, so these methods may run off the main thread.
 */
package app.push.center;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.journey.push.JourneyDetailLoader;
import app.alert.storage.PushEventStorage;
import app.base.AppConfig;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.PushAbo;
import app.push.ConnectionList;
import app.push.DateTime;
import app.connection.request.JourneyRequest;
import app.connection.request.SearchController;
import app.push.abo.BaseDialogController;
import app.push.abo.PushMessageListFragment;
import app.util.ConnectionOptionsSummary;
import app.ui.binding.CombinedBooleanLiveData;

import de.talnolor.common.R;
import de.talnolor.ui.view.OptionDescriptionView;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectionAlertViewModel {
    public String sessionId;
    public Context context;
    /**
     * Only a marker type here; openConnection, loadItems and the callbacks cast it to
     * PushMessageListFragment or BaseDialogController and throw ClassCastException if it is
     * neither.
     */
    public ConnectionAlertHost host;
    public ConnectionAlertUpdateReceiver receiver;

    public ConnectionAlertViewModel(Context context, String sessionId, ConnectionAlertHost host) {
        this.context = context;
        this.sessionId = sessionId;
        this.host = host;
    }

    public MutableLiveData<String> alertText = new MutableLiveData<>();
    public MutableLiveData<Drawable> icon = new MutableLiveData<>();

    public MutableLiveData<CharSequence> headline = new MutableLiveData<>();

    public MutableLiveData<CharSequence> subtitle  = new MutableLiveData<>();
    public MutableLiveData<CharSequence> description = new MutableLiveData<>();
    /**
     * Copies of the last values posted to headline, subtitle and description. postValue delivers
     * later, so getValue could still return the old text; showAlertReason reads these instead.
     * They are volatile because they may be written and read on different threads.
     */
    private volatile CharSequence postedHeadline, postedSubtitle, postedDescription;
    public MutableLiveData<CharSequence> details = new MutableLiveData<>();
    public MutableLiveData<CharSequence> optionDescription = new MutableLiveData<>();

    /**
     * Each of these static checks returns true only for a non-null, non-empty sequence; null and
     * an empty string both give false.
     */
    public static Boolean hasSubtitle(CharSequence charSequence) {
        return !TextUtils.isEmpty(charSequence);
    }
    public static Boolean hasDescription(CharSequence charSequence) {
        return !TextUtils.isEmpty(charSequence);
    }
    public static Boolean hasDetails(CharSequence charSequence) {
        return !TextUtils.isEmpty(charSequence);
    }


    public MutableLiveData<CharSequence> alertMessage = new MutableLiveData<>();
    public MutableLiveData<List<PushMessageItem>> items = new MutableLiveData<>();

    public static Boolean hasHeadline(CharSequence charSequence) {
        return !TextUtils.isEmpty(charSequence);
    }

    public MutableLiveData<Boolean> showDetailsButton = new MutableLiveData<>();
    public MutableLiveData<Boolean> showAlternativesButton = new MutableLiveData<>();

    /**
     * Derived from both button flags, so observers see a change whenever either of them is posted.
     */
    public final LiveData<Boolean> showButtons = new CombinedBooleanLiveData(showDetailsButton, showAlternativesButton);

    /**
     * Maps a reason code to a localized message and posts it, or posts null for a null or
     * unrecognised code. It then rebuilds alertText from the cached headline, subtitle and
     * description plus that message. For example, "EXPIRED" with a null cached subtitle formats
     * headline, "", description and the expired text.
     */
    public final void showAlertReason(String reason) {
        // The message is kept in a local because alertMessage.postValue is asynchronous and cannot
        // be read back reliably.
        CharSequence message = null;
        if (reason == null) {
            alertMessage.postValue(message = (CharSequence) null);
        } else {
            switch (reason) {
                case "NOT_MATCHING":
                    alertMessage.postValue(message = context.getString(R.string.haf_push_not_matching));
                    break;

                case "DEACTIVATED_BY_USER":
                    alertMessage.postValue(message = context.getString(R.string.haf_push_deactivated_by_user));
                    break;

                case "EXPIRED":
                    alertMessage.postValue(message = context.getString(R.string.haf_push_expired));
                    break;

                case "INVALID":
                    alertMessage.postValue(message = context.getString(R.string.haf_push_invalid));
                    break;

                case "SNOOZED_TODAY":
                    alertMessage.postValue(message = context.getString(R.string.haf_push_snoozed_today));
                    break;
                default:
                    alertMessage.postValue(message = (CharSequence) null);
            }
        }
        // Each volatile field is read once into a local, so the null check and the value passed to
        // the formatter come from the same read.
        CharSequence headlineCharSequence = postedHeadline;
        CharSequence subtitleCharSequence = postedSubtitle;
        CharSequence descriptionCharSequence = postedDescription;
        CharSequence alertMessageCharSequence = message;
        // The four format arguments are always passed in the order headline, subtitle,
        // description, message, with null replaced by an empty string.
        alertText.postValue(context.getString(de.talnolor.android.R.string.haf_descr_push_connection_alert,
                headlineCharSequence == null ? "" : headlineCharSequence,
                subtitleCharSequence == null ? "" : subtitleCharSequence,
                descriptionCharSequence == null ? "" : descriptionCharSequence,
                alertMessageCharSequence == null ? "" : alertMessageCharSequence
                ));
    }

    /**
     * The event is reloaded from storage on every call; nothing happens if it is missing or its
     * type is neither 2 nor 3.
     */
    public void openConnection() {
        // Load Connection Details
        PushAbo push = PushEventStorage.loadEvent(context, sessionId);
        if (push != null) {
            if (push.getType() == 3) {
                // For type 3, the request date is moved to the next occurrence after the current
                // time before the details are shown.
                final DateTime now = new DateTime();
                final DateTime date = push.getNextOccurrence(now);

                final JourneyRequest request = push.getRequest();
                request.setDateTime(date, false);

                // updateTimestamp, which dismiss also calls, returns the value that becomes the
                // event's validFrom.
                push.setValidFrom(PushEventStorage.updateTimestamp(context, sessionId));

                PushMessageListFragment fragment = (PushMessageListFragment) host;
                // The details screen is opened through the fragment's handler, so this method may
                // be called from any thread.
                fragment.handler.post(() -> fragment.showPushDetails(push, request));
            } else if (push.getType() == 2) {
                // For type 2, the loader is created first so that the dialog's cancel listener can
                // stop it.
                JourneyDetailLoader journeyDetailLoader = new JourneyDetailLoader(context, push);

                String message = context.getResources().getString(R.string.haf_push_load_connection);
                DialogInterface.OnCancelListener onCancelListener = new ConnectionAlertCancelListener(journeyDetailLoader);
                BaseDialogController controller = (BaseDialogController) host;
                // The loading dialog is shown on the controller's handler; cancelling it calls
                // cancel on the loader.
                controller.handler.post(() -> controller.showDialog(context, message, onCancelListener));

                // The callback dismisses the loading dialog and then opens the trip selection or
                // shows a failure toast.
                journeyDetailLoader.start(new ConnectionAlertLoadCallback());
            }
        }
    }

    public void loadItems() {
        // Load Connection Details
        PushAbo push = PushEventStorage.loadEvent(context, sessionId);
        // If the stored event no longer exists, the list is not built and the subscription screen
        // opens instead.
        if (push == null) {
            // Open subscription screen if push does not exist
            PushMessageListFragment fragment = (PushMessageListFragment) host;
            fragment.handler.post(() -> fragment.openSubscriptionScreen());
        } else {
            List<PushMessageItem> items = new ArrayList<>();
            // Builds one item per label index; the item's priority is whether isDayAllowed holds
            // for that index.
            for (int i = 0; i < push.getLabelCount(); i++) {
                DateTime request = push.getTimeList(i);
                boolean active = push.isDayAllowed(i);
                PushMessageItem item = new PushMessageItem(context);
                item.request = request;
                item.htmlText = push.getLabel(context, i);
                item.priority = active;
                item.action = new ConnectionAlertItemAction(push, sessionId);
                items.add(item);

            }

            icon.postValue(androidx.core.content.ContextCompat.getDrawable(context,
                    push.getType() == 3
                            ? de.talnolor.android.R.drawable.haf_ic_push_interval
                            : de.talnolor.android.R.drawable.haf_ic_connection));
            // The cached copies are assigned in the same expression as each post, so the
            // showAlertReason call below sees the new texts.
            headline.postValue(postedHeadline = push.getDisplayName());
            subtitle.postValue(postedSubtitle = push.getEndName());
            description.postValue(postedDescription = UiHelpers.describePushSchedule(context, push));
            // Details and option description are only filled for type 3; other types get null,
            // which hasDetails and similar checks treat as absent.
            details.postValue(push.getType() == 3 ? UiHelpers.joinSelectedTypeNames(context, push)
                    : null);
            optionDescription.postValue(
                    (push.getType() == 3)
                            ? OptionDescriptionView.getDescriptionText(new ConnectionOptionsSummary(context, push.getRequest()), context.getResources())
                            : null);
            // The event's getCustomerId value serves as the reason code. The call must follow the
            // three posts above, because it formats their cached values.
            showAlertReason(push.getCustomerId());
            // compareTo puts priority items first, then orders by the request's getMinutes value,
            // largest first.
            Collections.sort(items);
            this.items.postValue(items);
            // The details button shows for types 2 and 3 and the alternatives button only for type
            // 2. Both can be turned off by a settings flag that defaults to true.
            showDetailsButton.postValue(((push.getType() == 2)
                    || (push.getType() == 3))
                    && AppConfig.instance.settings.getBoolean("PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON",
                    true));
            showAlternativesButton.postValue((push.getType() == 2)
                    && AppConfig.instance.settings.getBoolean("PUSH_MESSAGE_LIST_SHOW_ALTERNATIVES_BUTTON",
                    true));
        }
    }

    /**
     * Dismisses this event.
     */
    public void dismiss() {
        // The timestamp is updated before the broadcast, so receivers that reload see the new
        // state.
        PushEventStorage.updateTimestamp(context, sessionId);

        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    /**
     * The action which will be performed by an item push.
     */
    public class ConnectionAlertItemAction implements PushMessageItem.PushMessageAction {

        public ConnectionAlertItemAction(PushAbo connection, String sessionId) {

        }

        @Override
        public void run() {
            // Runs the outer openConnection, which reloads the event by this view model's
            // sessionId.
            openConnection();
        }
    }

    public class ConnectionAlertLoadCallback implements JourneyDetailLoader.Listener {
        @Override
        public void onSuccess(Connection conn, ConnectionList connections,
                              SearchController controller, PushAbo sourceConnection) {
            ((BaseDialogController) host).dismissLoading();
            // Dismissing uses the BaseDialogController view of the host, while showing the trips
            // uses the fragment view, so both casts must succeed.
            PushMessageListFragment fragment = (PushMessageListFragment) host;
            fragment.handler.post(() -> fragment.showTripSelection(conn, connections, controller));
        }

        @Override
        public void onFailure() {
            ((BaseDialogController) host).dismissLoading();
            ((BaseDialogController) host).postToast(
                    context.getResources().getString(R.string.haf_push_load_failed));
        }
    }

    /**
     * Shows the push details for the given request.
     *
     * @param request the connection request
     */
    public void showLoadedConnection(JourneyRequest request) {
        // A null push is passed, so showPushDetails receives only the request.
        PushMessageListFragment fragment = (PushMessageListFragment) host;
        fragment.handler.post(() -> fragment.showPushDetails(null, request));
    }


    public class ConnectionAlertCancelListener implements DialogInterface.OnCancelListener {
        public final JourneyDetailLoader mJourneyDetailLoader;

        public ConnectionAlertCancelListener(JourneyDetailLoader journeyDetailLoader) {
            mJourneyDetailLoader = journeyDetailLoader;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the dialog, for example with back, stops the pending load so no callback
            // acts on a closed screen.
            mJourneyDetailLoader.cancel();
        }
    }

    public class ConnectionAlertUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an "sid" extra, or with another session's id, are ignored.
            String sid = intent.getStringExtra("sid");

            if (sid != null && sid.equals(sessionId)) {
                PushAbo push = PushEventStorage.loadEvent(context, sid);

                if (push != null) {
                    List<PushMessageItem> items = new ArrayList<>();
                    for (int index = 0; index < push.getLabelCount(); index++) {
                        DateTime request = push.getTimeList(index);
                        boolean active = push.isDayAllowed(index);
                        // Every entry is included, as in loadItems; active ones get priority.
                        PushMessageItem item = new PushMessageItem(ConnectionAlertViewModel.this.context);
                        item.request = request;
                        item.htmlText = push.getLabel(ConnectionAlertViewModel.this.context, index);
                        item.priority = active;
                        item.action = new ConnectionAlertItemAction(push, sid);
                        items.add(item);
                    }

                    // The current list is replaced by the freshly built, sorted one.
                    Collections.sort(items);
                    // The receiver updates only the list and the alert text; headline, subtitle
                    // and the button flags keep their earlier values.
                    ConnectionAlertViewModel.this.items.postValue(items);

                    // alertText is rebuilt with the texts cached by the last loadItems call.
                    showAlertReason(push.getCustomerId());
                }
            }

        }
    }

    /**
     * Declares no methods; callers cast the host to concrete screen types instead.
     */
    public interface ConnectionAlertHost {
    }
}
