/*
 * Opens the tariff-filter configuration as a stream. By default it reads the bundled raw resource;
 * once a test file name is set, it loads that name under assets/ through the class loader.
 */
package de.talnolor.tariff.filters.config;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.proguard.KeepFields;

import java.io.InputStream;
import java.util.List;

@KeepFields
public class TariffFilterConfig {

    public List<List<TariffFilter>> filters;

    /**
     * When non-null, every later openConfigStream call reads this class-loader resource instead of
     * the raw resource, because the field is static and shared.
     */
    public static String assetTestFileName;

    public static InputStream openConfigStream(Context context) {
        if (assetTestFileName == null) {
            return context
                    .getResources()
                    .openRawResource(R.raw.haf_tariff_filters);
        } else {
            // A missing resource yields null from getResourceAsStream rather than an exception.
            return TariffFilterConfig.class.getClassLoader().getResourceAsStream("assets/" + assetTestFileName);
        }
    }
}
