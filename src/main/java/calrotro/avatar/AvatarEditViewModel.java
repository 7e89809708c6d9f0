package calrotro.avatar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import app.calrotro.onboarding.PageStateSource;
import app.util.ImageUtils;
import app.ui.binding.ThreadSafeLiveData;

import androidx.arch.core.util.Function;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for using avatar API. Provide observers to arbitrary values being used on
 * controls throughout the whole activity / fragment in which the views will be constructed.
 */
public class AvatarEditViewModel extends ViewModel implements PageStateSource {

    public final MutableLiveData<Avatar> selectedAvatar = new MutableLiveData<>();
    public final MutableLiveData<Avatar> savedAvatar = new MutableLiveData<>();
    public final MutableLiveData<List<Avatar>> avatarList = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dirty = new ThreadSafeLiveData<>(false);
    // drawable of the selected avatar, shown as preview on the edit screen
    public final LiveData<Drawable> previewDrawable = androidx.lifecycle.Transformations.map(selectedAvatar, new Function<Avatar, Drawable>() {
        @Override
        public Drawable apply(Avatar avatar) {
            return avatar != null ? avatar.drawable : null;
        }
    });
    /**
     * Storage of the saved avatar name and image.
     */
    public AvatarStorage store;

    public AvatarEditViewModel(AvatarStorage store, AvatarList source) {
        this.store = store;
        // The list is copied so later changes to the source do not reach observers.
        avatarList.setValue(new ArrayList(source.avatars));

        // Load last avatar
        Avatar avatar = null;

        // A stored name without a readable image leaves the saved avatar null, which makes every
        // selection dirty; with no stored name the first default is used and an empty list throws.
        if (this.store.keyValueStore.contains("KEY_AVATAR_NAME")) {
            String avatarName = this.store.keyValueStore.getString("KEY_AVATAR_NAME");
            Bitmap bitmap = this.store.imageCache.load(Integer.valueOf(this.store.keyValueStore.getString("KEY_AVATAR_IMAGE_ID")));
            if (avatarName != null && bitmap != null) {
                Drawable drawable = new BitmapDrawable(this.store.avatarList.context.getResources(), bitmap);
                avatar = new Avatar(avatarName, drawable);
            }
        } else {
            avatar = source.avatars.get(0);
        }

        // This avatar will be loaded initially into the edit screen.
        savedAvatar.setValue(avatar);
        // Selecting the saved avatar starts the screen clean; a null saved avatar makes
        // selectAvatar throw.
        selectAvatar(savedAvatar.getValue());
    }

    /**
     * Selects the given avatar and marks this view model dirty if it differs from the saved one.
     *
     * @param target selected avatar
     */
    public void selectAvatar(Avatar target) {
        selectedAvatar.setValue(target);
        // Dirty compares names, so reselecting the saved avatar clears the flag; a null target
        // throws.
        dirty.setValue(savedAvatar.getValue() == null || !target.name.equals(savedAvatar.getValue().name));
    }

    /**
     * Saves all the pending changes to the fields before proceeding to something else.
     * After the call this avatar view model will be clean.
     */
    public void saveSelectedAvatar() {
        if (selectedAvatar.getValue() != null) {
            // Save avatar and icon id to logger
            Bitmap bitmap = ImageUtils.toBitmap(selectedAvatar.getValue().drawable);
            // We always add a new avatar image to the image storage and return respective id, which is associated
            // with the respective avatar name in the logger store. At startup all read accesses on "store" will result
            // in choosing the latest stored avatar
            int id = store.imageCache.save(bitmap);
            if (id > 0) {
                // The old image is deleted only after the new one is stored, so one image stays
                // referenced at all times.
                if (store.keyValueStore.contains("KEY_AVATAR_IMAGE_ID")) {
                    store.imageCache.delete(Integer.valueOf(store.keyValueStore.getString("KEY_AVATAR_IMAGE_ID")).intValue());
                }
                store.keyValueStore.put("KEY_AVATAR_IMAGE_ID", String.valueOf(id));
                store.keyValueStore.put("KEY_AVATAR_NAME", selectedAvatar.getValue().name);
            }
            // Even when storing fails, the selection becomes the saved one and the flag clears, so
            // memory and storage can differ until the next launch.
            savedAvatar.setValue(selectedAvatar.getValue());

            dirty.setValue(false);
        }
    }

    @Override
    public LiveData<Boolean> getVisibility() {
        // Always visible; a new instance is returned on each call.
        return new ThreadSafeLiveData<>(true);
    }
}
