package app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.os.LocaleListCompat;

import app.util.AppUtils;

import de.talnolor.app.MainConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * LocaleContextFactory provides facilities for creating context instances for selected locales.
 */
public final class LocaleContextFactory {

    /**
     * Wraps a supplied {@code context} with a context incorporation the language
     * selected for this application.
     * LocaleContextFactory only wraps that {@code context} if necessary. If the
     * {@code context} can already provide the appropriate locale, it is returned
     * without modification.
     */
    public static final Context wrapWithLocale(Context context) {
        // The app's supported languages come from LANGS; the first system locale matching them is
        // chosen.
        List<String> languages = Arrays.asList(MainConfig.instance.settings.getStringArray("LANGS", ""));
        String[] locales = languages.toArray(new String[languages.size()]);
        Locale locale = AppUtils.currentLocale.getFirstMatch(locales);
        // When English matched but is not supported, matching is retried against all available
        // locales.
        if (!languages.contains("en") && locale != null && locale.getLanguage().equals("en")) {
            locale = LocaleListCompat.create(Locale.getAvailableLocales()).getFirstMatch(locales);
        }
        // Throws if no locale matched, because locale is null here.
        Locale.setDefault(locale);

        final Resources res = context.getResources();
        /* Judging by the docs, getLocales returns the most preferred locale at position 0. */
        final Locale currentLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = res.getConfiguration().getLocales().get(0);
        } else {
            currentLocale = res.getConfiguration().locale;
        }

        // Wrapping is skipped when resources already use the chosen locale.
        if (locale.equals(currentLocale)) {
            return context;
        } else {
            final Configuration newconfig = new Configuration(res.getConfiguration());
            newconfig.setLocale(locale);
            // The existing resources are updated as well as the wrapped context, so both use the
            // new locale.
            res.updateConfiguration(newconfig, res.getDisplayMetrics());

            return new LocaleContextWrapper(context, newconfig, context);
        }
    }
}
