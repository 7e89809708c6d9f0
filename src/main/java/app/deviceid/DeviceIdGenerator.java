/*
 * Returns a 12-character device id, cached in the "userdatahelper" store so every later call
 * returns the same value. The id comes from the platform ANDROID_ID when useAndroidId is set,
 * otherwise from a random UUID, then is cut down to letters and digits.
 */
package app.deviceid;

import android.content.Context;
import android.provider.Settings;

import app.storage.KeyValueStore;
import app.storage.StorageManager;

import java.util.UUID;

public class DeviceIdGenerator {

    public static String getDeviceId(Context context, boolean useAndroidId) {
        KeyValueStore buffer = StorageManager.openStore("userdatahelper");
        // A cached id wins even if useAndroidId differs from the call that created it.
        if (buffer.contains("deviceID")) {
            return buffer.getString("deviceID");
        }

        // try android id
        String androidId = null;
        if (useAndroidId) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // ignore this known shared android id
            if ("9774d56d682e549c".equals(androidId)) {
                androidId = null;
            }
        }

        // generate a new random id
        if (androidId == null) {
            androidId = UUID.randomUUID().toString();
        }

        // take the first 12 letters or digits, padding with '0'
        StringBuilder sb = new StringBuilder(12);
        // j walks the source, skipping non-alphanumerics; past its end '0' is used, which is a
        // digit, so the inner loop always ends. Example: UUID "1a2b3c4d-5e6f-..." gives
        // "1a2b3c4d5e6f"; a source "abc" gives "abc000000000".
        for (int i = 0, j = 0; i < 12; i++) {
            do {
                char ci = j >= androidId.length() ? '0' : androidId.charAt(j);
                j++;
                if (Character.isLetterOrDigit(ci)) {
                    sb.append(ci);
                    break;
                }
            } while (true);
        }

        String devid = sb.toString();
        // Stored before returning so the next call takes the cache path.
        buffer.put("deviceID", devid);
        return devid;
    }

}
