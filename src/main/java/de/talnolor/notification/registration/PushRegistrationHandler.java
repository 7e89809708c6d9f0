/*
 * Picks one push registration handler from config flags, keeps the registration id in the
 * "com.google.android.c2dm" shared preferences, and sends it to a server through the subclass
 * methods getUserId and sendRegistration. setRegistrationId is the entry point for a new id: it
 * clears the registered flag, stores the id, runs register when push is enabled, then hands the id
 * to the banner service. register reads the stored id, sends it, and reports the boolean outcome
 * to HciHelper.saveRegisteredOnServer.
 */
package de.talnolor.notification.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.talnolor.hcihelper.HciHelper;
import app.push.registration.ChannelPushRegistrationHandler;
import app.push.registration.CloudPushRegistrationHandler;
import app.push.registration.UserPushRegistrationHandler;
import app.trm.TrmBanners;

import de.talnolor.app.MainConfig;

public abstract class PushRegistrationHandler {

    public static PushRegistrationHandler instance;

    /**
     * The handler is created once and then reused. Push HCI enabled with channel management gives
     * CloudPushRegistrationHandler, push HCI enabled without it gives UserPushRegistrationHandler,
     * and push HCI disabled gives ChannelPushRegistrationHandler.
     */
    public static PushRegistrationHandler getInstance() {
        if (instance == null) {
            instance = MainConfig.instance.isPushHciEnabled()
                    ? (MainConfig.instance.isPushChannelManagementEnabled() ? new CloudPushRegistrationHandler() : new UserPushRegistrationHandler())
                    : new ChannelPushRegistrationHandler();
        }
        return instance;
    }

    public abstract String getUserId(final Context context);

    public abstract boolean sendRegistration(final Context context, final String url, final String registrationId, final boolean forceSend);

    /**
     * Synchronized on the handler, so concurrent calls run one after another. The value of
     * getUserId is passed as the url argument.
     */
    public final synchronized void register(final Context context, final boolean forceSend) {
        try {
            // When no id is stored, this throws, and the catch below skips both
            // saveRegisteredOnServer calls.
            String registrationId = requireRegistrationId(context);
            String url = getUserId(context);
            boolean ok = sendRegistration(context, url, registrationId, forceSend);
            if (ok) {
                HciHelper.saveRegisteredOnServer(context, true);
            } else {
                HciHelper.saveRegisteredOnServer(context, false);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Returns an empty string when no id is stored, where requireRegistrationId throws instead.
     */
    public final String getRegistrationId(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("com.google.android.c2dm", 0);
        return prefs.getString("dm_registration", "");
    }

    public final String requireRegistrationId(final Context context) throws Exception {
        final SharedPreferences prefs = context.getSharedPreferences("com.google.android.c2dm", 0);
        final String registrationId = prefs.getString("dm_registration", "");
        if (TextUtils.isEmpty(registrationId)) {
            throw new Exception("No Registration ID set");
        }
        return registrationId;
    }

    public final boolean isRegisteredOnServer(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("com.google.android.c2dm", 0);
        return prefs.getBoolean("registered_on_server", false);
    }

    public final void setRegistrationId(final Context context, final String registrationId) {
        // The flag is cleared before the new id is stored, so an earlier success is not carried
        // over to this id; register then sets it from the send result.
        HciHelper.saveRegisteredOnServer(context, false);
        final SharedPreferences.Editor editor = context.getSharedPreferences("com.google.android.c2dm", 0).edit();
        editor.putString("dm_registration", registrationId);

        // apply updates the in-memory preferences at once, so the register call below already
        // reads the new id.
        editor.apply();
        if (MainConfig.instance.isPushEnabled()) {
            register(context, false);
        }

        // The banner service gets the id even when push is disabled.
        TrmBanners.service.onNewFirebaseToken(context, registrationId);
    }

}
