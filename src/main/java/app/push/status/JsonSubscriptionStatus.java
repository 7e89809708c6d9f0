/*
 * Answers push-status queries for subscriptions stored in the "subscriptions" array of a JSON
 * object, matching entries by their "id" string. Instances form a chain through the parent field:
 * each lookup scans this object's array first and, only when no entry matches, repeats the query
 * on parent, so the first object in the chain that holds an id wins. Every JSONException is
 * rethrown unchecked through sneakyThrow, so a malformed entry aborts the query instead of being
 * skipped. getStringAt turns one history entry into display text, either a message stored in the
 * JSON or sentences built from string resources of the held context.
 */
package app.push.status;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.format.UiHelpers;
import app.push.DateTime;
import app.push.PushPrefs;
import app.util.DurationFormat;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSubscriptionStatus implements PushPrefs {
    /**
     * Fallback source consulted after this one; its keys are appended in getKeys and it is
     * searched when this object has no match elsewhere. It must not lead back to this object,
     * since every lookup recurses along parent.
     */
    public @Nullable JsonSubscriptionStatus parent = null;
    public final @NonNull Context context;
    public final @NonNull JSONObject json;
    /**
     * Returned by getCount to tell which object in the chain holds a subscription.
     */
    public final int sourceIndex;

    /**
     * The context supplies the string resources used by getStringAt and must stay usable while
     * this object is queried.
     */
    public JsonSubscriptionStatus(@NonNull Context context, @NonNull JSONObject json, int sourceIndex) {
        this.context = context;
        this.json = json;
        this.sourceIndex = sourceIndex;
    }

    @NonNull
    @Override
    public Vector<String> getKeys() {
        try {
            Vector<String> result = new Vector<>();

            // The cast throws ClassCastException, not JSONException, if "subscriptions" is not an
            // array, so that failure escapes without going through sneakyThrow.
            JSONArray subscriptions = (JSONArray) json.get("subscriptions");

            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject subscription = (JSONObject) subscriptions.get(i);
                // Only top-level entries become keys: those with no "parent" field or with parent
                // 0, so an entry with parent 3 is left out. This JSON field is unrelated to the
                // parent instance field.
                if (!subscription.has("parent") || subscription.getInt("parent") == 0) {
                    result.addElement(subscription.getString("id"));
                }
            }

            if (parent != null) {
                // Parent keys follow this object's own, and an id present in both appears twice,
                // since Vector keeps duplicates.
                result.addAll(parent.getKeys());
            }

            return result;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Wert aus Zeitliste liefern.
     *
     * @param index
     *            Index des gewuenschten Wertes
     * @return Empfangszeitpunkt des Eintrags
     */
    @Override
    public DateTime getTimeAt(String subscriptionId, int index) {
        try {
            JSONArray subscriptions = (JSONArray) json.get("subscriptions");
            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject subscription = (JSONObject) subscriptions.get(i);
                // An entry without an "id" throws here before later entries are checked.
                if (subscription.getString("id").equals(subscriptionId)) {
                    JSONObject status = subscription.getJSONObject("statusHistory");
                    JSONArray rtEventHistory = status.getJSONArray("rtEventHistory");
                    // index selects a position in rtEventHistory; an index outside the array
                    // throws JSONException, which is rethrown rather than yielding null.
                    JSONObject rtEventHistoryEntry = rtEventHistory.getJSONObject(index);

                    String received = rtEventHistoryEntry.getString("received");
                    return DateTime.parseIso(received);
                }
            }

            if (parent != null) {
                return parent.getTimeAt(subscriptionId, index);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        // Reached only when neither this object nor any parent has the id.
        return null;
    }

    /**
     * Liefert den beim Erzeugen uebergebenen Wert, falls das Abo enthalten ist, sonst -1.
     */
    @Override
    public int getCount(String subscriptionId) {
        try {
            JSONArray subscriptions = (JSONArray) json.get("subscriptions");
            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject subscription = (JSONObject) subscriptions.get(i);
                if (subscription.getString("id").equals(subscriptionId)) {
                    return sourceIndex;
                }
            }

            if (parent != null) {
                // The parent answers with its own sourceIndex: with this object at 0 and a parent
                // at 1, an id held only by the parent gives 1.
                return parent.getCount(subscriptionId);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        // -1 marks an id unknown to the whole chain.
        return -1;
    }

    @Override
    @Nullable
    public DateTime getTimeOf(String key, int index) {
        // Gives the same result as getTimeAt for the same key and index.
        return getTimeAt(key, index);
    }

    /**
     * Liefert Integer-Wert.
     *
     * @return Integer-Value
     */
    @Override
    public int getIntValue(String subscriptionId) {
        try {
            JSONArray subscriptions = (JSONArray) json.get("subscriptions");

            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject subscription = (JSONObject) subscriptions.get(i);
                if (subscription.getString("id").equals(subscriptionId)) {
                    // A matching entry without statusHistory or eventCount throws instead of
                    // falling through to parent.
                    return subscription.getJSONObject("statusHistory").getInt("eventCount");
                }
            }

            if (parent != null) {
                return parent.getIntValue(subscriptionId);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        // An unknown id gives 0, the same as a subscription whose eventCount is 0.
        return 0;
    }

    /**
     * Liefert den Display-Message fuer den letzten Status.
     *
     * @return String
     */
    @Override
    public String getDisplayValue(String subscriptionId) {
        try {
            JSONArray subscriptions = (JSONArray) json.get("subscriptions");
            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject subscription = (JSONObject) subscriptions.get(i);
                if (subscription.getString("id").equals(subscriptionId)) {
                    // The "status" string is returned as stored; null means no object in the chain
                    // has the id.
                    return subscription.getString("status");
                }
            }

            if (parent != null) {
                return parent.getDisplayValue(subscriptionId);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        return null;
    }

    /**
     * Text liefern.
     *
     * @param index
     *            Index des gewuenschten Wertes
     * @return String
     */
    @Override
    public String getStringAt(String subscriptionId, int index) {
        try {
            JSONArray subscriptions = (JSONArray) json.get("subscriptions");
            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject subscription = (JSONObject) subscriptions.get(i);
                if (subscription.getString("id").equals(subscriptionId)) {
                    JSONObject status = subscription.getJSONObject("statusHistory");
                    JSONArray rtEventHistory = status.getJSONArray("rtEventHistory");
                    JSONObject rtEventHistoryEntry = rtEventHistory.getJSONObject(index);
                    // A non-empty "msg" on the history entry is returned unchanged at the end and
                    // skips all composed text.
                    String msg = rtEventHistoryEntry.optString("msg", "");
                    if (msg.length() == 0) {
                        // Without an entry msg, rtConnectionEvent is required; its absence throws
                        // and is rethrown.
                        JSONObject rtConnectionEvent = rtEventHistoryEntry
                                .getJSONObject("rtConnectionEvent");
                        msg = rtConnectionEvent.optString("msg", "");

                        // The connection event's msg is used only when the setting is on and the
                        // msg is non-empty; otherwise text is composed from the connection infos.
                        if (MainConfig.instance.settings.getBoolean("PUSH_USE_SERVER_MESSAGES_FOR_SINGLE_PUSH", false) && !msg.isEmpty()) {
                            return msg;
                        }

                        JSONArray rtConnectionInfos = rtConnectionEvent
                                .getJSONArray("rtConsectionInfos");

                        // Clearing msg drops the connection event's message when it was not
                        // returned, so the composed texts below start from empty.
                        msg = "";

                        // Each connection info adds one block of text, and blocks are joined with
                        // a newline at the end of the loop.
                        for (int j = 0; j < rtConnectionInfos.length(); j++) {
                            Context c = this.context;

                            JSONObject journey = rtConnectionInfos.getJSONObject(j);
                            // getString throws for a missing c, nr, ssName or dsName, which aborts
                            // the whole method; for c "A" and nr "12" journeyString is "A 12".
                            String journeyString = journey.getString("c") + " "
                                    + journey.getString("nr");
                            String ssName = journey.getString("ssName");
                            String dsName = journey.getString("dsName");

                            boolean containsHIMMessage = false;
                            // A missing freeTextIds array just leaves containsHIMMessage false.
                            try {
                                JSONArray freetextIds = journey.getJSONArray("freeTextIds");
                                for (int h = 0; h < freetextIds.length(); h++) {
                                    String freeTextId = freetextIds.getString(h);

                                    if (freeTextId == null) {
                                        continue;
                                    }

                                    // The first id with either prefix is enough, so the loop stops
                                    // there.
                                    if (freeTextId.startsWith("HIM_FREETEXT_") || freeTextId.startsWith("RIS_HIM_FREETEXT_")) {
                                        containsHIMMessage = true;
                                        break;
                                    }
                                }
                            } catch (JSONException ignored) { }

                            // Hinweis auf HIM-Meldungen wird ans Ende des Fahrttextes gehaengt
                            String himText = containsHIMMessage
                                    ? "\n" + c.getString(R.string.haf_ov_rt_messages) : "";

                            // The optional flags xj, xc, xb and xa each add one sentence, chosen
                            // by Boolean.parseBoolean, which is true only for "true" in any letter
                            // case; any other value, such as "yes", selects the possible variant,
                            // and a missing flag adds nothing.
                            StringBuffer newText = new StringBuffer();
                            String xj = null;
                            // xj keeps its value so that the fallback below can tell whether the
                            // flag was present.
                            try {
                                xj = journey.getString("xj");
                                if (Boolean.parseBoolean(xj)) {
                                    newText.append(c.getString(
                                            R.string.haf_push_journey_not_possible, ssName,
                                            dsName, journeyString));
                                } else {
                                    newText.append(c.getString(
                                            R.string.haf_push_journey_possible, ssName,
                                            dsName, journeyString));
                                }
                            } catch (JSONException ignored) {
                            }
                            // xc is not remembered, so a journey carrying only xc still gets the
                            // detailed fallback text.
                            try {
                                if (Boolean.parseBoolean(journey.getString("xc"))) {
                                    newText.append(c.getString(
                                            R.string.haf_push_changing_not_possible, dsName));
                                } else {
                                    newText.append(c
                                            .getString(R.string.haf_push_changing_possible,
                                                    dsName));
                                }
                            } catch (JSONException ignored) {
                            }
                            String xb = null;
                            try {
                                xb = journey.getString("xb");
                                if (Boolean.parseBoolean(xb)) {
                                    newText.append(c.getString(
                                            R.string.haf_push_boarding_not_possible,
                                            journeyString, ssName));
                                } else {
                                    newText.append(c.getString(
                                            R.string.haf_push_boarding_possible,
                                            journeyString, ssName));
                                }
                            } catch (JSONException ignored) {
                            }
                            String xa = null;
                            try {
                                xa = journey.getString("xa");
                                // Only the xa sentence is put on its own line; the xj, xc and xb
                                // sentences are appended with no separator here.
                                if (newText.length() > 0) {
                                    newText.append("\n");
                                }
                                if (Boolean.parseBoolean(xa)) {
                                    newText.append(c.getString(
                                            R.string.haf_push_alighting_not_possible,
                                            journeyString, dsName));
                                } else {
                                    newText.append(c.getString(
                                            R.string.haf_push_alighting_possible, journeyString,
                                            dsName));
                                }
                            } catch (JSONException ignored) {
                            }
                            // With none of xj, xb or xa present, the block instead lists the
                            // journey, then the departure stop with optional platform, time and
                            // delay, then the arrival stop likewise, each on its own line.
                            if (xb == null && xj == null && xa == null) {
                                if (newText.length() > 0) {
                                    newText.append("\n");
                                }
                                newText.append(journeyString);
                                newText.append("\n");
                                newText.append(ssName);
                                try {
                                    String sp = journey.getString("sp");
                                    newText.append(", ");
                                    newText.append(c.getString(R.string.haf_platform));
                                    newText.append(" ");
                                    newText.append(sp);
                                } catch (JSONException ignored) {
                                }

                                // st is required: a missing value throws out of getStringAt,
                                // unlike the optional platform and delay.
                                DateTime dt = DateTime
                                        .parseIso(journey.getString("st"));
                                newText.append(" ");
                                newText.append(c.getString(R.string.haf_departure_short));
                                newText.append(" ");
                                // The date is shown only when the departure falls on a different
                                // day than now, by comparing day counts.
                                if (new DateTime().getDayCount() != dt
                                        .getDayCount()) {
                                    newText.append(UiHelpers
                                            .formatDateWithRelative(c, dt, true,
                                                    DurationFormat.NORMAL));
                                    newText.append(" ");
                                }
                                newText.append(UiHelpers.formatTime(c, dt));

                                try {
                                    MainConfig.instance.getDelayedTimeFormat();
                                    int sd = journey.getInt("sd");
                                    Resources res = c.getResources();
                                    String str = "";
                                    // Zero counts as positive; a value of -3 uses the negative
                                    // format with 3.
                                    if (sd >= 0) {
                                        str += res.getString(
                                                R.string.haf_delay_format_positive,
                                                sd);
                                    } else {
                                        str += res.getString(
                                                R.string.haf_delay_format_negative,
                                                -sd);
                                    }
                                    newText.append(str);
                                } catch (JSONException ignored) {
                                }

                                newText.append("\n");
                                newText.append(dsName);
                                try {
                                    String dp = journey.getString("dp");
                                    newText.append(", ");
                                    newText.append(c.getString(R.string.haf_platform));
                                    newText.append(" ");
                                    newText.append(dp);
                                } catch (JSONException ignored) {
                                }

                                // dt is required in the same way as st.
                                dt = DateTime.parseIso(journey.getString("dt"));
                                newText.append(" ");
                                newText.append(c.getString(R.string.haf_arrival_short));
                                newText.append(" ");
                                if (new DateTime().getDayCount() != dt
                                        .getDayCount()) {
                                    newText.append(UiHelpers
                                            .formatDateWithRelative(c, dt, true,
                                                    DurationFormat.NORMAL));
                                    newText.append(" ");
                                }
                                newText.append(UiHelpers.formatTime(c, dt));
                                try {
                                    MainConfig.instance.getDelayedTimeFormat();
                                    // dd gives the arrival delay with the same sign rule; here any
                                    // exception, not only JSONException, is ignored.
                                    int sd = journey.getInt("dd");
                                    Resources res = c.getResources();
                                    String str = "";
                                    if (sd >= 0) {
                                        str += res.getString(
                                                R.string.haf_delay_format_positive,
                                                sd);
                                    } else {
                                        str += res.getString(
                                                R.string.haf_delay_format_negative,
                                                -sd);
                                    }
                                    newText.append(str);
                                } catch (Exception ignored) {
                                }
                            }

                            // himText ends every block, after the flag or fallback text.
                            String text = newText.append(himText).toString();
                            // Blank blocks are skipped, which avoids empty lines between journeys.
                            if (text != null && text.trim().length() != 0) {
                                if (msg.length() > 0) {
                                    msg = msg + "\n";
                                }
                                msg = msg + text;
                            }
                        }
                        // These notes follow all journey blocks and are added even when no journey
                        // produced text.
                        if (rtConnectionEvent.optBoolean("infoDepartured", false)) {
                            if (msg.length() > 0) {
                                msg = msg + "\n";
                            }
                            msg = msg + context.getString(R.string.haf_push_departed);
                        }
                        if (rtConnectionEvent.optBoolean("infoWillArrive", false)) {
                            if (msg.length() > 0) {
                                msg = msg + "\n";
                            }
                            msg = msg + context.getString(R.string.haf_push_will_arrive);
                        }
                    }
                    // May be an empty string when nothing applied; null is returned only when no
                    // object in the chain has the id.
                    return msg;
                }
            }

            if (parent != null) {
                return parent.getStringAt(subscriptionId, index);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        return null;
    }

    // Reicht die JSONException ungeprueft an den Aufrufer weiter.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and the cast is erased at runtime,
        // so the original checked exception is thrown as is without a throws clause; the method
        // never returns, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
