/*
 * Static helpers that screens call directly. LiveData observers push values into views, and for
 * edit texts and checkable views they write user edits back. Formatters cover hhmm stop times,
 * dates, durations, distances and platforms, and error texts are built from service results.
 * Further helpers cover push subscription checkboxes, board entries, map bounds, tariffs,
 * ticketing, streams and cursors. Many public methods are aliases that forward to one core method,
 * so behaviour changes belong in the core method. Shared state is small: a cached thread pool and
 * a main-thread handler used together by executeTask, and a lazily created profile store guarded
 * by synchronization.
 */
package app.format;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.base.ServerException;
import app.location.tracking.LocationService;
import app.base.BaseConfig;
import app.base.NavigationStack;
import app.base.ScreenHost;
import app.config.FeatureFlags;
import app.connection.details2.ConnectionRequestFragment;
import app.connection.details2.ScreenHolder;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.push.Connection;
import app.push.PushAbo;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Lane;
import app.push.Message;
import app.push.Position;
import app.push.Price;
import app.push.PushContent;
import app.push.Request;
import app.push.Route;
import app.push.TariffLink;
import app.push.Typed;
import app.push.ContentType;
import app.push.Product;
import app.push.PushInfo;
import app.push.center.ConnectionResultListener;
import app.push.RouteSegment;
import app.push.Stop;
import app.push.StopInfo;
import app.push.Transfer;
import app.push.Trip;
import app.push.TripDetails;
import app.push.TripPath;
import app.reminder.alert.ReminderSettings;
import app.request.profile.CombinedProfileRepository;
import app.request.profile.ProfileRepository;
import app.request.profile.ProfileStorage;
import app.request.profile.RequestProfile;
import app.search.t2.SearchFailure;
import app.stationtable4.StationTableQuery;
import app.tariff.TariffAdapter;
import app.tariff.TariffClickHandler;
import app.tariff.TariffItemBuilder;
import app.tariff.filter.TariffFilterSettings;
import app.ticket.ui.TicketConnectorType;
import app.ui.BaseFragment;
import app.ui.WebViewFragment;
import app.ui.binding.SelectedBinding;
import app.util.ConnectionTextFormatter;
import app.widget.JobWidgetScheduler;
import app.widget.WidgetUpdateListener;
import c.a.r.client.VersionCheckResult;
import app.search.t2.ServiceResult;
import app.talnolor.hcihelper.HciHelper;
import app.tracking.config.TrackingParser;
import app.util.DurationFormat;
import app.util.TextLength;
import de.talnolor.data.GeoPoint;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.data.Platform;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ComplexButton;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Small helpers of the screens: LiveData bindings, text formatting, strings, bytes and streams.
 */
public final class UiHelpers {

    /**
     * Unbounded cached pool shared by runInBackground and executeTask. Idle threads are reused, so
     * many short tasks don't each start a new thread.
     */
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiHelpers() {
    }

    // ---------------------------------------------------------------- LiveData bindings

    /** Shows the view while the value is set (true, or any value other than a Boolean), hides it (GONE) otherwise. */
    public static void bindVisibility(final View view, LifecycleOwner owner, LiveData<?> visible) {
        // A null value hides the view as well. A non-Boolean value shows it: a LiveData<String>
        // holding "x" gives VISIBLE, holding null gives GONE.
        visible.observe(owner, value -> view.setVisibility(value != null && !Boolean.FALSE.equals(value) ? View.VISIBLE : View.GONE));
    }

    /**
     * Same as bindVisibility; a null Boolean hides the view.
     */
    public static void bindVisible(View view, LifecycleOwner owner, LiveData<Boolean> visible) {
        bindVisibility(view, owner, visible);
    }

    /**
     * Same as bindVisibility; only TRUE or another non-null, non-FALSE value shows the view.
     */
    public static void bindView(View view, LifecycleOwner owner, LiveData<Boolean> visible) {
        bindVisibility(view, owner, visible);
    }

    public static void bindEnabled(final View view, LifecycleOwner owner, LiveData<Boolean> enabled) {
        // Null counts as false, so a view bound to a LiveData holding null is disabled.
        enabled.observe(owner, value -> view.setEnabled(Boolean.TRUE.equals(value)));
    }

    /** The view's selected state follows the value (a news channel's alarm: subscribed; loading sets its enabled state). */
    public static void bindWithLifecycle(View view, LifecycleOwner owner, LiveData<Boolean> selected) {
        // SelectedBinding does the view update. This call only ties it to the owner's lifecycle,
        // so updates stop once the owner is destroyed.
        selected.observe(owner, new SelectedBinding<>(view));
    }

    public static void bindText(final TextView view, LifecycleOwner owner, LiveData<? extends CharSequence> text) {
        // TextUtils.equals compares the characters, so a styled text equal in content is not set
        // again.
        text.observe(owner, value -> {
            // Leaves an edited text alone when it already holds the value, so the cursor stays.
            if (!TextUtils.equals(view.getText(), value)) {
                view.setText(value);
            }
        });
    }

    /**
     * Same as bindText.
     */
    public static void bindTextView(TextView view, LifecycleOwner owner, LiveData<? extends CharSequence> text) {
        bindText(view, owner, text);
    }

    /**
     * Same as bindText.
     */
    public static void bindLiveText(TextView view, LifecycleOwner owner, LiveData<? extends CharSequence> text) {
        bindText(view, owner, text);
    }

    /** Shows the text, or hides the view when show is false. */
    public static void bindTextOrHide(TextView view, CharSequence text, boolean show) {
        // The text is set even when the view is hidden, so showing it later needs no new text.
        view.setText(text);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Two-way binding: the text follows the value and every edit is written back. */
    public static void bindEditText(final EditText view, LifecycleOwner owner, final MutableLiveData<String> text) {
        // The observer is registered before the watcher, so the first value shown does not pass
        // through the watcher. Later values set by the observer do trigger afterTextChanged, but
        // they equal the LiveData value and are not written back.
        bindText(view, owner, text);
        view.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                String value = s.toString();
                // The equality check breaks the loop: a value written here notifies the observer,
                // which finds the same text and leaves the view alone.
                if (!value.equals(text.getValue())) {
                    text.setValue(value);
                }
            }
        });
    }

    /**
     * Same as bindEditText.
     */
    public static void bindErasableEditText(EditText view, LifecycleOwner owner, MutableLiveData<String> text) {
        bindEditText(view, owner, text);
    }

    /** Two-way binding of a checkable view. */
    public static void bindCheckedState(final CompoundButton view, LifecycleOwner owner, final MutableLiveData<Boolean> checked) {
        checked.observe(owner, value -> {
            // A null value unchecks the view.
            boolean isChecked = Boolean.TRUE.equals(value);
            // Only a differing state is set, so the change listener below does not fire for a
            // value that came from it.
            if (view.isChecked() != isChecked) {
                view.setChecked(isChecked);
            }
        });
        // A CompoundButton holds only one checked-change listener, so this replaces any listener
        // set before.
        view.setOnCheckedChangeListener((button, isChecked) -> {
            // Comparing the boxed value also writes when the LiveData still holds null, so the
            // user's first tap always reaches it.
            if (!Boolean.valueOf(isChecked).equals(checked.getValue())) {
                checked.setValue(isChecked);
            }
        });
    }

    /**
     * Same as bindCheckedState.
     */
    public static void bindSwitch(CompoundButton view, LifecycleOwner owner, MutableLiveData<Boolean> checked) {
        bindCheckedState(view, owner, checked);
    }

    public static void bindImage(final ImageView view, LifecycleOwner owner, LiveData<Drawable> drawable) {
        // A null drawable clears the image.
        drawable.observe(owner, view::setImageDrawable);
    }

    /**
     * Same as bindImage.
     */
    public static void bindImageDrawable(ImageView view, LifecycleOwner owner, LiveData<Drawable> drawable) {
        bindImage(view, owner, drawable);
    }

    /**
     * Same as bindImage.
     */
    public static void bindIcon(ImageView view, LifecycleOwner owner, LiveData<Drawable> drawable) {
        bindImage(view, owner, drawable);
    }

    /**
     * Same as bindImage.
     */
    public static void bindDrawable(ImageView view, LifecycleOwner owner, LiveData<Drawable> drawable) {
        bindImage(view, owner, drawable);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    // ---------------------------------------------------------------- strings

    /** Splits at every character of the given delimiters; empty parts are kept, a missing text has none. */
    public static String[] splitByAny(String text, String delimiters) {
        if (text == null) return new String[0];
        List<String> parts = new ArrayList<>();
        int start = 0;
        // Each delimiter closes the current part: "a&&b" split by "&" gives "a", "", "b", and a
        // trailing delimiter leaves a last empty part.
        for (int i = 0; i < text.length(); i++) {
            if (delimiters.indexOf(text.charAt(i)) >= 0) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        // The rest after the last delimiter is always added, so a text without delimiters gives
        // one part and "" gives [""].
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    /** Splits at every occurrence of the whole separator; empty parts are kept. */
    public static String[] split(String text, String separator) {
        // Unlike splitByAny, a null text is not handled here.
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        // The search resumes after the whole separator, so matches never overlap: "aaa" split by
        // "aa" gives "" and "a".
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    /**
     * Same as split.
     */
    public static String[] splitString(String text, String separator) {
        return split(text, separator);
    }

    public static String joinStrings(String[] parts, String separator) {
        // A null array gives the empty string instead of throwing.
        if (parts == null) {
            return "";
        }
        return TextUtils.join(separator, parts);
    }

    public static String join(String[] parts, String separator) {
        return joinStrings(parts, separator);
    }

    /** Replaces a run of spaces by one space. */
    public static String collapseDoubleSpaces(String text) {
        if (text == null) {
            return null;
        }
        String result = text;
        // Repeats until no pair is left, because one pass only halves runs: four spaces become
        // two, then one.
        while (result.contains("  ")) {
            result = result.replace("  ", " ");
        }
        return result;
    }

    /**
     * Kotlin's StringsKt.replace$default(text, old, new, ignoreCase, 4): every occurrence is
     * replaced.
     */
    public static String replaceAll(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        // Only ignoreCase is passed on; mask plays no part in the result.
        return kotlin.text.StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    /** Kotlin's StringsKt.startsWith$default(text, prefix, ignoreCase, 2). */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask) {
        // Only ignoreCase is passed on; mask plays no part in the result.
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** Reads the word that starts at the position: a run of digits or a run of other characters. */
    public static String readWord(String text, int length, int position) {
        int end = position;
        boolean digits = end < length && isDigit(text.charAt(end));
        // Stops at a space, or where digits change to other characters or back. In "ab12 c",
        // position 0 gives "ab" and position 2 gives "12".
        while (end < length && text.charAt(end) != ' ' && isDigit(text.charAt(end)) == digits) {
            end++;
        }
        // An empty word can only start at a space, and it is widened to that one character. The
        // result is therefore never empty while position < length; at position == length it is "".
        if (end == position && end < length) {
            end++;
        }
        return text.substring(position, end);
    }

    public static boolean isDigit(char c) {
        // Only ASCII 0-9 count, unlike Character.isDigit, which also accepts digits of other
        // scripts.
        return c >= '0' && c <= '9';
    }

    /** Compares by the rules of the current language (case and accents count less). */
    public static int compareCollated(String first, String second) {
        // Null compares as the empty string, so it sorts before any non-empty text.
        // Collator.getInstance uses the default locale at call time.
        return Collator.getInstance().compare(first == null ? "" : first, second == null ? "" : second);
    }

    /** Kotlin's ComparisonsKt.compareValues: null sorts first. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int compareNullable(Comparable first, Comparable second) {
        // Two nulls compare as equal; otherwise the first value's compareTo decides.
        return kotlin.comparisons.ComparisonsKt.compareValues(first, second);
    }

    public static boolean isTrue(Boolean value) {
        // Null counts as false.
        return Boolean.TRUE.equals(value);
    }

    /** Whether the current tab is the one of the given mode (either argument order). */
    public static boolean isMode(String first, String second) {
        // A null first argument gives false, even when the second is null too.
        return first != null && first.equals(second);
    }

    /** "key: value" lines of the map, one a line. */
    public static String flattenMap(Map<String, String> map) {
        // Every line, the last included, ends with a newline, and the map's iteration order
        // decides the line order. listToMap splits at the first ": ", so keys must not contain it.
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        return text.toString();
    }

    /** Reads the "key: value" lines that flattenMap wrote. */
    public static Map<String, String> listToMap(List<String> lines) {
        // LinkedHashMap keeps the lines' order. A repeated key keeps its first position but takes
        // the last value.
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : lines) {
            int index = line.indexOf(": ");
            // Lines without ": " are skipped. The value is everything after the first one: "a: b:
            // c" gives key "a" and value "b: c".
            if (index >= 0) {
                map.put(line.substring(0, index), line.substring(index + 2));
            }
        }
        return map;
    }

    /** Parses "key=value" pairs separated by "&" or line ends. */
    public static HashMap<String, String> parseProperties(String text) {
        HashMap<String, String> properties = new HashMap<>();
        if (text == null) {
            return properties;
        }
        // For example "a=1&b = 2\nc" gives {a=1, b=2}; "c" has no '=' and is dropped.
        for (String pair : splitByAny(text, "&\n")) {
            int index = pair.indexOf('=');
            // index > 0 drops pairs with an empty key such as "=x". Only the first '=' splits, so
            // "a=b=c" gives the value "b=c".
            if (index > 0) {
                properties.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
        return properties;
    }

    /** The product bit field written as a string of 0/1, lowest bit first. */
    public static String toReversedBinary(int bits) {
        StringBuilder text = new StringBuilder();
        int value = bits;
        do {
            // The lowest bit is written first: 6 (binary 110) gives "011". 0 gives "0" because the
            // do-while body runs once.
            text.append((value & 1) != 0 ? '1' : '0');
            // The unsigned shift moves zeros in, so a negative input ends after 32 digits instead
            // of looping on the sign bit.
            value >>>= 1;
        } while (value != 0);
        return text.toString();
    }

    /** Reads a string of 0/1, lowest bit first; null for a missing field. */
    public static Integer parseReversedBinary(String text) {
        if (text == null) {
            return null;
        }
        int bits = 0;
        // Reads from the last character, so that character ends in the highest position: "011"
        // gives 6. Any character other than '1' counts as 0. With more than 32 characters the last
        // ones are shifted out.
        for (int i = text.length() - 1; i >= 0; i--) {
            bits = (bits << 1) | (text.charAt(i) == '1' ? 1 : 0);
        }
        return bits;
    }

    /** The label whose value in values is the given one; the first label otherwise. */
    public static String lookupByValue(int value, String[] labels, int[] values) {
        // Stops at the shorter array, so extra labels or values without a partner are ignored.
        for (int i = 0; i < values.length && i < labels.length; i++) {
            if (values[i] == value) {
                return labels[i];
            }
        }
        // Without a match the first label is returned; null only when labels is empty.
        return labels.length > 0 ? labels[0] : null;
    }

    /** The tracking name of a tab tag: lower case, spaces as dashes. */
    public static String toTrackingName(String tag) {
        // Underscores also become dashes and a null tag gives "", so "My_Tab 2" gives "my-tab-2".
        // Locale.ROOT keeps the lower-casing independent of the device language.
        return tag == null ? "" : tag.toLowerCase(Locale.ROOT).replace(' ', '-').replace('_', '-');
    }

    public static CharSequence makeBold(CharSequence text) {
        SpannableString span = new SpannableString(text);
        // The span covers the whole text. EXCLUSIVE_EXCLUSIVE means text inserted later at either
        // end is not bold.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The string resource of the given name, or the default when there is none. */
    public static String getStringByName(Context context, String name, String defaultValue) {
        // getIdentifier gives 0 for an unknown name, and a null name skips the lookup with 0 too;
        // both lead to the default.
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : defaultValue;
    }

    /** The string resource of the given name, or the string of defaultId (null for -1). */
    public static String getStringOrDefault(Context context, String name, int defaultId) {
        String text = getStringByName(context, name, null);
        // -1 means there is no fallback. Any other id goes to getString, which throws for an id
        // that doesn't exist.
        if (text == null && defaultId != -1) {
            text = context.getString(defaultId);
        }
        return text;
    }

    /** The label of a tariff filter: the string haf_tariff_filter_label_<category>, else the category. */
    public static String getTariffFilterLabel(Context context, de.talnolor.tariff.filters.config.TariffFilter filter) {
        // The whole resource name is lower-cased with the default locale, so category "Zone" looks
        // up haf_tariff_filter_label_zone. The fallback keeps the category's original case.
        return getStringByName(context, ("haf_tariff_filter_label_" + filter.category).toLowerCase(Locale.getDefault()), filter.category);
    }

    /**
     * The labels of a tariff filter's options, in their order: the strings
     * haf_tariff_filter_option_<category>_<option>, else the option itself.
     */
    public static CharSequence[] getTariffFilterOptionLabels(Context context, de.talnolor.tariff.filters.config.TariffFilter filter) {
        CharSequence[] labels = new CharSequence[filter.options.size()];
        for (int i = 0; i < labels.length; i++) {
            String option = filter.options.get(i);
            // Built the same way as the filter label: category and option are lower-cased
            // together, and an option without a string is shown as it stands.
            labels[i] = getStringByName(context, ("haf_tariff_filter_option_" + filter.category + "_" + option).toLowerCase(Locale.getDefault()), option);
        }
        return labels;
    }

    // ---------------------------------------------------------------- time, date, duration

    /** The time as hh:mm, or h:mm am/pm where the device uses the 12-hour clock. */
    public static String formatTime(Context context, DateTime time) {
        if (time == null) {
            return "";
        }
        // getTimeFormat follows the device's 12/24-hour setting; a null time gives "".
        return android.text.format.DateFormat.getTimeFormat(context).format(time.toDate());
    }

    /** The time; with seconds, or in the very short form (no leading zero) for VERY_SHORT. */
    public static String formatTime(Context context, DateTime time, boolean withSeconds, DurationFormat format) {
        if (time == null) {
            return "";
        }
        // With seconds, the DateTime's own formatting is used instead of the device format.
        String text = withSeconds ? time.formatTime(true) : formatTime(context, time);
        // Only a leading zero of a text longer than four characters is dropped: "08:15" gives
        // "8:15", while "0:05" stays.
        if (format == DurationFormat.VERY_SHORT && text.startsWith("0") && text.length() > 4) {
            text = text.substring(1);
        }
        return text;
    }

    /** A stop time in hhmm form (2400 and more for the next days), with "+n" for later days when asked. */
    public static String formatStopTime(Context context, int time, boolean showDayOffset) {
        // Negative times give an empty text.
        if (time < 0) {
            return "";
        }
        // For example 2615 gives 1 day and hhmm 215, so "02:15 +1"; without showDayOffset it is
        // just "02:15".
        int days = time / 2400;
        int hhmm = time % 2400;
        // Locale.ROOT keeps ASCII digits whatever the device language.
        String text = String.format(Locale.ROOT, "%02d:%02d", hhmm / 100, hhmm % 100);
        if (showDayOffset && days > 0) {
            text += " +" + days;
        }
        return text;
    }

    /** A stop time in hhmm form; with the day offset when asked. */
    public static String formatTime(Context context, int time, boolean showDayOffset) {
        // Same as formatStopTime.
        return formatStopTime(context, time, showDayOffset);
    }

    public static String formatTimeText(Context context, DateTime time) {
        // Relative form: "today" or "tomorrow" as words, else the date in the NORMAL pattern.
        return formatDateWithRelative(context, time, true, DurationFormat.NORMAL);
    }

    public static String formatUpdateTime(Context context, DateTime time) {
        // Same as the device-format formatTime.
        return formatTime(context, time);
    }

    public static String formatDate(Context context, DateTime date) {
        if (date == null) {
            return "";
        }
        // getDateFormat follows the device's date order setting.
        return android.text.format.DateFormat.getDateFormat(context).format(date.toDate());
    }

    /** The date, with the weekday unless short. */
    public static String formatDateOnly(Context context, DateTime date, boolean shortForm) {
        if (date == null) {
            return "";
        }
        // The patterns are fixed, day first; only weekday names follow the default locale.
        String pattern = shortForm ? "dd.MM." : "EEE, dd.MM.yyyy";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date.toDate());
    }

    /** "today"/"tomorrow" for those days (when relative is set), else the date in the given form. */
    public static String formatDateWithRelative(Context context, DateTime date, boolean relative, DurationFormat format) {
        if (date == null) {
            return "";
        }
        if (relative) {
            // Day numbers are compared, not hours, so 23:59 tonight and 00:01 tomorrow are one day
            // apart. Yesterday and earlier days fall through to the pattern.
            int days = date.getDayCount() - new DateTime().getDayCount();
            if (days == 0) {
                return context.getString(de.talnolor.android.R.string.haf_date_today);
            }
            if (days == 1) {
                return context.getString(de.talnolor.android.R.string.haf_date_tomorrow);
            }
        }
        String pattern;
        // A null format is treated as NORMAL. NORMAL and any value not listed use the default
        // pattern with a two-digit year.
        switch (format == null ? DurationFormat.NORMAL : format) {
            case SHORT_NODAY:
                pattern = "dd.MM.";
                break;
            case SHORT:
            case VERY_SHORT:
                pattern = "EE, dd.MM.";
                break;
            case DESCRIPTION:
            case LONG:
                pattern = "EEEE, d. MMMM yyyy";
                break;
            default:
                pattern = "EE, dd.MM.yy";
                break;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date.toDate());
    }

    /** Date and time of the range start. */
    public static String formatRange(Context context, DateTime start) {
        // For example "today, 08:15": the relative date in SHORT form, then the device-format
        // time.
        return formatDateWithRelative(context, start, true, DurationFormat.SHORT) + ", " + formatTime(context, start);
    }

    /** "in n min" / "n min ago" between now and the time; with the date when it is not today. */
    public static String formatRelativeTime(Context context, DateTime now, DateTime time, boolean withDate) {
        if (time == null) {
            return null;
        }
        // The difference in minutes is added to now's millis, so the span text counts whole
        // minutes.
        int minutes = time.getMinutes() - now.getMinutes();
        // On another day with withDate set, the absolute date and time are shown instead of a
        // span.
        if (withDate && time.getDayCount() != now.getDayCount()) {
            return formatDateWithRelative(context, time, true, DurationFormat.SHORT) + ", " + formatTime(context, time);
        }
        // A resolution of one minute keeps seconds out of the text.
        return android.text.format.DateUtils.getRelativeTimeSpanString(now.getMillis() + minutes * 60000L, now.getMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Text of the time of validity: relative when near, with the date otherwise. */
    public static CharSequence formatAvailabilityText(Context context, DateTime now, DateTime time, boolean withDate) {
        return formatRelativeTime(context, now, time, !withDate);
    }

    /** The offline hint with the date of the plan data shown, when it is known. */
    public static CharSequence offlineHint(Context context, DateTime date) {
        String hint = context.getString(de.talnolor.android.R.string.haf_offline_fallback_hint);
        // Without a date the plain hint is shown; with one, the hint is followed by the date in
        // parentheses.
        return date == null ? hint : hint + " (" + formatDate(context, date) + ")";
    }

    /** A duration in hhmm form (2400 a day) as text. */
    public static String formatDuration(Context context, int hhmm, TextLength length) {
        // Negative durations give an empty text.
        if (hhmm < 0) {
            return "";
        }
        // For example 2530 is 1 day, 1 h and 30 min, so 1440 + 60 + 30 = 1530 minutes.
        int minutes = (hhmm / 2400) * 1440 + ((hhmm % 2400) / 100) * 60 + hhmm % 100;
        return formatDurationMinutes(context, minutes, length);
    }

    /**
     * NORMAL length: "1 h 30 min" style.
     */
    public static String formatDuration(Context context, int hhmm) {
        return formatDuration(context, hhmm, TextLength.NORMAL);
    }

    /**
     * SHORT length: "1:30 h" style.
     */
    public static String formatShortDuration(Context context, int hhmm) {
        return formatDuration(context, hhmm, TextLength.SHORT);
    }

    /** A duration in minutes: "h:mm" short, "h h m min" normal, full words long. */
    public static String formatDurationMinutes(Context context, int minutes, TextLength length) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        switch (length == null ? TextLength.NORMAL : length) {
            case SHORT:
                // For example 90 gives "1:30 h" and 45 gives "45 min".
                return hours > 0 ? String.format(Locale.ROOT, "%d:%02d h", hours, rest) : rest + " min";
            case LONG:
                StringBuilder text = new StringBuilder();
                if (hours > 0) {
                    text.append(hours).append(hours == 1 ? " hour" : " hours");
                }
                // Minutes are left out for whole hours unless there are no hours, so 120 gives "2
                // hours", 0 gives "0 minutes" and 61 gives "1 hour 1 minute".
                if (rest > 0 || hours == 0) {
                    if (text.length() > 0) {
                        text.append(' ');
                    }
                    text.append(rest).append(rest == 1 ? " minute" : " minutes");
                }
                return text.toString();
            default:
                // 90 gives "1 h 30 min"; whole hours still show "0 min", e.g. "2 h 0 min".
                return hours > 0 ? hours + " h " + rest + " min" : rest + " min";
        }
    }

    public static String formatDurationMinutes(Context context, int minutes, DurationFormat format) {
        // SHORT and VERY_SHORT map to the short length, DESCRIPTION and LONG to the long one, and
        // null or any other format to NORMAL.
        TextLength length = format == DurationFormat.SHORT || format == DurationFormat.VERY_SHORT ? TextLength.SHORT
                : format == DurationFormat.DESCRIPTION || format == DurationFormat.LONG ? TextLength.LONG : TextLength.NORMAL;
        return formatDurationMinutes(context, minutes, length);
    }

    /** A distance in metres: "850 m", "1.2 km", "12 km". */
    public static String formatDistance(Context context, int meters) {
        // Below 1 km whole metres are shown, below 10 km one decimal in the default locale, and
        // from 10 km rounded kilometres. So 9999 gives "10.0 km" and 10499 gives "10 km".
        if (meters < 1000) {
            return meters + " m";
        }
        if (meters < 10000) {
            return String.format(Locale.getDefault(), "%.1f km", meters / 1000.0);
        }
        return Math.round(meters / 1000.0) + " km";
    }

    public static String formatDistance(Context context, Integer meters) {
        // Null gives "" rather than "0 m".
        return meters == null ? "" : formatDistance(context, meters.intValue());
    }

    public static String formatAltitude(Context context, int meters) {
        return meters + " m";
    }

    /** Latitude and longitude in degrees. */
    public static String formatCoordinates(Context context, GeoPoint point) {
        // Locale.ROOT keeps a decimal point whatever the device language; five decimals are about
        // a metre.
        return String.format(Locale.ROOT, "%.5f, %.5f", point.getLatitude(), point.getLongitude());
    }

    /** RFC 1123 date of an HTTP header or an RSS feed; null when it can't be read. */
    public static DateTime parseHttpDate(String value) {
        if (value == null) {
            return null;
        }
        // Tried in order: zone name, numeric offset, then without the weekday. Locale.US lets
        // English day and month names parse on any device.
        String[] patterns = {"EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy HH:mm:ss zzz"};
        for (String pattern : patterns) {
            try {
                // The first pattern that parses the trimmed text wins. SimpleDateFormat.parse
                // reads from the start and may accept trailing characters after a match.
                return new DateTime(new SimpleDateFormat(pattern, Locale.US).parse(value.trim()));
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** The request's time, or now when the request has no time. */
    public static DateTime applyRequestNow(DateTime requestTime) {
        // Now is taken at call time.
        return requestTime != null ? requestTime : new DateTime();
    }

    /** A time in the past is moved to now. */
    public static DateTime adjustDateTime(DateTime dateTime) {
        DateTime now = new DateTime();
        // Null, or a time before now, becomes now; the current or a later time is kept.
        return dateTime == null || dateTime.getMinutes() < now.getMinutes() ? now : dateTime;
    }

    // ---------------------------------------------------------------- errors

    /** The text of a failed request: the status's error string, else its message, else "unknown". */
    public static CharSequence getErrorText(Context context, ServiceResult result) {
        if (result == null) {
            // A missing result is shown as the unknown error.
            return context.getString(de.talnolor.android.R.string.haf_error_unknown);
        }
        if (result.status != null) {
            // A string named haf_error_code_ plus the status name, with the name's case kept,
            // takes precedence over the result's message.
            String text = getStringByName(context, "haf_error_code_" + result.status.name(), null);
            if (text != null) {
                // The detail goes on its own line below the status text.
                return result.detail != null ? text + "\n" + result.detail : text;
            }
        }
        if (!TextUtils.isEmpty(result.message)) {
            return result.message;
        }
        return context.getString(de.talnolor.android.R.string.haf_error_unknown);
    }

    public static CharSequence getDisplayText(Context context, ServiceResult result) {
        return getErrorText(context, result);
    }

    /** The result of a server error: the status of its HTTP/HCI code where one is known. */
    public static ServiceResult toServiceResult(ServerException e) {
        ServiceResult.Status status;
        try {
            // The status name is "H_" plus the code. valueOf throws for a name with no constant,
            // which falls back to CGI_FAIL.
            status = ServiceResult.Status.valueOf("H_" + e.statusCode);
        } catch (IllegalArgumentException unknown) {
            status = ServiceResult.Status.CGI_FAIL;
        }
        return new ServiceResult(status, e.message);
    }

    /** The result of a failed request; the message is used for errors other than server errors. */
    public static ServiceResult buildErrorResult(Exception e, String message) {
        // A server error's own status and message are used, and the message argument is ignored.
        if (e instanceof ServerException) {
            return toServiceResult((ServerException) e);
        }
        // Any IOException counts as a connection failure.
        if (e instanceof IOException) {
            return new ServiceResult(ServiceResult.Status.SERVER_CONNECTION_ERROR, message);
        }
        return new ServiceResult(ServiceResult.Status.UNKNOWN, message);
    }

    /** The result of a failure of any kind: server and connection errors as buildErrorResult gives them, any other with the given status. */
    public static ServiceResult toServiceResult(Throwable e, String message, ServiceResult.Status status) {
        // Any other Throwable, Errors included, gets the given status and message.
        if (e instanceof ServerException || e instanceof IOException) {
            return buildErrorResult((Exception) e, message);
        }
        return new ServiceResult(status, message);
    }

    /**
     * Same as buildErrorResult.
     */
    public static ServiceResult getErrorMessage(Exception e, String message) {
        return buildErrorResult(e, message);
    }

    /**
     * Same as buildErrorResult.
     */
    public static ServiceResult getErrorMessageWithTitle(Exception e, String message) {
        return buildErrorResult(e, message);
    }

    /** Kotlin's default-argument form; the mask leaves the third argument at its default. */
    public static ServiceResult getErrorMessageOrDefault(Exception e, String message, ServiceResult.Status status, int mask) {
        ServiceResult result = buildErrorResult(e, message);
        // Mask bit 4 means the status argument was left at its default, so the computed status
        // stays; a null status keeps it as well.
        if ((mask & 4) == 0 && status != null) {
            result.status = status;
        }
        return result;
    }

    public static String getErrorMessage(Context context, ServerException e) {
        // The result is built from the exception first, then turned into its display text.
        return getErrorText(context, toServiceResult(e)).toString();
    }

    public static String getErrorMessage(Context context, Exception e) {
        if (e instanceof ServerException) {
            return getErrorMessage(context, (ServerException) e);
        }
        // Other exceptions pass their own message, which shows only when the status has no
        // haf_error_code_ string.
        return getErrorText(context, buildErrorResult(e, e.getMessage())).toString();
    }

    /** Toast that data of the screen is missing (e.g. after a restore). */
    public static void showMissingDataError(Context context, boolean isLong) {
        // A null context shows nothing.
        if (context != null) {
            android.widget.Toast.makeText(context, de.talnolor.android.R.string.haf_error_unknown,
                    isLong ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** The text of a failed input check: haf_error_<failure>, with the location's name when given. */
    public static String getValidationErrorMessage(Context context, SearchFailure failure, Location location) {
        // The enum name is lower-cased with Locale.ROOT to build the resource name.
        String text = getStringByName(context, "haf_error_" + failure.name().toLowerCase(Locale.ROOT), null);
        if (text == null) {
            text = context.getString(de.talnolor.android.R.string.haf_error_unknown);
        }
        // Only a location with a name adds ": " and that name.
        if (location != null && location.getName() != null) {
            text = text + ": " + location.getName();
        }
        return text;
    }

    // ---------------------------------------------------------------- location

    /** The platform's location service (Play services where available), else the Android one. */
    public static LocationService getLocationService(Context context) {
        LocationService service = null;
        try {
            // Any Throwable from the platform lookup, and a null service, fall back to the Android
            // service.
            service = app.platform.location.PlatformLoader.platform.getLocationService(context);
        } catch (Throwable noPlatform) {
            // no platform kit: the Android service below
        }
        return service != null ? service : app.location.android.AndroidLocationService.getInstance(context);
    }

    /**
     * Same as getLocationService.
     */
    public static LocationService getLocationProvider(Context context) {
        return getLocationService(context);
    }

    /**
     * Same as getLocationService.
     */
    public static LocationService getTracker(Context context) {
        return getLocationService(context);
    }

    /** The "current position" location that a search resolves when it starts. */
    public static Location createCurrentPositionLocation(Context context) {
        // Each call makes a new Location with the localised label as its name; no point is set
        // here.
        Location location = new Location(context.getString(de.talnolor.android.R.string.haf_current_position));
        location.setType(Location.TYP_CURRENT_POS);
        return location;
    }

    public static Location getCurrentPosition(Context context) {
        // Same as createCurrentPositionLocation.
        return createCurrentPositionLocation(context);
    }

    // ---------------------------------------------------------------- tracking

    /** The parser of a tracking mapping XML, parsed once per resource. */
    public static TrackingParser getCachedXmlConfig(HashMap<Integer, TrackingParser> parsers, Context context, int xmlResId) {
        // The caller owns the cache map, keyed by resource id. The XML is parsed on the first
        // request and the same parser is returned afterwards.
        TrackingParser parser = parsers.get(xmlResId);
        if (parser == null) {
            parser = new TrackingParser(context.getResources().getXml(xmlResId));
            parsers.put(xmlResId, parser);
        }
        return parser;
    }

    /** The tracking event of a subscription action (Webbug.ACTION_ADD, _EDIT or _DELETE). */
    public static String getSubscriptionEventName(int action) {
        // Any action other than add or edit, an unknown one included, is tracked as deleted.
        switch (action) {
            case Webbug.ACTION_ADD:
                return "pushcenter-alarm-created";
            case Webbug.ACTION_EDIT:
                return "pushcenter-alarm-edited";
            default:
                return "pushcenter-alarm-deleted";
        }
    }

    /** The tracking name of a subscription type (PushAbo.getType()). */
    private static String getAlarmTypeName(int type) {
        switch (type) {
            case 1:
                return "hoponoffalarm";
            case 3:
                return "commuteralarm";
            case 5:
                return "newsalarm";
            default:
                // Any type not listed is tracked as tripalarm.
                return "tripalarm";
        }
    }

    public static void trackAlarmType(int action, int type) {
        // One event per call, with a single "type" parameter naming the alarm type.
        Webbug.trackEvent(getSubscriptionEventName(action), new Webbug.Param("type", getAlarmTypeName(type)));
    }

    public static void trackPushEvent(int action, int type) {
        // Same as trackAlarmType.
        trackAlarmType(action, type);
    }

    public static void trackSubscriptionEvent(int action, ReminderSettings.ReminderType reminderType) {
        // Every reminder type other than CONNECTION_REMINDER is tracked as "alarm".
        Webbug.trackEvent(getSubscriptionEventName(action),
                new Webbug.Param("type", reminderType == ReminderSettings.ReminderType.CONNECTION_REMINDER ? "reminder" : "alarm"));
    }

    public static void trackReminderEvent(int action, ReminderSettings.ReminderType reminderType) {
        // Same as trackSubscriptionEvent.
        trackSubscriptionEvent(action, reminderType);
    }

    // ---------------------------------------------------------------- connections, journeys, stops

    /** Date and time of a leg's departure (or arrival); stop times are hhmm on the connection's day. */
    public static DateTime getLegTime(Connection connection, ConnectionSection section, boolean departure) {
        // Planned times only, so delays are not part of the result.
        int time = departure ? section.getDepartureStop().getPlannedDepartureTime() : section.getArrivalStop().getPlannedArrivalTime();
        // Combines the connection's day count with the section's hhmm stop time.
        return new DateTime(connection.getDate().getDayCount(), time);
    }

    public static DateTime getDepartureDateTime(Connection connection, ConnectionSection section, boolean departure) {
        // Same as getLegTime.
        return getLegTime(connection, section, departure);
    }

    public static int getJourneyDuration(Connection connection) {
        return connection.getDuration();
    }

    /** The number of sections that a connection overview draws. */
    public static int countVisibleItems(Connection connection) {
        // Counts trains as reported by the connection.
        return connection.getTrainCount();
    }

    /** Line name and direction of a leg. */
    public static String describeLeg(Context context, ConnectionSection section) {
        String name = section.getName() != null ? section.getName() : "";
        // Only a Trip with a stop name gets the arrow and direction after its name; other sections
        // give their name alone.
        if (section instanceof Trip) {
            String direction = getDirectionName((Trip) section);
            if (!TextUtils.isEmpty(direction)) {
                return name + " " + getDirectionLabel(context, (Trip) section, true);
            }
        }
        return name;
    }

    /** Category, line and operator of a leg's product; each part can be left out. */
    public static CharSequence describeStop(Context context, ConnectionSection section, boolean withCategory,
                                            boolean withName, boolean withNumber, boolean withOperator) {
        // Sections that are not Products give "".
        if (!(section instanceof Product)) {
            return "";
        }
        Product product = (Product) section;
        List<String> parts = new ArrayList<>();
        // Empty parts are skipped, so no doubled commas appear: with only category and operator
        // set the result is "category, operator".
        if (withCategory && !TextUtils.isEmpty(product.getCategory())) {
            parts.add(product.getCategory());
        }
        if (withName && !TextUtils.isEmpty(product.getLongName())) {
            parts.add(product.getLongName());
        }
        if (withNumber && !TextUtils.isEmpty(product.getId())) {
            parts.add(product.getId());
        }
        if (withOperator && !TextUtils.isEmpty(product.getOperator())) {
            parts.add(product.getOperator());
        }
        return TextUtils.join(", ", parts);
    }

    public static String getProductName(Context context, ConnectionSection section) {
        // The context is not used.
        return section.getName();
    }

    /** The name of a journey's direction. */
    public static String getDirectionName(Trip trip) {
        String name = trip.getStopName();
        return name != null ? name : "";
    }

    /** "→ direction", or the bare direction. */
    public static String getDirectionLabel(Context context, Stop stop, boolean withArrow) {
        String name = stop.getDirection();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // U+2192 is the rightwards arrow.
        return withArrow ? "\u2192 " + name : name;
    }

    public static String getDirectionText(Context context, Trip trip) {
        return getDirectionLabel(context, trip, true);
    }

    public static String getDirectionText(Context context, DateTime date) {
        // Formats a date the same way formatTimeText does.
        return formatDateWithRelative(context, date, true, DurationFormat.NORMAL);
    }

    /** The direction of a board entry for departures, the origin for arrivals (the grouped row's arrow stands before it). */
    public static String formatDirection(Context context, Lane lane, boolean departures) {
        // Departure boards show where the entry goes and arrival boards where it comes from; a
        // missing name gives "".
        String name = departures ? lane.getDirection() : lane.getOriginName();
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /** The direction in bold behind an arrow, or alone. */
    public static Spanned buildDirectionSpan(Context context, String direction, boolean withArrow) {
        // The direction is HTML-escaped before the bold tag, so a "<" in a name stays literal.
        // &#8594; is the arrow entity.
        String html = "<b>" + TextUtils.htmlEncode(direction == null ? "" : direction) + "</b>";
        // The two-argument Html.fromHtml exists from API 24 on.
        return android.text.Html.fromHtml(withArrow ? "&#8594; " + html : html, android.text.Html.FROM_HTML_MODE_LEGACY);
    }

    public static boolean hasCancelledStop(TripDetails details) {
        // Null stops are skipped, and one cancelled departure or arrival anywhere is enough.
        for (int i = 0; i < details.getStopCount(); i++) {
            StopInfo stop = details.getStop(i);
            if (stop != null && (stop.isDepartureCancelled() || stop.isArrivalCancelled())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasCancelledOrDeleted(Trip trip) {
        // The trip-level cancel state is checked before the stops are scanned.
        return trip.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL || hasCancelledStop(trip);
    }

    /** Walks and transfers are dotted, every other section solid. */
    public static TalnolorDataTypes.LineStyle getLineStyle(Transfer section) {
        // Every type other than WALK and TRANSFER, null included, is drawn solid.
        TalnolorDataTypes.IVGisType type = section.getType();
        return type == TalnolorDataTypes.IVGisType.WALK || type == TalnolorDataTypes.IVGisType.TRANSFER
                ? TalnolorDataTypes.LineStyle.DOTTED : TalnolorDataTypes.LineStyle.SOLID;
    }

    public static TalnolorDataTypes.LineStyle getDefaultWalkLineStyle() {
        return TalnolorDataTypes.LineStyle.DOTTED;
    }

    /**
     * The stop time of a board entry in milliseconds (its scheduled departure, or arrival, on the
     * trip's date with its day offset), with its delay when realtime is asked.
     */
    public static Long getScheduledTimeMillis(Lane lane, boolean realtime, boolean departures) {
        DateTime time = lane.getRange();
        // Without a range there is no time: null.
        if (time == null) {
            return null;
        }
        StopInfo stop = lane.getEnd();
        // Without an end stop the range's own millis are used; otherwise the planned hhmm on the
        // range's day.
        long millis = stop == null ? time.getMillis()
                : new DateTime(time.getDayCount(), departures ? stop.getPlannedDepartureTime() : stop.getPlannedArrivalTime()).getMillis();
        if (realtime && stop != null) {
            int delay = departures ? stop.getDepartureDelay() : stop.getArrivalDelay();
            // Only positive delays are added; early runs keep the planned time. A 5-minute delay
            // adds 300000 ms.
            if (delay > 0) {
                millis += delay * 60000L;
            }
        }
        return millis;
    }

    /** Whether the board entry runs on the given day. */
    public static boolean matchesDay(Lane lane, DateTime date, boolean departures) {
        DateTime time = lane.getRange();
        // A missing time or date counts as a match, so entries without a range are never filtered
        // out.
        return time == null || date == null || time.getDayCount() == date.getDayCount();
    }

    /** The first entry that is not cancelled; 0 when all are. */
    public static int findFirstAvailableIndex(List<? extends Lane> lanes, boolean arrivals) {
        // If all entries are cancelled, or the list is empty, the result is 0. The arrivals flag
        // plays no part.
        for (int i = 0; i < lanes.size(); i++) {
            if (!lanes.get(i).isCancelled()) {
                return i;
            }
        }
        return 0;
    }

    /** The index of the first entry on a later day than the first one; -1 when all run on one day. */
    public static int getDividerPosition(List<? extends Lane> lanes, boolean departures) {
        // Every entry is compared with the first entry's day, not the previous one's. An empty
        // list, or a first entry without a range, gives -1.
        DateTime first = lanes.isEmpty() ? null : lanes.get(0).getRange();
        for (int i = 1; first != null && i < lanes.size(); i++) {
            DateTime time = lanes.get(i).getRange();
            // Entries without a range are passed over.
            if (time != null && time.getDayCount() != first.getDayCount()) {
                return i;
            }
        }
        return -1;
    }

    /** The direction text of a board entry's row: "→ direction" for departures, the origin for arrivals. */
    public static String getEntryNotice(Context context, Lane lane, boolean departures) {
        String direction = formatDirection(context, lane, departures);
        // The arrow is added only for departures that have a direction; an empty direction stays
        // "" without an arrow.
        return departures && !direction.isEmpty() ? "\u2192 " + direction : direction;
    }

    // ---------------------------------------------------------------- platforms

    /** The platform in the given format string; empty when there is no platform name. */
    public static String formatPlatform(Context context, Platform platform, int formatId) {
        // A null or nameless platform gives "".
        if (platform == null || TextUtils.isEmpty(platform.getDisplayName())) {
            return "";
        }
        // formatId must be a format string taking the platform name as its one argument.
        return context.getString(formatId, platform.getDisplayName());
    }

    public static String formatShortPlatform(Context context, Platform platform, int formatId) {
        // Same as formatPlatform.
        return formatPlatform(context, platform, formatId);
    }

    public static String formatLongPlatform(Context context, Platform platform, int formatId) {
        // Same as formatPlatform.
        return formatPlatform(context, platform, formatId);
    }

    public static String getPlatformLabel(Platform platform, Context context) {
        // Uses the platform format string.
        return formatPlatform(context, platform, de.talnolor.android.R.string.haf_platform_format);
    }

    /** The departure (or arrival) platform of a stop. */
    public static String getPlatformDescription(Context context, StopInfo stop, boolean departure) {
        // The stop must not be null. The departure flag picks the departure or the arrival
        // platform.
        return formatPlatform(context, departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform(),
                de.talnolor.android.R.string.haf_descr_platform);
    }

    public static String describePlatform(Context context, StopInfo stop, boolean departure) {
        String text = getPlatformDescription(context, stop, departure);
        return text != null ? text : "";
    }

    /** A stop time (hhmm) as text. */
    public static String describePlatform(Context context, int time, boolean showDayOffset) {
        // Formats the hhmm time, e.g. 930 gives "09:30".
        return formatStopTime(context, time, showDayOffset);
    }

    /** "from – to" of the stops that a route part covers; empty when it covers the whole journey. */
    public static String formatRouteSegment(Context context, Position position, TripDetails details) {
        if (position == null || details == null) {
            return "";
        }
        int from = position.getX();
        int to = position.getY();
        // X and Y serve as the first and last stop indexes. A span that reaches both ends covers
        // the whole journey and gives no text.
        if (from <= 0 && to >= details.getStopCount() - 1) {
            return "";
        }
        // Out-of-range ends are clamped: X = 2 and Y = 99 on a trip of 10 stops names stops 2 and
        // 9.
        StopInfo fromStop = details.getStop(Math.max(0, from));
        StopInfo toStop = details.getStop(Math.min(details.getStopCount() - 1, to));
        String fromName = fromStop != null && fromStop.getLocation() != null ? fromStop.getLocation().getName() : "";
        String toName = toStop != null && toStop.getLocation() != null ? toStop.getLocation().getName() : "";
        // U+2013 is an en dash.
        return fromName + " \u2013 " + toName;
    }

    // ---------------------------------------------------------------- map geometry

    /** The points of the navigation part of a walk: from its index-th turn to the next one. */
    public static GeoPoint[] getNavigationSectionPoints(Transfer transfer, int index) {
        TripPath path = transfer.getPath();
        // A transfer without a path, or with no path sections, gives null.
        if (path == null || path.sections.isEmpty()) {
            return null;
        }
        List<GeoPoint> points = new ArrayList<>();
        List<Integer> turns = new ArrayList<>();
        for (RouteSegment segment : path.sections) {
            if (segment.locations != null) {
                for (Integer turn : segment.locations.keySet()) {
                    // Turn keys are indexes within their own segment. Adding the points gathered
                    // so far makes them indexes into the joined list, so a turn at 2 in a segment
                    // that follows 10 points becomes 12.
                    turns.add(points.size() + turn);
                }
            }
            points.addAll(segment.points);
        }
        // Sorting makes index count turns along the whole walk in order.
        Collections.sort(turns);
        // Without turns, index 0 covers the whole walk from point 0; any other index without a
        // turn gives null.
        int start = index < turns.size() ? turns.get(index) : (index == 0 ? 0 : -1);
        if (start < 0 || start >= points.size()) {
            return null;
        }
        // The last part runs to the final point. The end point is included, so neighbouring parts
        // share their turn point.
        int end = index + 1 < turns.size() ? turns.get(index + 1) : points.size() - 1;
        return points.subList(start, Math.max(start, end) + 1).toArray(new GeoPoint[0]);
    }

    public static GeoPoint getStartPoint(Transfer transfer, int index) {
        GeoPoint[] points = getNavigationSectionPoints(transfer, index);
        // Null when there is no part or it has no points.
        return points == null || points.length == 0 ? null : points[0];
    }

    /**
     * The two corners (south-west, north-east) that frame a section, widened by the paddings given
     * as fractions of the view; Kotlin's default-argument form, the mask bits 1..8 leave a padding at 0.
     */
    public static GeoPoint[] getSectionBounds(ConnectionSection section, float paddingLeft, float paddingTop,
                                              float paddingRight, float paddingBottom, int mask) {
        // Each mask bit zeroes one padding: 1 left, 2 top, 4 right, 8 bottom. So mask 5 keeps only
        // the top and bottom paddings.
        return getPointsForZoomInMap(section, (mask & 1) != 0 ? 0F : paddingLeft, (mask & 2) != 0 ? 0F : paddingTop,
                (mask & 4) != 0 ? 0F : paddingRight, (mask & 8) != 0 ? 0F : paddingBottom);
    }

    public static GeoPoint[] getPointsForZoomInMap(ConnectionSection section, float paddingLeft, float paddingTop,
                                                   float paddingRight, float paddingBottom) {
        // Path points and both stop points are combined, so the frame also covers stops that lie
        // off the path.
        List<GeoPoint> points = new ArrayList<>();
        TripPath path = section.getPath();
        if (path != null) {
            for (RouteSegment segment : path.sections) {
                points.addAll(segment.points);
            }
        }
        for (StopInfo stop : new StopInfo[]{section.getDepartureStop(), section.getArrivalStop()}) {
            if (stop != null && stop.getLocation() != null && stop.getLocation().getPoint() != null) {
                points.add(stop.getLocation().getPoint());
            }
        }
        // With nothing to frame the result is an empty array, not two corners.
        if (points.isEmpty()) {
            return new GeoPoint[0];
        }
        // The start values are the opposite extremes, so the first point sets all four edges.
        double south = 90, north = -90, west = 180, east = -180;
        for (GeoPoint point : points) {
            south = Math.min(south, point.getLatitude());
            north = Math.max(north, point.getLatitude());
            west = Math.min(west, point.getLongitude());
            east = Math.max(east, point.getLongitude());
        }
        double height = north - south;
        double width = east - west;
        double vertical = 1.0 - paddingTop - paddingBottom;
        double horizontal = 1.0 - paddingLeft - paddingRight;
        // The content fills the share of the view left after the paddings. Dividing by that share
        // gives the full span, and each side grows by its padding share. With height 1°, top 0.1
        // and bottom 0.1, full is 1.25°, so south moves down 0.125 and north up 0.125. No room
        // left, or a zero height, leaves that axis unpadded.
        if (vertical > 0 && height > 0) {
            double full = height / vertical;
            south -= full * paddingBottom;
            north += full * paddingTop;
        }
        if (horizontal > 0 && width > 0) {
            double full = width / horizontal;
            west -= full * paddingLeft;
            east += full * paddingRight;
        }
        return new GeoPoint[]{new GeoPoint(south, west), new GeoPoint(north, east)};
    }

    // ---------------------------------------------------------------- products

    /** The products of a location, in the order of the product configuration string (ids by comma). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<Product> getProductsForLocation(Location location, String productOrder) {
        // Sorting works on a new list, so the location's own list keeps its order.
        List<Product> products = new ArrayList<>((List) location.getProducts());
        if (productOrder != null && !productOrder.isEmpty()) {
            // Ids are matched exactly, so the configuration must have no spaces around the commas.
            final List<String> order = Arrays.asList(productOrder.split(","));
            // Ids missing from the order go last. Collections.sort is stable, so those keep their
            // original order among themselves.
            Collections.sort(products, (a, b) -> Integer.compare(indexOrLast(order, a.getId()), indexOrLast(order, b.getId())));
        }
        return products;
    }

    private static int indexOrLast(List<String> order, String id) {
        int index = order.indexOf(id);
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    /** The products of a location whose product class (getOrder, a class bit) is in the filter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<Product> getProductsForLocation(Location location, int classBits) {
        List<Product> products = new ArrayList<>();
        for (Product product : (List<Product>) (List) location.getProducts()) {
            // A product matches when its class bits share any bit with the filter; a filter of 0
            // gives an empty list.
            if ((classBits & product.getOrder()) != 0) {
                products.add(product);
            }
        }
        return products;
    }

    public static List<Product> getProductList(Location location, int classBits, boolean filtered) {
        // Unfiltered returns all products in their original order, because a null order skips the
        // sort.
        return filtered ? getProductsForLocation(location, classBits) : getProductsForLocation(location, (String) null);
    }

    // ---------------------------------------------------------------- push subscription settings

    /** The checked state of the boxes, in order. */
    public static boolean[] getCheckedWeekdays(Vector<CheckBox> boxes) {
        boolean[] checked = new boolean[boxes.size()];
        for (int i = 0; i < checked.length; i++) {
            // Returns any boxes' states in order; applyCheckedFlags uses it for the monitor flags
            // too.
            checked[i] = boxes.get(i).isChecked();
        }
        return checked;
    }

    /** Enables the button while at least one box is checked. */
    public static void updateButtonEnabled(Vector<?> boxes, Button button) {
        boolean any = false;
        for (Object box : boxes) {
            // Every element must be a CompoundButton or the cast fails. An empty vector disables
            // the button.
            any |= ((CompoundButton) box).isChecked();
        }
        if (button != null) {
            button.setEnabled(any);
        }
    }

    /** Monday first, as the subscriptions store the weekdays. */
    private static String[] weekdayNames(boolean shortNames) {
        java.text.DateFormatSymbols symbols = java.text.DateFormatSymbols.getInstance();
        String[] names = shortNames ? symbols.getShortWeekdays() : symbols.getWeekdays();
        // DateFormatSymbols arrays are indexed by Calendar constants, which start the week on
        // Sunday, so the entries are picked one by one into Monday-first order.
        return new String[]{names[java.util.Calendar.MONDAY], names[java.util.Calendar.TUESDAY],
                names[java.util.Calendar.WEDNESDAY], names[java.util.Calendar.THURSDAY],
                names[java.util.Calendar.FRIDAY], names[java.util.Calendar.SATURDAY], names[java.util.Calendar.SUNDAY]};
    }

    /** The layout of the boxes inside a checkbox block, or the block itself. */
    private static LinearLayout boxLayout(LinearLayout container) {
        View inner = container.findViewById(de.talnolor.android.R.id.checkboxes_container);
        // Falls back to the container itself when the inner view is missing or is not a
        // LinearLayout.
        return inner instanceof LinearLayout ? (LinearLayout) inner : container;
    }

    private static void addBoxes(Context context, LinearLayout container, String[] labels, boolean[] checked,
                                 Vector<CheckBox> boxes, CompoundButton.OnCheckedChangeListener listener) {
        LinearLayout layout = boxLayout(container);
        // Old boxes leave both the layout and the vector, so the vector always matches the boxes
        // shown.
        layout.removeAllViews();
        boxes.clear();
        for (int i = 0; i < labels.length; i++) {
            CheckBox box = new CheckBox(context);
            box.setText(labels[i]);
            // A missing or short checked array leaves the remaining boxes unchecked.
            box.setChecked(checked != null && i < checked.length && checked[i]);
            if (listener != null) {
                box.setOnCheckedChangeListener(listener);
            }
            layout.addView(box);
            boxes.add(box);
        }
    }

    public static void fillWeekdayCheckboxes(Context context, LinearLayout container, PushAbo subscription, Vector<CheckBox> boxes) {
        // No listener is set, so weekday changes don't update any save button.
        addBoxes(context, container, weekdayNames(false), subscription.getWeekdays(), boxes, null);
    }

    /** The labels of the monitor flags, the same for every subscription type. */
    private static String[] flagLabels(Context context, int type) {
        return context.getResources().getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_text_interval_array);
    }

    public static boolean hasFlags(Context context, int type) {
        // True when the flag label array has any entries.
        return flagLabels(context, type).length > 0;
    }

    public static void fillTypeCheckboxes(Context context, LinearLayout container, PushAbo subscription,
                                          Vector<CheckBox> boxes, Button saveButton) {
        // One box per label. The listener gets the shared vector and the save button.
        addBoxes(context, container, flagLabels(context, subscription.getType()), subscription.getFlags(), boxes,
                new app.push.abo.TypeCheckListener(boxes, saveButton));
    }

    /** Writes the boxes' states to the subscription's flags. */
    public static void applyCheckedFlags(Context context, PushAbo subscription, Vector<CheckBox> boxes) {
        // Stores the boxes' states as a new array, in box order.
        subscription.setFlags(getCheckedWeekdays(boxes));
    }

    public static boolean hasAnyCheckedFlag(Context context, PushAbo subscription) {
        // Null flags count as none checked.
        boolean[] flags = subscription.getFlags();
        if (flags != null) {
            for (boolean flag : flags) {
                if (flag) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The names of the checked monitor flags, joined by commas. */
    public static String joinSelectedTypeNames(Context context, PushAbo subscription) {
        String[] labels = flagLabels(context, subscription.getType());
        boolean[] flags = subscription.getFlags();
        List<String> names = new ArrayList<>();
        // Stops at the shorter of flags and labels.
        for (int i = 0; flags != null && i < flags.length && i < labels.length; i++) {
            if (flags[i]) {
                names.add(labels[i]);
            }
        }
        return TextUtils.join(", ", names);
    }

    /** The channel boxes, one a channel of the server's list (in its order), checked when subscribed. */
    public static void addChannelCheckboxes(Context context, LinearLayout container, PushAbo subscription,
                                            Vector<CheckBox> boxes, Button saveButton) {
        // Box order follows the channel list, and a box is checked when the subscription's tags
        // hold that channel's id.
        List<PushInfo> channels = HciHelper.getPushChannels(context);
        List<String> subscribed = subscription.getTags();
        String[] labels = new String[channels.size()];
        boolean[] checked = new boolean[channels.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = channels.get(i).getName();
            // Null tags leave every box unchecked.
            checked[i] = subscribed != null && subscribed.contains(channels.get(i).getId());
        }
        addBoxes(context, container, labels, checked, boxes, new app.push.abo.TypeCheckListener(boxes, saveButton));
    }

    public static void fillChannelCheckboxes(Context context, LinearLayout container, PushAbo subscription,
                                             Vector<CheckBox> boxes, Button saveButton) {
        addChannelCheckboxes(context, container, subscription, boxes, saveButton);
    }

    /** The weekdays of a repeating subscription ("Mo, Tu") or its time span. */
    public static String describePushSchedule(Context context, PushAbo subscription) {
        boolean[] weekdays = subscription.getWeekdays();
        // A weekday array takes precedence even when no day is set, in which case the result is
        // "".
        if (weekdays != null) {
            String[] names = weekdayNames(true);
            List<String> days = new ArrayList<>();
            for (int i = 0; i < weekdays.length && i < names.length; i++) {
                if (weekdays[i]) {
                    days.add(names[i]);
                }
            }
            return TextUtils.join(", ", days);
        }
        DateTime start = subscription.getStartTime();
        DateTime end = subscription.getEndTime();
        if (start != null && end != null) {
            // Both ends are shown as device-format times around an en dash.
            return formatTime(context, start) + " \u2013 " + formatTime(context, end);
        }
        // With only a start, its date and time are shown; with no start the result is "".
        return start != null ? formatDateWithRelative(context, start, true, DurationFormat.NORMAL) + ", " + formatTime(context, start) : "";
    }

    /** The group's own name, else the string named by its id (haf_group_<id>); null if neither. */
    public static String getGroupName(Context context, de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration group) {
        // The name id is used directly as the resource name.
        return group.getName() != null ? group.getName() : getStringByName(context, group.getNameId(), null);
    }

    /** A connection overview of the interval push, with the overview as its request receiver. */
    public static ScreenHolder createOverviewScreenHolder(BaseFragment parent, PushAbo itpPush) {
        app.connection.details2.ConnectionOverviewScreen screen = new app.connection.details2.ConnectionOverviewScreen(parent, itpPush, false);
        // The same screen object fills both roles of the holder.
        return new ScreenHolder(screen, screen);
    }

    /** The notice that only the named trips of the connection (e.g. "ICE 1, RE 2") are monitored. */
    public static String getSubscriptionWarning(Context context, String reason) {
        // The string takes the reason as its one format argument.
        return context.getString(de.talnolor.android.R.string.haf_connection_subscription_sub, reason);
    }

    public static void updateSummaryText(Context context, PushAbo subscription, ComplexButton button) {
        // A null button is ignored.
        if (button != null) {
            button.setSummaryText(describePushSchedule(context, subscription));
        }
    }

    /** The request of a subscription's connection, for setting up a new alarm from it. */
    public static void startPushSetupDefault(PushAbo subscription, ConnectionResultListener listener) {
        JourneyRequest request = subscription.getRequest();
        // A new JourneyRequest built from the subscription's request is handed on; null when the
        // subscription has none.
        listener.onResult(request != null ? new JourneyRequest(request) : null);
    }

    /** The subscription's request, moved to the departure of the connection found for it. */
    public static void startPushSetupWithSubscription(PushAbo subscription, Connection connection, ConnectionResultListener listener) {
        JourneyRequest request = subscription.getRequest();
        if (request == null) {
            listener.onResult(null);
            return;
        }
        JourneyRequest copy = new JourneyRequest(request);
        if (connection != null && connection.getDate() != null) {
            // Moves the request to the first section's planned departure, so the connection must
            // have at least one section.
            copy.setDateTime(getLegTime(connection, connection.getSection(0), true), true);
        }
        listener.onResult(copy);
    }

    public static void startPushSetup(Context context, PushAbo subscription, ConnectionResultListener listener) {
        startPushSetupDefault(subscription, listener);
    }

    /** The request for alternatives to a subscribed connection, from now on. */
    public static void requestAlternatives(Context context, PushAbo subscription, ConnectionResultListener listener) {
        JourneyRequest request = subscription.getRequest();
        if (request == null) {
            listener.onResult(null);
            return;
        }
        JourneyRequest copy = new JourneyRequest(request);
        // A request time in the past becomes now, so the alternatives start from now.
        copy.setDateTime(adjustDateTime(request.requestTime), true);
        listener.onResult(copy);
    }

    // ---------------------------------------------------------------- more bindings

    /** Sets the keyed tag (pair of tag key and value) that drag and drop reads. */
    public static void bindState(final View view, LifecycleOwner owner, LiveData<? extends Pair<Integer, ?>> state) {
        state.observe(owner, value -> {
            if (value != null) {
                // Null values leave the tag as it was. The key must be a resource id, as
                // setTag(int, Object) requires.
                view.setTag(value.getFirst(), value.getSecond());
            }
        });
    }

    /** The view takes no clicks while loading. */
    public static void bindLoading(final View view, LifecycleOwner owner, LiveData<Boolean> loading) {
        // A null value keeps the view clickable.
        loading.observe(owner, value -> view.setClickable(!Boolean.TRUE.equals(value)));
    }

    // ---------------------------------------------------------------- messages

    /** The first text of a message that is not empty. */
    public static String firstNonEmptyText(Message message) {
        return nonEmptyText(message, 0);
    }

    /** The second text of a message that is not empty. */
    public static String secondNonEmptyText(Message message) {
        return nonEmptyText(message, 1);
    }

    private static String nonEmptyText(Message message, int skip) {
        int found = 0;
        // Title before body; skip counts the non-empty texts passed over.
        for (String text : new String[]{message.getTitle(), message.getBody()}) {
            // found++ is compared before it is incremented, so skip 1 returns the second non-empty
            // text. A message with only a body gives that body for skip 0 and null for skip 1.
            if (!TextUtils.isEmpty(text) && found++ == skip) {
                return text;
            }
        }
        return null;
    }

    /** "title: body" of a message, or the one that is set. */
    public static String formatLabelPair(Message message) {
        String first = firstNonEmptyText(message);
        String second = secondNonEmptyText(message);
        // With only one text set, that text alone is returned; with neither, "".
        if (first == null) {
            return "";
        }
        return second == null ? first : first + ": " + second;
    }

    // ---------------------------------------------------------------- tariffs, links, tickets

    public static String formatPrice(Context context, Price price) {
        if (price == null) {
            return null;
        }
        // A text already formatted by the server takes precedence over building one.
        if (!TextUtils.isEmpty(price.getFormatted())) {
            return price.getFormatted();
        }
        // the amount in cents is the price's scale (its getAmount holds the server's prefix)
        return String.format(Locale.getDefault(), "%.2f", price.getScale() / 100.0) + (price.getCurrency() != null ? " " + price.getCurrency() : "");
    }

    /** The price of a connection's tariff (its total price); null without one. */
    public static String getPriceText(Context context, PushContent tariff) {
        // A null tariff gives null rather than "".
        return tariff == null ? null : formatPrice(context, tariff.getDetails());
    }

    public static CharSequence getTariffText(Context context, PushContent tariff) {
        return getPriceText(context, tariff);
    }

    /** Content that opens something when chosen. */
    public static boolean isLinkTypeWithAction(ContentType type) {
        // Null counts as content without an action.
        return type != null && type != ContentType.WITHOUT_CONTENT;
    }

    public static boolean isTrue(ContentType type) {
        // Same as isLinkTypeWithAction.
        return isLinkTypeWithAction(type);
    }

    /** The request that opens a route's content: its target, type and label; none for a ticket without a link. */
    public static Request resolveLinkTarget(Context context, NavigationStack navigation, Route content, PushContent tariff) {
        Typed origin = content != null ? content.getOrigin() : null;
        // Without content or origin the request gets WITHOUT_CONTENT, so handleLinkAction later
        // opens nothing.
        return new Request(content != null ? content.getName() : null, origin != null ? origin.getType() : ContentType.WITHOUT_CONTENT,
                origin != null ? origin.getLabel() : null);
    }

    /** Opens a link's content (web pages in the browser) and tracks the event when one is given. */
    public static void handleLinkAction(Context context, Request request, NavigationStack navigation, ScreenHost host, String trackingEvent) {
        if (request == null) {
            // A null request neither opens nor tracks anything.
            return;
        }
        if (trackingEvent != null) {
            // Tracking happens even when nothing can be opened.
            Webbug.trackEvent(trackingEvent);
        }
        // Only content with an action and a non-empty text is opened, and the text is used as the
        // URI.
        if (isLinkTypeWithAction(request.contentType) && !TextUtils.isEmpty(request.text)) {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(request.text));
            if (!(context instanceof android.app.Activity)) {
                // Starting an activity from a non-Activity context requires NEW_TASK.
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // With no app for the URI, a short toast is shown instead.
                android.widget.Toast.makeText(context, de.talnolor.android.R.string.haf_error_no_browser_installed, android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openTariffLink(Context context, TariffLink link, NavigationStack navigation, ScreenHost host, String trackingEvent) {
        // The link must not be null; its target is handled like any other request.
        handleLinkAction(context, link.target, navigation, host, trackingEvent);
    }

    /** The tariff list of a result, opening chosen tariffs through the app. */
    public static TariffAdapter createTariffList(TalnolorApp app, TariffItemBuilder.TariffResult result, boolean showFareSets,
                                                 TariffFilterSettings filter, MainConfig.TariffListMode mode) {
        return new TariffAdapter(app, result, result, showFareSets, filter, new TariffClickHandler(app), mode);
    }

    /** Whether TICKETING_SYSTEM names this connector type (0 none, 1 LIB, 2 EOS). */
    public static boolean isTicketingSystem(TicketConnectorType type) {
        // Compares the setting with the enum's ordinal, so the order of TicketConnectorType
        // decides which setting value matches.
        return BaseConfig.instance.settings.getInt("TICKETING_SYSTEM", 0) == type.ordinal();
    }

    /**
     * The ticketing connector of the given kind: the app's web ticket handler for the ticket
     * provider, else the implementation class named by the kind plus "Impl", made with the given
     * arguments; null when the build has none (the EOS connector also when TICKETING_SYSTEM names another).
     */
    @SuppressWarnings("unchecked")
    public static <T> T createTicketingConnector(Class<T> kind, Object... args) {
        if (kind == TicketEosConnector.class && !isTicketingSystem(TicketConnectorType.EOS)) {
            return null;
        }
        try {
            // The implementation class is found by name at run time: kind a.b.Foo looks for
            // a.b.FooImpl.
            Class<?> implementation = kind == app.ticket.ui.TicketProvider.class ? app.ticket.web.WebTicketHandler.class
                    : Class.forName(kind.getName() + "Impl");
            for (java.lang.reflect.Constructor<?> constructor : implementation.getConstructors()) {
                // The first public constructor with as many parameters as there are arguments is
                // used. Argument types are not checked here, so a mismatch throws and ends in
                // null.
                if (constructor.getParameterTypes().length == args.length) {
                    return (T) constructor.newInstance(args);
                }
            }
        } catch (Exception e) {
            // no connector in this build
        }
        return null;
    }

    /** Starts the EOS backend with the configured server. */
    public static void initEosConnector(Context context, TicketEosConnector connector) {
        FeatureFlags settings = BaseConfig.instance.settings;
        // All values come from the feature settings; a missing URL or key is passed as null. The
        // application context keeps the connector from holding an activity.
        connector.initialize(context.getApplicationContext(), settings.getString("TICKETING_EOS_URL", null),
                settings.getString("TICKETING_EOS_API_KEY", null), Locale.getDefault().getLanguage(),
                settings.getBoolean("TICKETING_EOS_SANDBOX", false));
    }

    // ---------------------------------------------------------------- screens

    /** Puts the request into the planner and shows the planner's stack. */
    public static void openConnectionRequest(NavigationStack navigation, ScreenHost host, JourneyRequest request) {
        // The request is stored before the planner's stack is reset, so the planner finds it
        // there.
        ConnectionRequestManager.setRequest(request);
        navigation.clearStackFor("connection");
    }

    public static void applyRequestOptions(NavigationStack navigation, ScreenHost host, JourneyRequest request, MainConfig.HistoryItemAction mode) {
        if (mode == MainConfig.HistoryItemAction.SEARCH && request != null) {
            // SEARCH moves the request to now; other modes keep its time.
            request.setDateTime(applyRequestNow(null), true);
        }
        openConnectionRequest(navigation, host, request);
    }

    public static void applyRequestOptions(androidx.appcompat.app.AppCompatActivity activity, NavigationStack navigation,
                                           app.permission.PermissionCheckable settings, JourneyRequest request) {
        // The activity and the settings are not used.
        openConnectionRequest(navigation, null, request);
    }

    public static void openStationTable(androidx.appcompat.app.AppCompatActivity activity, NavigationStack navigation,
                                        app.permission.PermissionCheckable settings, StationTableQuery query) {
        HciHelper.openStationTable(activity, navigation, settings, query, false);
    }

    /** Shows the app's info screen (imprint, copyright, legal notes) on the current stack. */
    public static void showImprint(BaseFragment parent, Context context, NavigationStack navigation) {
        // Without a parent, the top screen becomes the info screen's back target.
        BaseFragment back = parent != null ? parent : navigation.getTopScreen();
        navigation.pushScreen(new app.screens.AppInfoFragment(back), parent, 7);
    }

    /** The planner screen on top of the given one, with its request list. */
    public static ScreenHolder createPlannerFragment(BaseFragment parent, MainConfig.SearchTrigger trigger) {
        ConnectionRequestFragment fragment = trigger != null ? new ConnectionRequestFragment(trigger) : new ConnectionRequestFragment();
        // Only the fragment role is filled; the screen role stays null.
        return new ScreenHolder(null, fragment);
    }

    /** The app's inter-app link to the connection of the reconstruction key, e.g. talnolor://query?method=recon&ctx=key. */
    public static android.net.Uri buildInterAppUri(Context context, String key) {
        String scheme = context.getString(de.talnolor.android.R.string.haf_inter_app_scheme);
        // The key is URI-encoded, so characters like & or = can't break the query.
        return android.net.Uri.parse(scheme + "://query?method=recon&ctx=" + android.net.Uri.encode(key));
    }

    /** Shows the client version check's message when its state reaches the given one. */
    public static void runWithDialog(Context context, VersionCheckResult.VersionState state, android.content.DialogInterface.OnClickListener onContinue) {
        new app.util.VersionStatusDialog(context, state, onContinue).run();
    }

    // ---------------------------------------------------------------- stores and services

    private static CombinedProfileRepository profileStore;

    /** The cloud's request profiles (those of the signed-in user), within the app's store. */
    public static ProfileRepository getProfileRepository() {
        // The cast relies on getProfileStore, which always creates a CombinedProfileRepository.
        return ((CombinedProfileRepository) getProfileStore()).mobilityRepository;
    }

    /** The app's store of request profiles: the signed-in user's in the cloud, else those kept on the device. */
    public static synchronized ProfileStorage getProfileStore() {
        // Created on first use. The method is synchronized, so two threads can't create two
        // stores.
        if (profileStore == null) {
            profileStore = new CombinedProfileRepository();
        }
        return profileStore;
    }

    /** Two profiles are the same when they hold the same request. */
    public static boolean isSameProfile(RequestProfile first, RequestProfile second) {
        if (first == null || second == null) {
            // Two nulls count as the same profile, a single null does not.
            return first == second;
        }
        // String.valueOf compares the request params as text, with two null params counting as
        // equal.
        return first.equals(second) && String.valueOf(first.requestParams).equals(String.valueOf(second.requestParams));
    }

    /** The scheduler of widget refreshes: jobs where the system has them. */
    public static WidgetUpdateListener getScheduler(Context context) {
        // A new scheduler on the application context each call.
        return new JobWidgetScheduler(context.getApplicationContext());
    }

    public static WidgetUpdateListener getWidgetUpdater(Context context) {
        return getScheduler(context);
    }

    /** The height of a widget in pixels, from its options (the larger of the two heights). */
    public static int getWidgetHeight(Context context, int widgetId) {
        android.os.Bundle options = android.appwidget.AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
        // MAX_HEIGHT is in dp and missing options give 0; 120 dp at density 2.0 gives 240 px.
        int dp = options == null ? 0 : options.getInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0);
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The libraries of the build and their versions (string array haf_used_libraries, "name:version"). */
    public static HashMap<String, String> getUsedLibraries(Context context) {
        HashMap<String, String> libraries = new HashMap<>();
        // getIdentifier gives 0 when the app has no such array, and the map stays empty.
        int id = context.getResources().getIdentifier("haf_used_libraries", "array", context.getPackageName());
        if (id != 0) {
            for (String entry : context.getResources().getStringArray(id)) {
                // The last colon splits, so a name may contain colons: "a:b:1.0" gives "a:b"
                // mapped to "1.0". Entries without a name part are skipped.
                int index = entry.lastIndexOf(':');
                if (index > 0) {
                    libraries.put(entry.substring(0, index), entry.substring(index + 1));
                }
            }
        }
        return libraries;
    }

    // ---------------------------------------------------------------- drawables and views

    /** The drawable of the name, or the app's default icon when there is none. */
    public static Drawable loadDrawableOrDefault(Context context, String name) {
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            // Unknown names fall back to the app icon; the result is null only when that icon is 0
            // as well.
            id = context.getApplicationInfo().icon;
        }
        return id == 0 ? null : androidx.core.content.ContextCompat.getDrawable(context, id);
    }

    /** A drawable of an HTML image tag, sized to the text. */
    public static Drawable getSizedDrawable(Context context, String name) {
        Drawable drawable = loadDrawableOrDefault(context, name);
        if (drawable != null) {
            // A drawable is only drawn within its bounds, so they are set to its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /** The time text formatter of a stop time view, from its attributes. */
    public static ConnectionTextFormatter createStopTimeConfig(Context context, android.content.res.TypedArray attributes) {
        // The attributes are not read.
        return new ConnectionTextFormatter(context);
    }

    /** The liability note under departure and location data. */
    public static CharSequence buildLiabilityNote(Context context) {
        return context.getString(de.talnolor.android.R.string.haf_note_without_liability);
    }

    /** Dark web content when the app runs in night mode. */
    @SuppressWarnings("deprecation")
    public static void setupDarkMode(android.webkit.WebView webView) {
        // Masking leaves only the night bits of uiMode.
        int night = webView.getContext().getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        boolean dark = night == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        // API 33 and later use algorithmic darkening, 29 to 32 force dark, and earlier versions
        // are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            webView.getSettings().setAlgorithmicDarkeningAllowed(dark);
        } else if (android.os.Build.VERSION.SDK_INT >= 29) {
            webView.getSettings().setForceDark(dark ? android.webkit.WebSettings.FORCE_DARK_ON : android.webkit.WebSettings.FORCE_DARK_OFF);
        }
    }

    // ---------------------------------------------------------------- bytes, streams, database

    public static byte[] toUtf8Bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** UTF-8 text; a leading byte order mark is dropped. */
    public static String decodeUtf8WithBom(byte[] bytes) {
        // Compares the three byte-order-mark bytes as unsigned values; without them the whole
        // array is decoded.
        if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xef && (bytes[1] & 0xff) == 0xbb && (bytes[2] & 0xff) == 0xbf) {
            return new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String decodeBytes(byte[] bytes) {
        // Null bytes give null.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String decodeLatin1(byte[] bytes) {
        // Latin-1 maps each byte to one char, so any byte array decodes without error.
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public static String decodeCharset(byte[] bytes, int offset, int length, String charset) {
        // An unknown charset name throws from Charset.forName.
        return new String(bytes, offset, length, Charset.forName(charset));
    }

    public static byte[] concatBytes(byte[] first, byte[] second) {
        // copyOf pads with zeros up to the combined length, and the second array then fills that
        // tail.
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static byte[] copyOfRange(byte[] bytes, int from, int to) {
        // to may go past the end; the extra bytes are zero.
        return Arrays.copyOfRange(bytes, from, to);
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        // read returns -1 only at the end of the stream, so a zero-length read just loops again.
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
            total += read;
        }
        // Neither stream is flushed or closed here.
        return total;
    }

    /** Copies with the given buffer size and reports the bytes copied so far after each chunk. */
    public static long copyStreamWithProgress(InputStream in, OutputStream out, c.a.r.listener.TimeListener listener, int bufferSize) throws IOException {
        // A size of 0 or less uses 8192 bytes.
        byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
            total += read;
            if (listener != null) {
                // The total is cast to int, so past 2 GiB the reported value wraps to negative.
                listener.onTimeChanged((int) total);
            }
        }
        return total;
    }

    /** Kotlin's CloseableKt.closeFinally: closes; a close error is added to the cause. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // With a non-null cause, a failure while closing is added to the cause as suppressed
        // instead of being thrown; a null closeable is skipped.
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeWithSuppressed(Closeable closeable, Throwable cause) {
        // Same as closeFinally.
        closeFinally(closeable, cause);
    }

    public static boolean getBooleanColumn(Cursor cursor, String column, boolean defaultValue) {
        int index = cursor.getColumnIndex(column);
        // A missing column or SQL NULL gives the default; any non-zero integer is true.
        if (index < 0 || cursor.isNull(index)) {
            return defaultValue;
        }
        return cursor.getInt(index) != 0;
    }

    public static String getStringColumn(Cursor cursor, String column, String defaultValue) {
        int index = cursor.getColumnIndex(column);
        // A missing column or SQL NULL gives the default.
        if (index < 0 || cursor.isNull(index)) {
            return defaultValue;
        }
        return cursor.getString(index);
    }

    // ---------------------------------------------------------------- collections and Kotlin

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        // Kotlin's default lazy is synchronized, so the initializer runs at most once, even across
        // threads.
        return LazyKt.lazy(initializer);
    }

    /** Kotlin's CollectionsKt.collectionSizeOrDefault. */
    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        // Gives the size when the iterable is a Collection, else the default.
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static int sizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return collectionSizeOrDefault(iterable, defaultSize);
    }

    /** Kotlin's MapsKt.mapCapacity: a hash map size that holds the count without growing. */
    public static int mapCapacity(int expectedSize) {
        // For example 10 gives 14 (10 / 0.75 + 1); counts below 3 just add 1.
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        // LinkedHashMap keeps argument order; a repeated key takes the last value.
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    /** Runs the task off the main thread. */
    public static void runInBackground(final Function0<?> task) {
        // The task's result is discarded.
        BACKGROUND.execute(task::invoke);
    }

    public static void executeAsync(Function0<Unit> task) {
        // Same as runInBackground.
        runInBackground(task);
    }

    /** Runs the task off the main thread and hands its result to the callback on the main thread. */
    public static <T> void executeTask(final Function0<? extends T> task, final Function1<? super T, Unit> callback) {
        BACKGROUND.execute(() -> {
            // The task runs on a pool thread. Its result, null included, is posted to the main
            // thread, and the callback runs there later whatever state the caller is in by then.
            final T result = task.invoke();
            MAIN.post(() -> callback.invoke(result));
        });
    }
}
