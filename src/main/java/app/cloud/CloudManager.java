package app.cloud;

import android.content.Context;
import android.text.TextUtils;

import cloud.gardanex.CloudServiceException;
import cloud.evberex.Listener;
import cloud.evberex.Request;
import cloud.sydalor.TypedResponse;
import app.deviceid.DeviceIdGenerator;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

import de.talnolor.app.MainConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static state for the cloud login, shared by the whole process. A user is logged in exactly when
 * a token is stored in preferences.
 */
public class CloudManager {

    private static final String CLIENT_KEY = "client";
    private static final String VERSION_KEY = "version";
    private static final String USER_TOKEN_KEY = "userToken";
    private static final String CLOUD_KEY = "cloud";
    private static final String CLOUD_TRIAL_MODE_ENABLED = "CLOUD_TRIAL_MODE_ENABLED";
    private static final String KEY_SEPARATOR = ".";

    public static boolean trialMode = true;
    public static boolean initialized = false;
    public static CloudClient cloudClient = null;
    public static KeyValueStore preferences;
    public static Request trialProfile;
    public static Request profile;
    public static List<Listener> listeners;

    /**
     * Initializes the CloudManager for the application with the given context. In trial mode it
     * also loads the trial profile.
     *
     * @param context of the caller used to create a CloudClient and preferences
     */
    public static void init(Context context) throws CloudServiceException {
        // Only one initialization per process; a second call throws.
        if (initialized) {
            throw new CloudServiceException("CloudService already initialized");
        }
        cloudClient = new CloudClient(context.getApplicationContext(), DeviceIdGenerator.getDeviceId(context, true));
        preferences = StorageManager.openLegacyStore("TALNOLOR_CLOUD");
        initialized = true;

        trialMode = MainConfig.instance.settings.getBoolean(CLOUD_TRIAL_MODE_ENABLED, false);
        if (trialMode) {
            // The trial profile uses the null token, so its keys end with ".null".
            trialProfile = loadProfile(null);
        }
        profile = null;

        if (isLoggedIn()) {
            notifyListeners();
        }
    }

    /**
     * Tries to login the user with the given credentials at the cloudClient.
     *
     * @param username the username of the user
     * @param password the password of the user
     * @return the code of the login response, or 501 when credentials are missing
     */
    public static int login(String username, String password) throws CloudServiceException {
        if (!initialized) {
            throw new CloudServiceException();
        }

        //Do not allow login attempts if credentials are missing
        if (username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0) {
            TypedResponse response = cloudClient.login(username, password);

            //a response without valid type is treated like missing credentials
            if (response.validType != null) {
                // Both 0 and 500 count as a successful login. The old session is cleared locally
                // first, without a server call.
                if (response.getCode() == 0 || response.getCode() == 500) {
                    logout(false);
                    String userToken = response.text;
                    // Cleared before storing the token so that currentProfile loads the new user's
                    // profile instead of returning the previous one.
                    profile = null;
                    preferences.put(CLOUD_KEY + KEY_SEPARATOR + USER_TOKEN_KEY, userToken);
                    preferences.put(CLIENT_KEY + KEY_SEPARATOR + VERSION_KEY, MainConfig.instance.settings.getString("URL_CLOUD_CLIENT_VERSION", ""));
                    profile = currentProfile();

                    //store the trial profile and the profile of the logged in user
                    if (profile != null) {
                        saveProfile(trialProfile, null);
                        setProfile(profile);
                    }

                    notifyListeners();
                }
                return response.getCode();
            }
        }
        // 501 is also returned when the response has no valid type.
        return 501;
    }

    /**
     * Log out the user and drop the cached profile.
     *
     * @param deleteInCloud true when the user should also be logged out at the cloud service
     */
    public static void logout(boolean deleteInCloud) {
        String userToken = null;
        // The token is read before it is removed below, because the server logout needs it.
        if (isLoggedIn()) {
            userToken = preferences.getString(CLOUD_KEY + KEY_SEPARATOR + USER_TOKEN_KEY);
        }

        if (!TextUtils.isEmpty(userToken)) {
            cloudClient.logoutIf(userToken, deleteInCloud);
        }
        profile = null;
        preferences.remove(CLOUD_KEY + KEY_SEPARATOR + USER_TOKEN_KEY);
        preferences.remove(CLIENT_KEY + KEY_SEPARATOR + VERSION_KEY);
        // Listeners are always notified, even if no one was logged in.
        notifyListeners();
    }

    /**
     * Check if a user is logged in and if we may access the profile.
     *
     * @return true when the manager is initialized and a user token is stored
     */
    public static boolean isLoggedIn() {
        return initialized && preferences.contains(CLOUD_KEY + KEY_SEPARATOR + USER_TOKEN_KEY);
    }

    /**
     * Get the current user token or null, if no user is logged in.
     *
     * @return the current user token or null.
     */
    public static String userToken() throws CloudServiceException {
        if (!initialized) {
            throw new CloudServiceException();
        }
        // Returns null when logged out, but throws when not initialized.
        return isLoggedIn() ? preferences.getString(CLOUD_KEY + KEY_SEPARATOR + USER_TOKEN_KEY) : null;
    }

    /**
     * Returns the current profile: the trial profile when no user is logged in, otherwise the
     * cached profile or, if there is none, the profile loaded for the user.
     *
     * @return the current profile or null when not initialized
     */
    public static synchronized Request currentProfile() {
        if (!initialized) {
            return null;
        }
        if (!isLoggedIn()) {
            return trialProfile;
        }
        if (profile != null) {
            return profile;
        }
        // The loaded profile is not cached here. Only setProfile and login assign the profile
        // field.
        return loadProfile(preferences.getString(CLOUD_KEY + KEY_SEPARATOR + USER_TOKEN_KEY));
    }

    /**
     * Sets the user profile to a new profile. It is stored for the current user token and cached.
     *
     * @param request the request to store
     * @throws CloudServiceException when the manager is not initialized
     */
    public static synchronized void setProfile(Request request) throws CloudServiceException {
        String userToken;

        if (!initialized) {
            throw new CloudServiceException();
        }

        if (request == null) {
            throw new IllegalArgumentException("profile may not be null");
        }

        userToken = preferences.getString(CLOUD_KEY + KEY_SEPARATOR + USER_TOKEN_KEY);
        saveProfile(request, userToken);
        profile = request;
        notifyListeners();
    }

    public static void saveProfile(Request request, String userToken) throws CloudServiceException {
        if (!initialized) {
            throw new CloudServiceException();
        }

        if (request == null) {
            return;
        }

        Map<String, byte []> data = new HashMap<String, byte []>();
        for (Map.Entry <String, byte []> cacheEntry : data.entrySet()) {
            // Each entry is stored under "<name>.<userToken>". loadProfile finds entries by that
            // suffix.
            preferences.putBytes(cacheEntry.getKey() + KEY_SEPARATOR + userToken, cacheEntry.getValue());
        }
    }

    public static Request loadProfile(String userToken) {
        if (!initialized) {
            return null;
        }

        Request request = new Request();
        Map<String, byte []> data = new HashMap<String, byte []>();

        for (String key : preferences.keys()) {
            // Matches by suffix, so a null token matches keys ending in ".null".
            if (key.endsWith(KEY_SEPARATOR + userToken)) {
                data.put(key, preferences.getBytes(key));
            }
        }

        return request;
    }

    public static void notifyListeners() {
        if (listeners != null) {
            for (Listener listener : listeners) {
                // Runs on the caller's thread, which may be a worker thread started by the store
                // tasks.
                listener.onStateChanged(currentProfile(), true);
            }
        }
    }
}
