/*
 * Saves or deletes a line-feed push subscription on the push server and lists the user's line
 * subscriptions. countItemsWithSuffix first turns an optional plan string into an hours-of-day
 * filter. It then checks in turn that line push is enabled, that the user has agreed, that a
 * registration id exists and that registration on the server succeeds. Finally it fills a JSON
 * template from raw properties and sends it to linefeeds/save. Every failure leaves through
 * rethrow, so checked exceptions reach the caller unwrapped.
 */
package app.journey.push;

import android.content.Context;
import android.text.TextUtils;

import app.push.LabelSource;
import app.base.ErrorException;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.format.UiHelpers;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.convert.ConverterUtils;

import org.json.JSONObject;

public class LineFeedProvider extends DataLoader {
    public LineFeedProvider(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    public int countItemsWithSuffix(final String subscriptionUrl, final String plan) {
        try {
            String nodeId = extractSubscriptionId(subscriptionUrl);
            Context ctx = this.context;
            HttpRequestTask request = new HttpRequestTask(ctx);
            String regId = PushRegistrationHandler.getInstance().getRegistrationId(ctx);

            String hours_of_day = null;
            // A null plan sends no filter. A plan that fails the checks below also ends with a
            // null filter rather than an error.
            if (plan != null) {
                hours_of_day = "60;";
                String[] split = UiHelpers.splitByAny(plan, ";");
                // A plan is accepted only if it starts with "1", has 2, 3, 6 or 7 fields, and has
                // a seven-character day mask in the second field. With exactly 3 or 7 fields, the
                // last field must also be empty.
                if (split[0].equals("1") && (split.length == 2 || split.length ==6 || split.length == 7 || split.length == 3) && (split.length != 3 || split[2].length() <= 0) && (split.length != 7 || split[6].length() <= 0) && split[1].length() == 7) {
                    if (split.length == 2 || split.length == 3) {
                        // Day-only plans write "0" for each day marked '0' and nothing for a day
                        // marked '1', separated by commas, so "1;1111100" gives "60;,,,,,0,0".
                        for (int i = 0; i < 7; i++) {
                            if (split[1].charAt(i) == '0') {
                                hours_of_day += "0";
                            }
                            if (i < 6) {
                                hours_of_day += ",";
                            }
                        }
                    } else {
                        int start1 = ConverterUtils.parseHour(split[2]);
                        int end1 = ConverterUtils.parseHour(split[3]);
                        int start2 = ConverterUtils.parseHour(split[4]);
                        int end2 = ConverterUtils.parseHour(split[5]);

                        // An end before the start, or 0 to 0, means the window runs past midnight,
                        // so 24 is added; 22 to 2 becomes 22 to 26.
                        if (end1 < start1 || (start1 == 0 && end1 == 0)) {
                            end1 += 24;
                        }
                        if (end2 < start2 || (start2 == 0 && end2 == 0)) {
                            end2 += 24;
                        }

                        // One flag per hour of the week. The modulo carries hours past the last
                        // day into the first, so 22 to 26 on the seventh day sets slots 166, 167,
                        // 0 and 1.
                        boolean[] hours = new boolean[7 * 24];
                        for (int i = 0; i < 7; i++) {
                            if (split[1].charAt(i) == '1') {
                                for (int j = start1 + i * 24; j < end1 + i * 24; j++) {
                                    hours[j%(7*24)] = true;
                                }
                                for (int j = start2 + i * 24; j < end2 + i * 24; j++) {
                                    hours[j%(7*24)] = true;
                                }
                            }
                        }

                        // Each day becomes a hex mask of its 24 hours, leading zeros stripped
                        for (int i = 0; i < 7; i++) {
                            StringBuffer num = new StringBuffer();
                            int s = 0;
                            // Bit j%4 of a nibble holds hour j, and each finished nibble is
                            // prepended, so hours 0-3 form the last hex digit. Hours 7 and 8 give
                            // nibbles 8 and 1, which becomes the string "180".
                            for (int j = 0; j < 24; j++) {
                                if (hours[i * 24 + j]) {
                                    s += 1 << (j % 4);
                                }
                                if (j % 4 == 3) {
                                    num.insert(0, Integer.toHexString(s));
                                    s = 0;
                                }
                            }
                            // This prepends one more zero after the six nibbles, and the stripping
                            // loop removes it again. A day with no hours set ends as the single
                            // digit "0".
                            num.insert(0, Integer.toHexString(s));

                            while (num.charAt(0) == '0' && num.length() > 1) {
                                num.deleteCharAt(0);
                            }
                            hours_of_day += num.toString();
                            if (i < 6) {
                                hours_of_day += ",";
                            }
                        }
                    }
                } else {
                    hours_of_day = null;
                }
            }

            if (!MainConfig.instance.isLinePushEnabled()) {
                throw new ErrorException(-4, ctx.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (HciHelper.isUserAgreementRequired(ctx)) {
                throw new ErrorException(-7, "addLineAbo called without user agreement. Please use runIfUserHasAgreed instead.");
            }

            if (TextUtils.isEmpty(regId)) {
                throw new ErrorException(-3, ctx.getResources().getString(R.string.haf_error_push_reg_title));
            }
            // Registration is requested even when a registration id already exists, and the
            // server-side state is checked only afterwards.
            PushRegistrationHandler.getInstance().register(ctx, true);
            if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(ctx)) {
                throw new ErrorException(-3, ctx.getString(R.string.haf_error_push_reg_title));
            }
            String userId = PushRegistrationHandler.getInstance().getUserId(ctx);

            if (MainConfig.instance.isPushHciEnabled()) {
                throw new IllegalArgumentException("Use subscribe() to add HCI line push subscriptions.");
            }
            String json = AppUtils.loadRawProperties(ctx, "haf_json").get("LINEFEED");
            JSONObject jsonLoad = new JSONObject(json);
            JSONObject jsonLF = jsonLoad.getJSONObject("lineFeed");
            // The id extracted from the URL goes into subscriptionId only when present, while
            // nodeId always receives the full subscriptionUrl.
            if (nodeId != null) {
                jsonLF.put("subscriptionId", nodeId);
            }
            jsonLF.put("userId", userId);
            JSONObject notification = jsonLF.getJSONObject("notification");
            JSONObject channels = notification.getJSONObject("channels");
            JSONObject pushAndroid = channels.getJSONObject("PUSH_ANDROID");
            pushAndroid.put("registrationId", regId);
            pushAndroid.put("packageName", ctx.getPackageName());
            jsonLF.put("nodeId", subscriptionUrl);
            if (hours_of_day != null)
                jsonLF.put("filter", hours_of_day);
            // The whole JSON document is appended to the URL after "?" and the response goes
            // through parseSubscriptionResult; reaching the end always returns 1.
            HciHelper.parseSubscriptionResult(ctx, HciHelper.requestJson(request, HciHelper.createPushServer("linefeeds/save").buildUrl() + "?" + jsonLoad.toString()));

            return 1;
        } catch (Throwable e) {
            // The throw keyword lets the compiler accept this path, and T is inferred as
            // RuntimeException, so any Throwable, checked or not, propagates unchanged.
            throw rethrow(e);
        }
    }


    @Override
    public int countItems(final String subscriptionUrl) throws Exception {
        String incomplete = extractSubscriptionId(subscriptionUrl);
        // Only a URL from which an id can be extracted is unsubscribed, with type 5; the method
        // returns 1 either way.
        if (incomplete != null) {
            HciHelper.unsubscribe(context, new HttpRequestTask(context),
                    PushRegistrationHandler.getInstance().getUserId(context), incomplete,
                    5);
        }
        return 1;
    }

    @Override
    public LabelSource loadData() throws Exception {
        return HciHelper.getLineSubscriptions(context, new HttpRequestTask(context),
                PushRegistrationHandler.getInstance().getUserId(context), "");
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
