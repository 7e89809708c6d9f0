/*
 * Turns subscription service responses into app values: subscription ids, user ids, push channels
 * and delete outcomes. It also offers helpers that convert subscription details such as day masks,
 * hysteresis settings, repeat days and monitor flags. Failures become ErrorException with code -2,
 * or -9 and -10 through throwForStatus. parseSubscriptionId and parseUserId rethrow these
 * unchecked through sneakyThrow, while parseDeletedSubscriptionId returns null instead. Methods
 * using both checks must call checkNotEmpty before checkServiceErrors.
 */
package app.talnolor.parse;

import app.base.ErrorException;
import app.push.PushAboImpl;
import app.push.PushInfo;
import app.push.PushInfoImpl;

import app.convert.ConverterUtils;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserUpdate;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrError;
import de.talnolor.hci.model.HCISubscrHysteresisCon;
import de.talnolor.hci.model.HCISubscrMonitorFlags;
import de.talnolor.hci.model.HCISubscrResultCode;
import de.talnolor.hci.model.HCISubscrResultStatus;
import de.talnolor.hci.model.HCISubscrType;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionParser {

    /**
     * Rejects a null result or one with no frames with code -2. The later steps read the first
     * frame and rely on this check.
     */
    public final void checkNotEmpty(HCIResult result) throws ErrorException {
        if (result == null || result.getSvcResL().size() == 0) {
            throw new ErrorException(-2, "Empty result");
        }
    }

    /**
     * Fails with code -2 if any frame, not only the first, reports an error. It has no null check
     * of its own.
     */
    public final void checkServiceErrors(HCIResult result) throws ErrorException {
        for (HCIServiceResultFrame serviceResult : result.getSvcResL()) {
            if (serviceResult.getErr() != HCIServiceError.OK) {
                throw new ErrorException(-2, "Service error");
            }
        }
    }

    /**
     * Returns the id from a create or update result that is the only frame. A frame error or any
     * other result type throws -2 "missing result".
     */
    public String parseSubscriptionId(HCIResult result) {
        try {
            if (result == null || result.getSvcResL().size() != 1) {
                throw new ErrorException(-2, "missing result");
            }
            HCIServiceResult res = result.getSvcResL().get(0).getRes();
            if (res instanceof HCIServiceResult_SubscrCreate || res instanceof HCIServiceResult_SubscrUpdate) {
                if (result.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
                    throw new ErrorException(-2, "missing result");
                }
                StringBuilder id = new StringBuilder();
                // A non-OK result code goes to throwForStatus with the result's internal error
                // text as the message, unless the external error names a missing channel or user.
                if (res instanceof HCIServiceResult_SubscrUpdate) {
                    HCIServiceResult_SubscrUpdate subscrUpdate = (HCIServiceResult_SubscrUpdate) res;
                    if (subscrUpdate.getResult().getResultCode() != HCISubscrResultCode.OK) {
                        throwForStatus(subscrUpdate.getResult(), subscrUpdate.getResult().getInternalError());
                    }
                    id.append(subscrUpdate.getSubscrId());
                } else {
                    HCIServiceResult_SubscrCreate subscrCreate = (HCIServiceResult_SubscrCreate) res;
                    if (subscrCreate.getResult().getResultCode() != HCISubscrResultCode.OK) {
                        throwForStatus(subscrCreate.getResult(), subscrCreate.getResult().getInternalError());
                    }
                    id.append(subscrCreate.getSubscrId());
                }
                return id.toString();
            }
            throw new ErrorException(-2, "missing result");
        } catch (ErrorException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * A non-OK create or update code throws -2 "Result error" directly, without throwForStatus, so
     * the -9 and -10 codes never arise here. Any other result type leaves channel null and ends in
     * "Invalid result".
     */
    public PushInfo parseChannel(HCIResult result) throws ErrorException {
        checkNotEmpty(result);
        checkServiceErrors(result);
        HCISubscrChannel channel = null;
        HCIServiceResult res = result.getSvcResL().get(0).getRes();
        if (res instanceof HCIServiceResult_SubscrChannelCreate) {
            HCIServiceResult_SubscrChannelCreate channelCreate = (HCIServiceResult_SubscrChannelCreate) res;
            if (channelCreate.getResult().getResultCode() == HCISubscrResultCode.OK) {
                channel = channelCreate.getChannel();
            } else {
                throw new ErrorException(-2, "Result error");
            }
        } else if (res instanceof HCIServiceResult_SubscrChannelUpdate) {
            HCIServiceResult_SubscrChannelUpdate channelUpdate = (HCIServiceResult_SubscrChannelUpdate) res;
            if (channelUpdate.getResult().getResultCode() == HCISubscrResultCode.OK) {
                channel = channelUpdate.getChannel();
            } else {
                throw new ErrorException(-2, "Result error");
            }
        }
        if (channel == null) {
            throw new ErrorException(-2, "Invalid result");
        }
        return convertChannel(channel);
    }

    /**
     * A non-OK result code gives false rather than an exception. A frame of another type throws
     * -2.
     */
    public boolean parseChannelDeleteResult(HCIResult result) throws ErrorException {
        checkNotEmpty(result);
        checkServiceErrors(result);
        HCIServiceResult res = result.getSvcResL().get(0).getRes();
        if (res instanceof HCIServiceResult_SubscrChannelDelete) {
            HCIServiceResult_SubscrChannelDelete channelDelete = (HCIServiceResult_SubscrChannelDelete) res;
            return channelDelete.getResult().getResultCode() == HCISubscrResultCode.OK;
        }
        throw new ErrorException(-2, "Invalid result");
    }

    /**
     * Every failure, from a null result to a non-OK code, returns null rather than throwing, and
     * exactly one frame is required.
     */
    public String parseDeletedSubscriptionId(HCIResult result) {
        if (result == null || result.getSvcResL().size() != 1) {
            return null;
        }
        HCIServiceResult res = result.getSvcResL().get(0).getRes();
        if (res instanceof HCIServiceResult_SubscrDelete) {
            if (result.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
                return null;
            }
            HCIServiceResult_SubscrDelete subscrDelete = (HCIServiceResult_SubscrDelete) res;
            if (subscrDelete.getResult().getResultCode() != HCISubscrResultCode.OK) {
                return null;
            }
            StringBuilder id = new StringBuilder();
            id.append(subscrDelete.getSubscrId());
            return id.toString();
        }
        return null;
    }

    public String parseUserId(HCIResult result) {
        try {
            checkNotEmpty(result);
            checkServiceErrors(result);
            String userId;
            final HCIServiceResult res = result.getSvcResL().get(0).getRes();
            if (res instanceof HCIServiceResult_SubscrUserCreate) {
                HCIServiceResult_SubscrUserCreate userCreate = (HCIServiceResult_SubscrUserCreate) res;
                HCISubscrResultStatus resultStatus = userCreate.getResult();
                if (resultStatus.getResultCode() == HCISubscrResultCode.OK) {
                    userId = userCreate.getUserId();
                } else {
                    // throwForStatus always throws. This return only satisfies the compiler's
                    // definite-assignment check on userId and is never reached.
                    throwForStatus(resultStatus, "Result error");
                    return null;
                }
            } else if (res instanceof HCIServiceResult_SubscrUserUpdate) {
                HCIServiceResult_SubscrUserUpdate userUpdate = (HCIServiceResult_SubscrUserUpdate) res;
                HCISubscrResultStatus resultStatus = userUpdate.getResult();
                if (resultStatus.getResultCode() == HCISubscrResultCode.OK) {
                    userId = userUpdate.getUserId();
                } else {
                    throwForStatus(resultStatus, "Result error");
                    return null;
                }
            } else {
                throw new ErrorException(-2, "Invalid result");
            }
            return userId;
        } catch (ErrorException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Channel, subscription and option types map to the app's enums by constant name through
     * valueOf. A server name with no matching constant makes valueOf throw
     * IllegalArgumentException.
     */
    public final PushInfo convertChannel(HCISubscrChannel channel) {
        String channelId = channel.getChannelId();
        String name = channel.getName();
        String address = channel.getAddress();
        boolean active = channel.getActive();
        PushInfo.PushChannel pushChannel = PushInfo.PushChannel.valueOf(channel.getType().name());
        List<HCISubscrType> serverCategories = channel.getSubscrTypes();
        List<PushInfo.PushCategory> pushCategories = new ArrayList<>();
        for (HCISubscrType type : serverCategories) {
            pushCategories.add(PushInfo.PushCategory.valueOf(type.name()));
        }
        String language = channel.getLanguage();
        List<HCISubscrChannelOption> options = channel.getOptions();
        List<PushInfo.PushParam> params = new ArrayList<>();
        for (HCISubscrChannelOption channelOption : options) {
            PushInfo.PushParam.ParamType paramType = PushInfo.PushParam.ParamType.valueOf(channelOption.getType().name());
            String value = channelOption.getValue();
            params.add(new PushInfo.PushParam(paramType, value));
        }

        return new PushInfoImpl(channelId, name, address, active, pushChannel, pushCategories,
                language, params);
    }

    /**
     * Position i is true only when character i is '1'. For example "1100000" marks the first two
     * days, and null gives all false.
     */
    public final boolean[] parseDayMask(String weekDays) {
        boolean[] daysOfTheWeek = new boolean[7];
        if (weekDays == null) {
            return daysOfTheWeek;
        }
        for (int i = 0; i < weekDays.length(); i++) {
            daysOfTheWeek[i] = (weekDays.charAt(i) == '1' ? true : false);
        }
        return daysOfTheWeek;
    }

    /**
     * Copies the hysteresis settings into the builder, using defaults where a value is missing.
     */
    public final void applyHysteresis(PushAboImpl.Builder builder, HCISubscrHysteresisCon hystCon) {
        // Notification start goes to abo.priority, minimum deviation to abo.interval and departure
        // without real time to abo.index, with 20, 5 and -1 as defaults.
        int notificationStart = hystCon.getNotificationStart() != null
                ? hystCon.getNotificationStart() : 20;
        builder.checkNotBuilt();
        builder.abo.priority = notificationStart;
        int minDeviation = hystCon.getMinDeviationInterval() != null
                ? hystCon.getMinDeviationInterval() : 5;
        builder.checkNotBuilt();
        builder.abo.interval = minDeviation;
        int departureWithoutRt = hystCon.getNotifyDepartureWithoutRT() != null
                ? hystCon.getNotifyDepartureWithoutRT() : -1;
        builder.checkNotBuilt();
        builder.abo.index = departureWithoutRt;
    }

    /**
     * Character i of the day string stands for the begin date plus i days. A weekday is marked
     * only when at least two selected characters fall on it.
     */
    public final boolean[] toRepeatedDays(HCISubscrDays days) {
        int daysInSelection[] = {0, 0, 0, 0, 0, 0, 0};
        // Slots count from the begin date's day count modulo 7. Example: with start slot 3 and
        // "10000001", i=0 and i=7 both land on slot 3, giving a count of 2, so slot 3 becomes
        // true. A slot hit only once stays false.
        int startDayOfWeek = ConverterUtils.toDateTime(days.getBeginDate()).getDayCount() % 7;
        String daysSelected = days.getSelectedDays();
        // A null day string counts as zero days, giving all false.
        int numDays = daysSelected != null ? daysSelected.length() : 0;
        for (int i = 0; i < numDays; i++) {
            int dayOfWeek = (i + startDayOfWeek) % 7;
            if (daysSelected.charAt(i) == '1') {
                daysInSelection[dayOfWeek]++;
            }
        }
        boolean daysOfWeek[] = {false, false, false, false, false, false, false};
        for (int i = 0; i < 7; i++) {
            if (daysInSelection[i] > 1) {
                daysOfWeek[i] = true;
            }
        }
        return daysOfWeek;
    }

    /**
     * Joins flag names with commas and no spaces. An empty list gives an empty string.
     */
    public final String joinMonitorFlags(List<HCISubscrMonitorFlags> flags) {
        StringBuilder res = new StringBuilder();
        for (HCISubscrMonitorFlags flag : flags) {
            if (res.length() == 0) {
                res.append(flag.name());
            } else {
                res.append(",").append(flag.name());
            }
        }
        return res.toString();
    }

    /**
     * Always throws. NO_SUCH_CHANNEL becomes -10 and NO_SUCH_USER -9, each with its own message.
     * Any other error keeps -2 with the caller's message.
     */
    public final void throwForStatus(HCISubscrResultStatus status, String msg) throws ErrorException {
        int code = -2;
        if (status.getExternalError() == HCISubscrError.NO_SUCH_CHANNEL) {
            code = -10;
            msg = "No such channel";
        } else if (status.getExternalError() == HCISubscrError.NO_SUCH_USER) {
            code = -9;
            msg = "No such user";
        }
        throw new ErrorException(code, msg);
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at runtime, so the checked exception passes
        // through as it is. Callers write throw sneakyThrow(e) so that the compiler sees a throw.
        throw (T) thrown;
    }
}
