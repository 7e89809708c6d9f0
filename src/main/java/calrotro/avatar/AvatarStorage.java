package calrotro.avatar;

import app.storage.ImageStore;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

/**
 * Reading/writing avatar image id and name along with the actual image.
 */
public class AvatarStorage {
    public final KeyValueStore keyValueStore;
    public final ImageStore imageCache;
    public final AvatarList avatarList;

    public AvatarStorage(AvatarList source) {
        // Key-value entries hold the saved avatar name and image id; the image itself lives in the
        // image store.
        keyValueStore = StorageManager.openStore("AvatarStore");
        imageCache = StorageManager.createProfileSerializer();
        this.avatarList = source;
    }
}
