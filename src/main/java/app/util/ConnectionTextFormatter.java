package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;

import app.format.UiHelpers;
import app.push.DateTime;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Platform;
import de.talnolor.common.R;

import androidx.core.content.ContextCompat;

/**
 * Formatter for connection status texts (times, delays and countdowns)
 */
public class ConnectionTextFormatter {

    public final Context context;
    public int referenceTime;
    public boolean cancelled = false;
    public boolean showDelay = true;
    public boolean newLineBeforeDelay = true;

    public String connectionType = "connection";

    public int textAppearance;
    public int delayTextAppearance;

    public int realtimeIconId;
    public int cancelIconId;
    public MainConfig.DelayedTimeFormat displayMode = MainConfig.instance.getDelayedTimeFormat();

    public int maxIconSize = -1;

    /**
     * @param context the context in which the texts will be used
     */
    public ConnectionTextFormatter(Context context) {
        this.context = context;
    }

    /**
     * Builds the countdown phrase: negative minutes read as "ago", zero as "now", positive as
     * "in". The "CA" countdown mode picks the _ca texts, but only when includeUnreferredHint is
     * false.
     */
    public final String formatCountdown(int minutes, boolean includeUnreferredHint, boolean forAccessibility) {
        boolean showContraindications = "CA".equals(MainConfig.instance.settings.getString("COUNTDOWN_MODE", "")) && !includeUnreferredHint;
        if (minutes < 0) {
            // The plural form and the inserted number both use the absolute value, so -5 gives the
            // five-minute "ago" text.
            return context.getResources().getQuantityString(
                    showContraindications
                            ? (forAccessibility ? R.plurals.haf_descr_stationlist_countdown_vor_ca : R.plurals.haf_format_stationlist_countdown_vor_ca_plural)
                            : (forAccessibility ? R.plurals.haf_descr_stationlist_countdown_vor : R.plurals.haf_format_stationlist_countdown_vor_plural),
                    Math.abs(minutes), Math.abs(minutes)
            );
        }
        if (minutes == 0) {
            return context.getString(showContraindications
                    ? R.string.haf_format_stationlist_countdown_now_ca
                    : R.string.haf_format_stationlist_countdown_now
            );
        }
        return context.getResources().getQuantityString(
                showContraindications
                        ? (forAccessibility ? R.plurals.haf_descr_stationlist_countdown_in_ca : R.plurals.haf_format_stationlist_countdown_in_ca)
                        : (forAccessibility ? R.plurals.haf_descr_stationlist_countdown_in : R.plurals.haf_format_stationlist_countdown_in),
                Math.abs(minutes), Math.abs(minutes)
        );
    }

    /**
     * Returns an empty, uncoloured text when either time is negative, because negative values mean
     * the time is missing.
     */
    public Spannable formatDelay(int scheduled, int realtime,
                                 boolean isMin, boolean isTable, int colorDefault) {
        SpannableStringBuilder str = new SpannableStringBuilder();
        if (scheduled < 0 || realtime < 0) {
            return str;
        }

        // The delay is computed by g.y.ScreenHelpers.delayMinutes. Its sign selects the in-time, positive or negative
        // text below.
        int delay = g.y.ScreenHelpers.delayMinutes(realtime, scheduled);

        String delayStr = "";
        if (isMin)
            delayStr = context.getString(R.string.haf_delay_circa);

        Resources res = context.getResources();
        if (delay == 0) {
            str.append(isTable ? context.getString(R.string.haf_kids_delay_format_intime_long) : context.getString(R.string.haf_kids_delay_format_intime_short));
        } else if (delay > 0) {
            // The circa prefix is never added to the in-time text, only to an actual early or late
            // delay.
            str.append(delayStr).append(isTable ?
                    res.getQuantityString(R.plurals.haf_kids_delay_format_positive_long, delay, delay) :
                    context.getString(R.string.haf_kids_delay_format_positive_short, delay));
        } else {
            str.append(delayStr).append(isTable ?
                    res.getQuantityString(R.plurals.haf_kids_delay_format_negative_long, -delay, -delay) :
                    context.getString(R.string.haf_kids_delay_format_negative_short, -delay));
        }

        // The colour type is always "connection" here, even if connectionType has been changed.
        int colorState = getDelayColor(colorDefault, delay, "connection");
        str.setSpan(new ForegroundColorSpan(colorState), 0, str.length(), 0);
        return str;
    }

    /**
     * Build a status line which consists of both the scheduled time with the correct text style and
     * the delay information or cancellation (required actions depend on the current display mode).
     *
     * @param scheduledTime        scheduled time
     * @param realtime             real time
     * @param includeUnreferredHint whether the delay is approximate
     * @param showUnreferredHint   whether a cancellation should be shown
     * @param colorDefault         color of the delay text, or 0 to choose it by the delay
     * @return the constructed text
     */
    public Spannable buildStatusText(
            int scheduledTime, int realtime, boolean includeUnreferredHint,
            boolean showUnreferredHint, int colorDefault) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        MainConfig.DelayedTimeFormat displayMode = this.displayMode;
        // Negative times count as missing. Without a scheduled time, the real time is shown with
        // the icon, whatever display mode is configured.
        if (scheduledTime < 0 && realtime >= 0) {
            // always use real icon mode for cases in which no scheduled time is available
            displayMode = MainConfig.DelayedTimeFormat.REAL_ICON;
        }

        // append planned time (or real if no planned is known) with correct style
        text.append(UiHelpers.formatStopTime(context,
                displayMode == MainConfig.DelayedTimeFormat.REAL_ICON && realtime >= 0
                        ? realtime
                        : scheduledTime,
                true));
        // Only the time appended so far gets this appearance span. Delay or icon text appended
        // later is styled separately.
        text.setSpan(new TextAppearanceSpan(context, textAppearance), 0, text.length(), 0xFF0000);

        // A cancellation takes precedence over the delay: the time is struck through in the cancel
        // colour and the cancel icon is appended.
        if (showUnreferredHint && cancelled) {
            int iconColor = ContextCompat.getColor(context, R.color.haf_connection_cancel);

            text.setSpan(new ForegroundColorSpan(iconColor), 0, text.length(), 0);
            text.setSpan(new StrikethroughSpan(), 0, text.length(), 0);

            // The line break is added when newLineBeforeDelay is false, so the flag behaves the
            // opposite of what its name says.
            if (!newLineBeforeDelay) {
                text.append("\n");
            }

            text.append(buildIconSpan(cancelIconId));
        }

        // append text
        else if (showDelay) {
            String textContent;
            if (displayMode == MainConfig.DelayedTimeFormat.SCHEDULED_REAL) {
                // show actual time as second info
                textContent = UiHelpers.formatStopTime(context, realtime, false);
            } else {
                textContent = formatDelayText(realtime, scheduledTime, includeUnreferredHint);
            }

            // An empty text means one of the times was missing. Nothing is appended then, not even
            // the line break.
            if (textContent.length() > 0) {
                if (!newLineBeforeDelay){
                    text.append("\n");
                }
                // In REAL_ICON mode the real time was already shown first, so only the icon is
                // added and textContent is dropped.
                if (displayMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
                    text.append(buildIconSpan(realtimeIconId));
                } else {
                    if (newLineBeforeDelay && displayMode == MainConfig.DelayedTimeFormat.SCHEDULED_REAL) {
                        // both times are on the same line: separate them with a space
                        text.append(" ");
                    }
                    text.append(textContent);
                    int delay = g.y.ScreenHelpers.delayMinutes(realtime, scheduledTime);
                    int colorState = getDelayColor(colorDefault, delay, connectionType);
                    // A value of 0 or less for delayTextAppearance leaves the delay text with the
                    // base appearance.
                    if (delayTextAppearance > 0) {
                        text.setSpan(new TextAppearanceSpan(context, delayTextAppearance),
                                text.length() - textContent.length(), text.length(), 0);
                    }
                    // Both spans start at length minus textContent length, so they cover only the
                    // text appended last.
                    text.setSpan(new ForegroundColorSpan(colorState),
                            text.length() - textContent.length(), text.length(), 0);
                }
            }
        }

        return text;
    }

    /**
     * A colorDefault of 0 means the colour is chosen from the delay, using thresholds from integer
     * resources named "haf_time_<type>_before/_intime/_toolate".
     */
    public int getDelayColor(int colorDefault, int delay, String type) {
        int colorState;
        if(colorDefault == 0) {
            Resources res = context.getResources();
            // Integer.MIN_VALUE marks a real time that exists but is unknown. It gets the unknown
            // colour only if the type defines a "_unknown" resource.
            if (delay == Integer.MIN_VALUE) {
                // realtime given but unknown --> different color (failed to retrieve a value, "?" etc)
                if (res.getIdentifier("haf_time_" + type + "_unknown", "integer", context.getPackageName()) != 0)
                    colorState = ContextCompat.getColor(context, R.color.haf_connection_rt_unknown);
                else
                    // fallback color for min_int!
                    colorState = ContextCompat.getColor(context, R.color.haf_connection_ontime);
            }
            else {
                int arrBefIdent = res.getIdentifier("haf_time_" + type + "_before", "integer", context.getPackageName());
                int arrIntimeIdent = res.getIdentifier("haf_time_" + type + "_intime", "integer", context.getPackageName());
                int arrToLateIdent = res.getIdentifier("haf_time_" + type + "_toolate", "integer", context.getPackageName());
                // If a threshold resource is missing, the defaults are before -1, in time 0 and
                // too late 1. So a delay of 1 or more is too late, and -1 or less is early.
                int arrBefVal = arrBefIdent > 0 ? res.getInteger(arrBefIdent) : -1;
                int arrIntimeVal = arrIntimeIdent > 0 ? res.getInteger(arrIntimeIdent) : 0;
                int arrTooLateVal = arrToLateIdent > 0 ? res.getInteger(arrToLateIdent) : 1;

                // The checks run in order, so too late wins over later, and both win over early.
                if (delay >= arrTooLateVal)
                    colorState = ContextCompat.getColor(context, R.color.haf_connection_toolate);
                else if (delay > arrIntimeVal)
                    colorState = ContextCompat.getColor(context, R.color.haf_connection_later);
                else if (delay <= arrBefVal)
                    colorState = ContextCompat.getColor(context, R.color.haf_connection_before);
                else
                    colorState = ContextCompat.getColor(context, R.color.haf_connection_ontime);
            }
        }
        else
            colorState = colorDefault;
        return colorState;
    }

    /**
     * Determines whether the given countdown exceeds the configured maximum.
     *
     * @param minutes the countdown in minutes
     * @return whether the configuration suggests to not show a countdown at all
     */
    public final boolean isBeyondCountdown(int minutes) {
        // The threshold defaults to 90 minutes. Because of the absolute value, countdowns more
        // than 90 minutes in the past also count as beyond.
        return Math.abs(minutes) > MainConfig.instance.settings.getInt("MAX_COUNTDOWN_TIME", 90);
    }

    /**
     * builds spannable used to display countdown
     *
     * @param minutes                minutes to use in countdown
     * @param includeUnreferredHint whether the realtime icon is appended
     * @param showUnreferredHint    whether a cancellation should be shown
     * @return Spannable representing countdown
     */
    public Spannable formatCountdownSpan(int minutes, boolean includeUnreferredHint, boolean showUnreferredHint) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // includeUnreferredHint is also passed to formatCountdown, so it also turns off the "CA"
        // texts.
        spannable.append(formatCountdown(minutes, includeUnreferredHint, false));

        if (showUnreferredHint && cancelled) {
            int iconColor = ContextCompat.getColor(context, R.color.haf_connection_cancel);
            spannable.setSpan(new ForegroundColorSpan(iconColor), 0, spannable.length(), 0);
            spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), 0);
        }

        if (includeUnreferredHint) {
            spannable.append(buildIconSpan(realtimeIconId));
        }
        return spannable;
    }

    /**
     * Formats the given {@code delay} as a string.
     *
     * @param delay     the delay
     * @param isRealMin whether the given delay is an approximation
     * @return a formatted delay string
     */
    public String formatDelayValue(int delay, boolean isRealMin) {
        // A delay of 0 never gets the circa prefix. Zero is formatted with the positive format.
        boolean showCirca = delay != 0 && isRealMin;

        Resources res = context.getResources();
        String decimaltimestr = showCirca ? res.getString(R.string.haf_delay_circa) : "";
        if (delay >= 0) {
            decimaltimestr = decimaltimestr + res.getString(R.string.haf_delay_format_positive, delay);
        } else {
            decimaltimestr = decimaltimestr + res.getString(R.string.haf_delay_format_negative, -delay);
        }
        return decimaltimestr;
    }

    /**
     * Builds a string representation of the delay.
     *
     * @param realtime     the real time
     * @param scheduled     the scheduled time
     * @param includeUnreferredHint whether the delay is an approximation
     * @return a formatted delay string, empty if one of the times is missing
     */
    public String formatDelayText(int realtime, int scheduled, boolean includeUnreferredHint) {
        String timestr = "";
        if (realtime >= 0 && scheduled >= 0) {
            int delay = g.y.ScreenHelpers.delayMinutes(realtime, scheduled);
            timestr = formatDelayValue(delay, includeUnreferredHint);
        }
        return timestr;
    }

    /**
     * Formats the arguments as string (multiple lines as needed).
     *
     * @param scheduledTime        the scheduled time
     * @param realtime             the real time
     * @param isRealMin            whether the given delay is an approximation
     * @param showUnreferredHint   whether a cancellation should be shown
     * @param colorDefault          color of the delay text, or 0 to choose it by the delay
     * @return a formatted delay string
     */
    public Spannable formatStatus(int scheduledTime, int realtime, boolean isRealMin, boolean showUnreferredHint, int colorDefault) {
        if (scheduledTime < 0 && realtime < 0) {
            return new SpannableStringBuilder();
        }

        // Minutes until the real time, or until the scheduled time if there is no real time,
        // counted from now. The anchor date is referenceTime.
        int countdown = DateTime.fromTalnolorTime(referenceTime, realtime >= 0 ? realtime : scheduledTime).getMinutes() - new DateTime().getMinutes();

        // Far-away times show the clock time with delay. Near ones show the countdown, with the
        // realtime icon when a real time exists.
        if (isBeyondCountdown(countdown))
            return buildStatusText(scheduledTime, realtime, isRealMin, showUnreferredHint, colorDefault);

        return formatCountdownSpan(countdown, realtime >= 0, showUnreferredHint);
    }

    /**
     * The label of a departure: line and direction, the departure day (referenceTime) when showDate
     * is set, with its weekday when showWeekDay is set, and the platform.
     */
    public String format(String line, String direction, boolean showDate, boolean showWeekDay, Platform platform) {
        StringBuilder label = new StringBuilder(line != null ? line : "");
        if (!TextUtils.isEmpty(direction)) {
            label.append(" \u2192 ").append(direction);
        }
        if (showDate) {
            label.append(", ").append(UiHelpers.formatDateOnly(context, DateTime.fromDayCount(referenceTime), !showWeekDay));
        }
        String platformText = UiHelpers.getPlatformLabel(platform, context);
        if (!TextUtils.isEmpty(platformText)) {
            label.append(", ").append(platformText);
        }
        return label.toString();
    }

    public final Spannable buildIconSpan(int iconResId) {
        // An icon id of 0, or a drawable that cannot be loaded, gives an empty text, so callers
        // can always append the result.
        if (iconResId == 0)
            return new SpannableString("");

        Drawable drawable = ContextCompat.getDrawable(context, iconResId);
        if (drawable == null)
            return new SpannableString("");

        // Two non-breaking spaces: the first keeps a gap before the icon, and the image covers
        // only the second.
        SpannableString spannableString = new SpannableString("\u00A0\u00A0");
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // Icons larger than maxIconSize in either direction are drawn as a square of maxIconSize.
        // The default of -1 turns this off.
        if (maxIconSize > -1 && (drawable.getIntrinsicWidth() > maxIconSize || drawable.getIntrinsicHeight() > maxIconSize)) {
            drawable.setBounds(0, 0, maxIconSize, maxIconSize);
        }

        final ImageSpan bottomAlignedImageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(bottomAlignedImageSpan, 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * builds text used in describeStatus for when countdown exceeds pre-configured max
     *
     * @param scheduledTime     the scheduled time
     * @param realtime          the real time
     * @return formatted text describing the connection status
     */
    public String describeTime(int scheduledTime, int realtime) {
        // Without a scheduled time, the real time is used as the main text and the second text is
        // empty, so only that time is returned.
        String schedTimeText = UiHelpers.formatStopTime(context, scheduledTime < 0 ? realtime : scheduledTime, false);
        String realTimeText = scheduledTime < 0 ? "" : UiHelpers.formatStopTime(context, realtime, false);

        int delay = 0;
        if (scheduledTime >= 0 && realtime >= 0) {
            delay = g.y.ScreenHelpers.delayMinutes(realtime, scheduledTime);
        }

        if (realTimeText.isEmpty()) {
            return schedTimeText;
        }

        if (displayMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
            return context.getString(R.string.haf_descr_estimated_time, realTimeText);
        }

        // A delay of 0 uses the delay wording in every mode except REAL_ICON, which has already
        // returned.
        if (delay == 0 || displayMode == MainConfig.DelayedTimeFormat.SCHEDULED_DELAY) {
            String extra = "";
            if (delay > 0) {
                extra = context.getString(R.string.haf_descr_delay_positive, UiHelpers.formatDuration(context, delay, TextLength.LONG));
            } else if (delay < 0) {
                extra = context.getString(R.string.haf_descr_delay_negative, UiHelpers.formatDuration(context, -delay, TextLength.LONG));
            }
            else {
                // The trailing space is appended only to the in-time text.
                extra = context.getString(R.string.haf_descr_in_time) + " ";
            }

            return context.getString(R.string.haf_descr_time_with_delay,
                    schedTimeText,
                    extra
            );
        } else if (displayMode == MainConfig.DelayedTimeFormat.SCHEDULED_REAL){
            return context.getString(R.string.haf_descr_scheduled_estimated_time, schedTimeText, realTimeText);
        } else {
            return "";
        }
    }

    /**
     * formats realtime or countdown with scheduledtime (or just scheduled time) according to configuration
     *
     * @param scheduledTime        the scheduled time
     * @param realtime             the real time
     * @return a formatted connection status text
     */
    public String describeStatus(int scheduledTime, int realtime) {
        if (scheduledTime < 0 && realtime < 0) {
            return "";
        }

        // Uses the same countdown rule as formatStatus, so the spoken description matches the
        // visible text.
        int countdown = DateTime.fromTalnolorTime(referenceTime, realtime >= 0 ? realtime : scheduledTime).getMinutes() - new DateTime().getMinutes();
        if (isBeyondCountdown(countdown))
            return describeTime(scheduledTime, realtime);

        String statusString = formatCountdown(countdown, realtime >= 0, true);

        if (realtime >= 0) {
            statusString = statusString + " " + context.getString(R.string.haf_descr_stationtable_rt_icon_status);
        }

        return statusString;
    }

}
