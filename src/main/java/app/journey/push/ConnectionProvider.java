/*
 * Reconciles a connection's push subscriptions on the server with a schedule string, removes all
 * of them, or reloads the user's subscriptions. countItemsWithSuffix parses the schedule into a
 * TimeFilter and pairs its time ranges by position with the subscriptions returned by
 * loadSubscriptions. It then subscribes the resulting list and unsubscribes the surplus.
 * countItems unsubscribes everything loaded for a URL. loadData fetches all of the user's
 * subscriptions through HciHelper, keeps the type 5 entries, re-subscribes those due soon and
 * wraps them in a PushLineProvider.
 */
package app.journey.push;

import android.content.Context;

import app.push.PushAbo;
import app.push.DateTime;
import app.push.JourneyData;
import app.push.LabelSource;
import app.push.PushAboImpl;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;

import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.List;

public class ConnectionProvider extends DataLoader {
    public ConnectionProvider(Context context, Callback callback) {
            super(context, callback);
        }

        @Override
        public int countItemsWithSuffix(String suburl, String suffix) throws Exception {
            TimeFilter tf = new TimeFilter();
            // A null suffix, fewer than two fields, or a first field other than "1" leaves
            // daysSpec null, and that selects the single-subscription branch below.
            if (suffix != null) {
                String[] parts = suffix.split(";");
                if (parts.length >= 2) {
                    if (parts[0].equals("1")) {
                        tf.daysSpec = parts[1];
                        // Fields after the day mask are read as from/to pairs. An odd trailing
                        // field is ignored, and a repeated pair is added only once. Example:
                        // "1;1111100;07:00;09:00;16:00;18:00" yields days "1111100" and two
                        // ranges.
                        for (int i = 2; i < parts.length - 1; i+=2) {
                            TimeFilter.TimeRange tr = new TimeFilter.TimeRange(parts[i], parts[i + 1]);
                            if (!tf.timeRanges.contains(tr))
                                tf.timeRanges.add(tr);
                        }
                    }
                }
            }

            List<PushAboImpl> olds = loadSubscriptions(suburl);
            List<PushAbo> news = new ArrayList<>();
            List<PushAbo> create = new ArrayList<>();

            // Without a day mask exactly one subscription is kept: the first existing one
            // unchanged, or a new item on all days with no time range.
            if (tf.getDays() == null) {
                news.add(olds.size() > 0 ? olds.get(0) : tf.createItem(suburl, TimeFilter.DEFAULT_DAYS, null));
            } else {
                for (int i = 0; i < tf.timeRanges.size(); i++) {
                    // The i-th range reuses the i-th existing subscription and overwrites its
                    // weekdays and times, so existing entries are edited rather than replaced.
                    // Ranges beyond the existing count get new items.
                    if (i < olds.size()) {
                        PushAboImpl abo = olds.get(i);
                        abo.weekdays = tf.getDays();
                        abo.adjustAfter(tf.timeRanges.get(i).getStart(), 0, 0);
                        abo.adjustBefore(tf.timeRanges.get(i).getEnd(), 0, 0);
                        news.add(abo);
                    } else {
                        news.add(tf.createItem(suburl, tf.getDays(), tf.timeRanges.get(i)));
                    }
                }
            }

            // Existing subscriptions beyond the new ones are removed
            for (int i = news.size(); i < olds.size(); i++) {
                create.add(olds.get(i));
            }

            // New and reused subscriptions are sent before the surplus ones are unsubscribed, and
            // the return value is the size of the kept list.
            for (PushAbo abo : news) {
                HciHelper.subscribe(context, new HttpRequestTask(context), abo);
            }

            for (PushAbo abo : create) {
                HciHelper.unsubscribe(context, new HttpRequestTask(context),
                        PushRegistrationHandler.getInstance().getUserId(context), abo.getSubject(), abo.getType());
            }

            return news.size();
        }

        @Override
        public int countItems(final String subscriptionUrl) throws Exception {
            List<PushAboImpl> olds = loadSubscriptions(subscriptionUrl);
            for (PushAbo abo : olds) {
                HciHelper.unsubscribe(context, new HttpRequestTask(context),
                        PushRegistrationHandler.getInstance().getUserId(context), abo.getSubject(), abo.getType());
            }
            return olds.size();
        }

        @Override
        public LabelSource loadData() throws Exception {
            List<String> subscriptionIds = HciHelper.searchSubscriptions(
                    context, PushRegistrationHandler.getInstance().getUserId(context),
                    new HttpRequestTask(context));

            JourneyData result = HciHelper.fetchSubscriptionIds(context, PushRegistrationHandler.getInstance().getUserId(context), subscriptionIds);
            List<PushAboImpl> allTimeSubscriptions = new ArrayList<>();
            for (PushAbo abo : result.connections) {
                // Only type 5 entries are kept, and the cast requires each of them to be a
                // PushAboImpl; any other type 5 entry makes the load fail with a
                // ClassCastException.
                if (abo.getType() == 5) {
                    allTimeSubscriptions.add((PushAboImpl)abo);
                }
            }

            for (PushAboImpl abo : allTimeSubscriptions) {
                if (abo.defaultTime != null) {
                    DateTime today = new DateTime();
                    // Entries whose default time lies fewer than 100 days after today, past dates
                    // included, are subscribed again. For example, 30 days ahead or 10 days ago
                    // qualifies, but 150 days ahead does not.
                    if (abo.defaultTime.getDayCount() - today.getDayCount() < 100) {
                        HciHelper.subscribe(context, new HttpRequestTask(context), abo);
                    }
                }
            }
            return new PushLineProvider(allTimeSubscriptions);
        }
    }
