/*
 * Builds a list of label and value rows for the app version, device model, system level, services,
 * language, locale, time zone and any extra debug pairs when constructed. Only the services row
 * has an action: onLogoTap, which counts taps and on every third one runs checkPassword. That
 * check first tries the PIN saved in default shared preferences; if it fails, a numeric
 * AlertDialog asks for a PIN and checks that instead. On a match checkPassword starts
 * DebugInfoActivity.
 */
package app.location.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Pair;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.base.AppConfig;
import app.platform.location.PlatformLoader;
import app.journey.model.KernelCallbacks;
import app.util.AppUtils;

import de.talnolor.app.debug.DebugInfoActivity;
import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DebugInfoDialog {


    public final List<InfoItem> infoItems;
    public Activity activity;

    public DebugInfoDialog(Activity activity) {
        this.activity = activity;

        List<InfoItem> items = new ArrayList<>();

        String appVersion = AppUtils.getVersionName(true);
        addInfoItem(items, this.activity.getString(R.string.haf_settings_info_version), appVersion, null);

        String deviceModel = Build.MODEL;
        addInfoItem(items, this.activity.getString(R.string.haf_settings_info_model), deviceModel, null);

        String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
        addInfoItem(items, this.activity.getString(R.string.haf_settings_info_system_version), systemVersion, null);

        String serviceVerPrefix = PlatformLoader.platform.getServicesVersionPrefix(activity, true);
        String serverVersion = PlatformLoader.platform.getServicesVersion(activity);
        // This is the only row given an action, so taps on the services row drive the tap counter
        // below.
        addInfoItem(items, serviceVerPrefix, serverVersion, this::onLogoTap);

        String defaultLang = activity.getString(R.string.haf_config_language_key2);
        addInfoItem(items, this.activity.getString(R.string.haf_settings_info_language), defaultLang, null);

        String languageTag = activity.getResources().getConfiguration().locale.toLanguageTag();
        addInfoItem(items, this.activity.getString(R.string.haf_settings_info_locale), languageTag, null);

        String timeZone = TimeZone.getDefault().getID();
        addInfoItem(items, this.activity.getString(R.string.haf_settings_info_timezone), timeZone, null);

        // Extra pairs are appended after the fixed rows in list order; a null list adds nothing.
        final List<Pair<String, String>> debugInfo = KernelCallbacks.getDebugInfo(activity);
        if (debugInfo != null) {
            for (Pair<String, String> info : debugInfo) {
                addInfoItem(items, info.first, info.second, null);
            }
        }

        infoItems = items;
    }

    public final void addInfoItem(List<InfoItem> infoItems, String prefix, String content, Runnable onClick) {
        infoItems.add(new InfoItem(prefix, content, onClick));
    }


    /**
     * Taps left before the PIN check runs; it is reset to 3 after each check, so the check fires
     * on taps 3, 6, 9 and so on.
     */
    public int countsToAutoLogs = 3;

    public final void onLogoTap() {
        countsToAutoLogs--;
        if (countsToAutoLogs == 0) {
            // The last parsable number entered is tried first; if it still matches, the activity
            // opens with no prompt.
            final String pin = PreferenceManager.getDefaultSharedPreferences(activity).getString("log_screen_pass", null);
            if (!checkPassword(pin)) {
                final EditText input = new EditText(activity);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                final AlertDialog.Builder ad = new AlertDialog.Builder(activity);
                ad.setTitle(R.string.haf_log_pass_prompt);
                ad.setView(input);
                // The dialog ignores the boolean result, because checkPassword itself starts the
                // activity on a match.
                ad.setPositiveButton(de.talnolor.android.R.string.haf_ok, (dialog, which) -> checkPassword(input.getText().toString()));
                ad.show();
            }
            // The counter resets as soon as the dialog is shown, not when the user answers it.
            countsToAutoLogs = 3;
        }
    }

    public final boolean checkPassword(String inserted) {
        // The configured value is halved before comparing, and the default is used when the
        // setting is absent; for example a stored 10 matches the input "5".
        final int storedPass = AppConfig.instance.settings.getInt("LOG_SCREEN_PASS", 3968) / 2;
        if (inserted == null) {
            return false;
        }
        final int inPass;
        // Text such as "12a" or an empty string fails to parse and returns false before anything
        // is saved.
        try {
            inPass = Integer.parseInt(inserted);
        } catch (NumberFormatException | NullPointerException ex) {
            return false;
        }
        // Any parsable entry is saved before the comparison, match or not, and becomes the value
        // tried first on the next check.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("log_screen_pass", inserted).apply();
        if (storedPass == inPass) {
            activity.startActivity(new Intent(activity, DebugInfoActivity.class));
            return true;
        }
        return false;
    }

    /**
     * One dialog row; action is null for every row except the services row.
     */
    public class InfoItem {
        public final String label;
        public final String value;
        public final Runnable action;

        public InfoItem(String label, String value, Runnable action) {
            this.label = label;
            this.value = value;
            this.action = action;
        }
    }
}
