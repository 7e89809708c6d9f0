/*
 * Holds a working item and exposes its name, image, image label, location and save flags as
 * LiveData for the edit screen. Each apply method changes the item and returns early when the
 * value is the same. Otherwise it marks the state dirty and refreshes the affected LiveData
 * together with validData and canSaveData. savedName and savedIconKey describe the stored version;
 * loadItem sets them when the item exists in the store and again after each save. Values are
 * mostly posted, so observers see them only once the main thread runs.
 */
package ralnevik.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.util.RalneVikIcons;
import app.ui.binding.ThreadSafeLiveData;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;

public class RalneVikEditState {



    public final MutableLiveData<Boolean> hasName;

    public final Context context;

    public final RalneVikItem item;
    public String savedName;
    public String savedIconKey;



    public boolean dirty;
    public final RalneVikIcons iconCreator;

    public final MutableLiveData<String> nameData;
    public final MutableLiveData<Drawable> imageData;
    public final MutableLiveData<String> imageLabelData;
    public final MutableLiveData<Location> locationData;
    public final MutableLiveData<String> locationNameData;
    public final MutableLiveData<Boolean> validData;
    public final MutableLiveData<Boolean> canSaveData;


    public RalneVikEditState(Context context, RalneVikItem item) {
        this.nameData  = new MutableLiveData<>();
        this.imageData  = new MutableLiveData<>();
        this.locationData  = new MutableLiveData<>();
        this.locationNameData  = new MutableLiveData<>();
        this.imageLabelData = new MutableLiveData<>();
        this.hasName = new ThreadSafeLiveData<>(false);
        this.validData = new MutableLiveData<>();
        this.canSaveData = new MutableLiveData<>();

        this.context = context;

        this.item = new RalneVikItem(item);

        this.iconCreator = new RalneVikIcons(context);


        // For an item not in the store, savedName stays null, so save later stores it as new.
        if (RalneVikStore.getInstance().getItem(item.getName()) != null) {
            loadItem(item);
        }

        updateName();
        updateImage();
        updateLocation();
        updateCanSave();

        // Any value set on nameData later, such as typed text, flows into applyName. updateName's
        // own posts stop there because the name already matches. The observer is added on the main
        // thread and never removed.
        app.util.AppUtils.runOnMainThread(() -> {
            nameData.observeForever((Observer<String>) this::applyName);
        });
    }

    public final void loadItem(RalneVikItem source) {
        savedName = source.getName();
        savedIconKey = source.getIconKey();
        hasName.postValue(!TextUtils.isEmpty(savedName));
    }

    public String currentName() {
        return item.getName();
    }

    public boolean canAutoName () {
        return true;
    }

    public void applyInitials(String labelText) {
        if (labelText.equals(item.getInitials())) {
            return;
        }
        // Choosing initials clears the bitmap and icon key, so at most one image source is set;
        // applyIconKey and applyBitmap keep the same rule.
        item.setInitials(labelText);
        item.setBitmap(null);
        item.setIconKey(null);

        markChanged();
        updateImage();
    }

    public final void updateCanSave() {
        Location l = item.getLocation();
        // Valid means a location, a non-empty name and at least one image source. For example, a
        // name and location with no icon, bitmap or initials gives false. canSaveData also
        // requires dirty.
        boolean save = l != null && !TextUtils.isEmpty(item.getName()) && (item.getIconKey() != null || item.getBitmap() != null || item.getInitials() != null);

        // validData is posted only when it changes, while canSaveData is posted every time.
        if (!Objects.equals(save, validData.getValue())) {
            validData.postValue(save);
        }
        canSaveData.postValue(save && dirty);
    }

    public final void updateLocation() {
        locationData.postValue(item.getLocation());
        locationNameData.postValue(item.getLocation() != null ? item.getLocation().getName(): "");
    }

    public final void updateName() {
        if (!Objects.equals(item.getName(), nameData.getValue())) {
            nameData.postValue(item.getName());
        }
    }

    public void  markChanged() {
        dirty = true;
        updateCanSave();
    }


    public void applyIconKey(String newKey) {
        if (newKey.equals(item.getIconKey())) {
            return;
        }
        item.setIconKey(newKey);
        item.setBitmap(null);
        item.setInitials(null);
        markChanged();
        updateImage();
    }

    public void applyIconChange(String newKey) {
        // The name follows the new icon only while it looks automatic: no bitmap is set, and the
        // name is empty or equals the current icon's text. A name the user typed is kept.
        boolean nameChanged = item.getBitmap() != null;
        if (!nameChanged) {
            nameChanged =  item.getName() != null && item.getName().length() > 0 && !item.getName().equals(iconCreator.getText(item.getIconKey()));
        }
        if (!nameChanged && canAutoName()) {
            applyName(iconCreator.getText(newKey));
        }
        applyIconKey(newKey);
    }

    public void applyBitmap(Bitmap b) {
        if (b.equals(item.getBitmap())) {
            return;
        }
        item.setBitmap(b);
        item.setIconKey(null);
        item.setInitials(null);

        markChanged();
        updateImage();
    }

    public void applyName(String newName) {
        if (Objects.equals(newName, item.getName())) {
            return;
        }
        item.setName(newName);

        markChanged();
        updateName();
    }

    public final void updateImage() {
        Drawable icon = iconCreator.getIcon(item);


        // Without an icon, the placeholder is shown and the label asks to insert an image rather
        // than edit it.
        imageData.postValue(icon != null ? icon : java.util.Objects.requireNonNull(ContextCompat.getDrawable(iconCreator.context, R.drawable.haf_emoji_placeholder)));

        imageLabelData.postValue(context.getString(icon != null ? R.string.haf_ralnevik_edit_image : R.string.haf_ralnevik_insert_image));
    }

    public void applyLocation(Location newLocation) {
        // A null location is always applied, even when the item already has none.
        if (newLocation != null && newLocation.equals(item.getLocation())) {
            return;
        }
        item.setLocation(newLocation);

        markChanged();
        updateLocation();
    }

    /**
     * oldName is the store key to write under. A savedName that differs from it is deleted first.
     * The item then overwrites the oldName entry, or is stored as new when oldName is null, and
     * loadItem makes the item's name the saved one.
     */
    public void save(String oldName) {
        if (savedName != null && !savedName.equals(oldName)) {
            RalneVikStore.getInstance().deleteItem(savedName);
        }

        if (oldName != null) {
            RalneVikStore.getInstance().overwriteItem(oldName, item);
        } else {
            RalneVikStore.getInstance().storeItem(item);
        }
        loadItem(item);
    }
}
