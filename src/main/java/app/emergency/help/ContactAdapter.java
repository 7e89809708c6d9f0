/*
 * Renders the emergency contact rows of the help screen and turns taps into platform intents. For
 * each row, bindItemView wraps the contact in a ContactItem, copies the adapter-wide enabled flag
 * into it, fills in icon and name, and wires two click handlers. Both handlers reach the screen
 * through the adapter's action listener, which they cast to ErrorDialog. The SMS button opens a
 * messaging app prefilled with the current status message, the call button opens the dialer, and
 * when no app can take the intent an error popup is shown instead.
 */
package app.emergency.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.wrapadapter.LayoutAdapter;
import app.util.ItemList;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

/**
 * Adapter for the emergency contacts with buttons to send an SMS or to call.
 */
public class ContactAdapter extends LayoutAdapter {
    /**
     * Current contact list, replaced by ContactsObserver on each LiveData change; while it is null
     * the adapter shows no rows.
     */
    public ItemList<EmergencyContact> contacts;
    public ActionListener actionListener;
    /**
     * Mirrors the view-model's location-sent flag; only the SMS button and the SMS icon read it,
     * so the call button stays clickable either way.
     */
    public boolean enabled;

    public ContactAdapter() {
        super(R.layout.haf_view_get_help_contact);
    }

    @Override
    public void bindItemView(View view, int pos) {
        // A new item is built on every bind, so each rebind from notifyDataSetChanged picks up the
        // latest enabled flag.
        ContactItem item = new ContactItem(contacts.items.get(pos));
        item.enabled = enabled;
        item.listener = new ContactListenerAdapter(this);
        ImageView icon = (ImageView) view.findViewById(de.talnolor.common.R.id.emergency_contact_icon);
        icon.setImageDrawable(item.contact.getDrawable());
        TextView name = (TextView) view.findViewById(de.talnolor.common.R.id.emergency_contact_name);
        name.setText(item.contact.getName());

        View button = view.findViewById(de.talnolor.common.R.id.emergency_contact_button_sms);
        button.setEnabled(item.enabled);
        button.setOnClickListener(v -> {
            ContactItem.ContactListener listener = item.listener;
            if (listener != null) {
                String phoneNumber = item.contact.getPhoneNumber();
                // The handler does nothing when no action listener is set; otherwise the listener
                // must be an ErrorDialog, because the activity and the error popup are taken from
                // it.
                ActionListener callBack = ((ContactListenerAdapter)listener).adapter.actionListener;
                if(callBack != null) {
                    ErrorDialog errorDialog = (ErrorDialog) callBack;
                    // The SMS body is empty while the status message has no value yet; otherwise
                    // it is the text of the message, such as the filled-in location template.
                    String message = errorDialog.activity.viewModel.statusMessage.getValue() != null
                            ? errorDialog.activity.viewModel.statusMessage.getValue().toString()
                            : "";
                    try {
                        Context context = errorDialog.activity;
                        // A smsto: URI with SENDTO targets messaging apps, and the sms_body extra
                        // prefills the text.
                        Uri uri = Uri.parse("smsto:" + phoneNumber);
                        Intent intent = new Intent("android.intent.action.SENDTO", uri);
                        intent.putExtra("sms_body", message);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        errorDialog.showErrorMessage(de.talnolor.common.R.string.haf_emergency_no_sms_app);
                    }
                }
            }
        });

        View img = view.findViewById(de.talnolor.common.R.id.emergency_contact_icon_sms);
        img.setEnabled(item.enabled);
        view.findViewById(de.talnolor.common.R.id.emergency_contact_button_call).setOnClickListener(v -> {
            ContactItem.ContactListener listener = item.listener;
            if (listener != null) {
                String phoneNumber = item.contact.getPhoneNumber();
                ActionListener callBack = ((ContactListenerAdapter)listener).adapter.actionListener;
                if(callBack != null) {
                    ErrorDialog errorDialog = (ErrorDialog) callBack;
                    try {
                        Context context = errorDialog.activity;
                        // DIAL opens the dialer with the number filled in; the user still has to
                        // place the call.
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        errorDialog.showErrorMessage(de.talnolor.common.R.string.haf_emergency_no_phone_app);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until the first contact list arrives.
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * Marker type with no methods; the click handlers above cast it to ErrorDialog.
     */
    public interface ActionListener {}
}
