package ui.emergencycontact;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Helper class for providing a diffutil with lists to compare.
 */
public class ContactDiffCallback extends DiffUtil.Callback {
    public List<EmergencyContact> oldItems;
    public List<EmergencyContact> newItems;

    public ContactDiffCallback(List<EmergencyContact> oldItems, List<EmergencyContact> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    // size of the new list
    @Override
    public int getNewListSize() {
        // A null list counts as empty, so a diff against a missing list reports every row as
        // inserted or removed.
        return newItems != null ? newItems.size() : 0;
    }

    // size of the old list
    @Override
    public int getOldListSize() {
        return oldItems != null ? oldItems.size() : 0;
    }

    // same name, phone number and stored icon
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Both lists must be non-null here; only the size methods guard against null.
        EmergencyContact oldContact = oldItems.get(oldItemPosition);
        EmergencyContact newContact = newItems.get(newItemPosition);

        // The drawable itself is not compared; an icon change is seen only through a new storage
        // id.
        return oldContact.getName().contentEquals(newContact.getName())
                && oldContact.getPhoneNumber().contentEquals(newContact.getPhoneNumber())
                && oldContact.getBitmapStorageId() == newContact.getBitmapStorageId();
    }

    // same contact by uid
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        EmergencyContact oldContact = oldItems.get(oldItemPosition);
        EmergencyContact newContact = newItems.get(newItemPosition);

        // Rows with equal uid are the same item even if their content changed, so they are rebound
        // rather than moved.
        return oldContact.getUid() == newContact.getUid();
    }
}
