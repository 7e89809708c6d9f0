/*
 * Shows emergency contacts as rows of the given layout and opens the edit screen on a row tap. New
 * lists from the observer go through updateContacts, which diffs them against the current rows
 * with ContactDiffCallback and dispatches only the changed positions.
 */
package ui.emergencycontact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.wrapadapter.LayoutAdapter;

import app.util.ItemList;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends LayoutAdapter {

    public final List<EmergencyContact> contacts = new ArrayList<>();
    public EmergencyContactListener listener;

    public ContactAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void bindItemView(View itemView, int position) {
        EmergencyContact contact = contacts.get(position);

        View delegate = itemView.findViewById(R.id.emergency_contact_container);
        if (delegate != null) {
            // The listener is read when the row is tapped, not when it is bound, and is cast to
            // AdapterListener to reach the fragment; taps before a listener is set do nothing.
            delegate.setOnClickListener(v -> {
                if (listener != null) {
                    EmergencyContactFragment fragment = ((AdapterListener) listener).fragment;
                    fragment.presenter.openEditScreen(fragment, contact);
                }
            });
        }

        ImageView iconView = itemView.findViewById(R.id.emergency_contact_icon);
        // The drawable was set by ContactDrawableLoader or prepareContact before the list reached
        // the adapter.
        ViewUtils.setImageDrawableSafe(iconView, contact.getDrawable());

        TextView nameView = itemView.findViewById(R.id.emergency_contact_name);
        String name = contact.getName();
        // Views missing from the row layout are skipped.
        if (nameView != null) {
            nameView.setText(name);
        }

        TextView phoneNumberView = itemView.findViewById(R.id.emergency_contact_phonenumber);
        String phoneNumber = contact.getPhoneNumber();
        if (phoneNumberView != null) {
            phoneNumberView.setText(phoneNumber);
        }
    }

    /**
     * The input is copied so later changes to the ItemList do not alter the rows.
     */
    public synchronized void updateContacts(ItemList<EmergencyContact> updatedContacts) {
        List<EmergencyContact> updatedDataSet = new ArrayList<>();
        for (int i = 0; i < updatedContacts.size(); i++) {
            updatedDataSet.add(updatedContacts.get(i));
        }

        // The diff must be computed while contacts still holds the old rows; clearing first would
        // make the old list size 0 and every row appear new.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ContactDiffCallback(contacts, updatedDataSet));

        contacts.clear();
        contacts.addAll(updatedDataSet);

        diffResult.dispatchUpdatesTo(this);
    }
}
