package app.push.registration;

import android.content.Context;
import android.text.TextUtils;

import app.base.ErrorException;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.alert.storage.PushEventStorage;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.Hashtable;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CMI push
 */
public class ChannelPushRegistrationHandler extends PushRegistrationHandler {

    @Override
    public String getUserId(Context context) {
        // returns the stored user id, a new random one is created and stored if there is none
        String ssid = HciHelper.getPushUserId(context);
        // Empty or missing id gets a random UUID that is saved, so later calls return the same id.
        if (TextUtils.isEmpty(ssid)) {
            ssid = UUID.randomUUID().toString();
            HciHelper.saveUserId(context, ssid);
        }
        return ssid;
    }

    @Override
    public boolean sendRegistration(Context context, String registerId, String email, boolean allElementsNeeded) {
        try {
            return changeRegistrationId(context, registerId, email, allElementsNeeded);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Saves the Android push channel of the given user at the push server and stores the id
     * migrations the server returns.
     * An {@link ErrorException} is thrown if push is not set up, no user agreement is given or the
     * registration has to be postponed. Errors of the request itself only lead to {@code false}.
     *
     * @param context
     * @param registerId the user id
     * @param description the registration id of the channel
     * @param allElementsNeeded
     * @return true if the server answered with "OK"
     * @throws Exception
     */
    public final boolean changeRegistrationId(Context context, final String registerId,  String description, boolean allElementsNeeded) throws Exception {
        JSONObject parameters;
        final Hashtable<String, String> hashtable = new Hashtable<>();
        HttpRequestTask request = new HttpRequestTask(context);

        boolean updated = false;
        // Checks run in this order, so a missing push setup is reported before the wrong push
        // mode, the missing agreement or a postponed registration.
        if (!MainConfig.instance.hasPushFlag(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (MainConfig.instance.isPushHciEnabled()) {
            throw new Exception("Only supported with CMI push");
        }
        if (HciHelper.isUserAgreementRequired(context)) {
            throw new ErrorException(-7, "changeRegistrationId called without user agreement.");
        }
        // allElementsNeeded overrides a postponed registration but not the other checks.
        if (!HciHelper.isRegistrationAllowed(context) && !allElementsNeeded) {
            throw new ErrorException(-3, context.getString(R.string.haf_error_push_reg_postponed));
        }

        try {
            // Create the message string.
            parameters = new JSONObject();

            JSONObject linkId = new JSONObject();
            linkId.put("registrationId", description);
            linkId.put("packageName", context.getPackageName());

            JSONObject channels = new JSONObject();
            channels.put("PUSH_ANDROID", linkId);

            JSONObject notifications = new JSONObject();
            notifications.put("channels", channels);

            parameters.put("userId", registerId);
            parameters.put("notifications", notifications);

            // The whole JSON object is appended to the URL as its query string.
            JSONObject response = HciHelper.requestJson(request, HciHelper.createPushServer("channels/save").buildUrl() + "?" + parameters.toString());
            // The code is compared upper-cased, so "ok" also counts as success; any other code
            // leaves updated false.
            String resultCode = response.getString("resultCode").toUpperCase();
            switch (resultCode) {
                case "OK":
                    JSONArray migrations = response.optJSONArray("migrations");
                    if (migrations != null) {
                        for (int i = 0; i < migrations.length(); i++) {
                            JSONObject migration = migrations.getJSONObject(i);
                            // Each oldId maps to its newId; a repeated oldId keeps the last newId.
                            hashtable.put(migration.getString("oldId"), migration.getString("newId"));
                        }
                    }
                    updated = true;
                    break;
            }

        } catch (Exception ignore) {
        }
        if (updated) {
            // The id map is saved only after an OK answer, even when it is empty.
            PushEventStorage.saveEventMap(context, hashtable);
        }
        return updated;
    }
}
