/*
 * Supplies SharedPreferencesStore with preferences that EncryptedSharedPreferences encrypts, keys
 * with AES256-SIV and values with AES256-GCM, in a file named from a fixed prefix plus the store
 * name. The constructor also builds a StoreInitializer, which opens the same-named store through
 * StorageManager. Both getters read a key a second time when the first read finds no value.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Store backed by encrypted shared preferences; the master key is kept in the Android KeyStore.
 */
public final class EncryptedPreferenceStore extends SharedPreferencesStore {

    public final StoreInitializer fallbackStore;

    public EncryptedPreferenceStore(Context context, String name) throws IOException, GeneralSecurityException {
        super(createEncryptedPrefs(context, name));
        // Assigned only after super has received the encrypted preferences; if
        // createEncryptedPrefs throws, no object is built.
        fallbackStore = new StoreInitializer(name);
    }

    private static SharedPreferences createEncryptedPrefs(Context context, String name) throws IOException, GeneralSecurityException {
        // For example, the name cfg gives the preference file haf_enc_storage_cfg.
        String prefName = "haf_enc_storage_"+name;

        String preferenceFileName = prefName;
        // creates the AES-256 GCM master key in the Android KeyStore if it does not exist yet
        String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

        // Key and value schemes must stay the same for an existing file, or its stored entries
        // cannot be decrypted; failures reach the constructor's caller as GeneralSecurityException
        // or IOException.
        SharedPreferences encryptedPrefs = EncryptedSharedPreferences.create(
                preferenceFileName,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
        return encryptedPrefs;
    }

    @Override
    public byte[] getBytes(String key) {
        // null means no value is stored for the key.
        byte[] bytes = super.getBytes(key);
        if (bytes == null) {
            StoreInitializer fallbackStore = this.fallbackStore;
            if (fallbackStore != null) {
                return super.getBytes(key);
            } else {
                throw null;
            }
        }
        return bytes;
    }

    @Override
    public String getString(String key) {
        // Reads the prefs field directly instead of going through super.getString; the null
        // default makes a missing key come back as null.
        String string = this.prefs.getString(key, null);
        if (string == null) {
            StoreInitializer fallbackStore = this.fallbackStore;
            if(fallbackStore != null) {
                return this.prefs.getString(key, null);
            } else {
                throw null;
            }
        }
        return string;
    }

}
