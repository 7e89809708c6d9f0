/*
 * Registers the device for push through service requests: with no user id it creates a user and
 * its Android channel, with one it updates the user and links, updates or creates its Android
 * channel. Both paths check the same four preconditions first, save the resulting channel under
 * the user id and replace the stored channel list. The update path also retags every stored push
 * event with the channel's id. sendRegistration wraps changeUser and turns any exception,
 * including the precondition errors, into false.
 */
package app.push.registration;

import android.content.Context;
import android.text.TextUtils;

import app.base.ErrorException;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.request.SubscriptionRequests;
import app.http.HttpRequestTask;
import app.talnolor.journey.HciClient;
import app.push.PushAbo;
import app.push.PushInfo;
import app.alert.storage.PushEventStorage;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * HCI Push
 */
public class UserPushRegistrationHandler extends PushRegistrationHandler {


    @Override
    public String getUserId(Context context) {
        // Returns the stored push user id without creating one.
        return HciHelper.getPushUserId(context);
    }

    @Override
    public boolean sendRegistration(Context context, String registerId, String description, boolean allElementsNeeded) {
        try {
            // ErrorException codes -4, -7 and -3 and all request failures end as false here, so
            // callers see no reason for a refusal.
            return changeUser(context, registerId, description, allElementsNeeded);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Creates a push user if no user id is given, otherwise updates the user and creates or
     * updates its Android push channel.
     *
     * @param context
     * @param registerId
     * @param description
     * @param allElementsNeeded
     * @return false if the server answered the update with another user id
     */
    public final boolean changeUser(Context context, String registerId,  String description, boolean allElementsNeeded) throws Exception {
        // for HCI push
        List<PushInfo> channels;
        boolean updated = false;

        if (TextUtils.isEmpty(registerId)) {
            // Preconditions, in order: push configured (-4), HCI push enabled, no pending user
            // agreement (-7), and registration allowed unless allElementsNeeded forces it (-3).
            if (!MainConfig.instance.hasPushFlag(Integer.MAX_VALUE)) {
                throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!MainConfig.instance.isPushHciEnabled()) {
                throw new Exception("Only supported with HCI push");
            }
            if (HciHelper.isUserAgreementRequired(context)) {
                throw new ErrorException(-7, "createUser called without user agreement.");
            }
            if (!HciHelper.isRegistrationAllowed(context) && !allElementsNeeded) {
                throw new ErrorException(-3, context.getString(R.string.haf_error_push_reg_postponed));
            }

            // createPushConfig supplies the request config, the base request and the parser used
            // on the response.
            SubscriptionRequests requestHandler = HciHelper.createPushConfig(context);

            LinkedList<HCIServiceRequestFrame> requests = new LinkedList<>();

            // Create a user
            HCIServiceRequestFrame request = new HCIServiceRequestFrame();
            request.setCfg(requestHandler.createRequestConfig());
            request.setMeth(HCIServiceMethod.SUBSCR_USER_CREATE);
            request.setReq(new HCIServiceRequest_SubscrUserCreate());
            request.setId("0");
            requests.add(request);

            // The request carries one SUBSCR_USER_CREATE frame; the user id parsed from the
            // response is saved before the channel is created under it.
            HCIRequest hciRequest = requestHandler.createBaseRequest();
            hciRequest.setSvcReqL(requests);

            HciClient hciClient = new HciClient(context);
            registerId = requestHandler.parser.parseUserId(hciClient.execute(new HttpRequestTask(context), hciRequest, null));

            HciHelper.saveUserId(context, registerId);

            PushInfo hciChannel = HciHelper.createChannel(context, registerId,  description, allElementsNeeded);

            channels = new ArrayList<>();
            channels.add(hciChannel);

            HciHelper.storeChannel(registerId, hciChannel);
            // The new channel is stored under the new id and becomes the whole stored channel
            // list; the create path always returns true unless something throws.
            HciHelper.replaceChannels(context, channels);
            updated = true;

        } else {
            // Same preconditions as the create path, with the update wording in the agreement
            // error.
            if (!MainConfig.instance.hasPushFlag(Integer.MAX_VALUE)) {
                throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            if (!MainConfig.instance.isPushHciEnabled()) {
                throw new Exception("Only supported with HCI push");
            }
            if (HciHelper.isUserAgreementRequired(context)) {
                throw new ErrorException(-7, "updateUser called without user agreement.");
            }
            if (!HciHelper.isRegistrationAllowed(context) && !allElementsNeeded) {
                throw new ErrorException(-3, context.getString(R.string.haf_error_push_reg_postponed));
            }
            // Build hci requestHandler
            SubscriptionRequests requestHandler = HciHelper.createPushConfig(context);

            // Set the user id to relate the following channel requests to the user
            LinkedList<HCIServiceRequestFrame> requests = new LinkedList<>();
            HCIServiceRequestFrame serviceReq;
            HCIServiceRequest_SubscrUserUpdate subReq;

            serviceReq = new HCIServiceRequestFrame();
            serviceReq.setCfg(requestHandler.createRequestConfig());
            serviceReq.setMeth(HCIServiceMethod.SUBSCR_USER_UPDATE);
            subReq = new HCIServiceRequest_SubscrUserUpdate();

            // The update frame carries the current user id, which the response must return
            // unchanged for the channel work to run.
            subReq.setUserId(registerId);
            serviceReq.setReq(subReq);

            serviceReq.setId("0");
            requests.add(serviceReq);

            HCIRequest hciRequest = requestHandler.createBaseRequest();
            hciRequest.setSvcReqL(requests);

            // Execute the queued requests with HciClient
            HciClient hciClient = new HciClient(context);
            // If the server answers with another user id, nothing below runs and updated stays
            // false.
            if (requestHandler.parser.parseUserId(hciClient.execute(new HttpRequestTask(context), hciRequest, null)).equals(registerId)) {

                // channel push for  HCI
                PushInfo linkedAndroidChannel = null;
                PushInfo hciChannelCreated = null;

                // The server's channels for this user are matched to the locally stored channel in
                // three steps: by id, by being the only Android channel, then by equal
                // description.
                channels = HciHelper.listChannels(context, registerId);
                PushInfo hciChannel = HciHelper.loadChannel(registerId);
                // The id match checks no channel type.
                if (hciChannel != null && hciChannel.getId() != null) {
                    for (PushInfo channel : channels) {
                        if (hciChannel.getId().equals(channel.getId())) {
                            linkedAndroidChannel = channel;
                            break;
                        }
                    }
                }
                if (linkedAndroidChannel == null) { // take the only Android channel, none if there are several
                    for (PushInfo channel : channels) {
                        if (channel.getType() == PushInfo.PushChannel.ANDROID) {
                            // Example: with Android channels A and B, A is taken on the first hit
                            // and dropped on the second, so the description step decides.
                            if (linkedAndroidChannel == null) {
                                linkedAndroidChannel = channel;
                            } else {
                                linkedAndroidChannel = null;
                                break;
                            }
                        }
                    }
                }

                if (linkedAndroidChannel == null && hciChannel != null && hciChannel.getDescription() != null) { // If no channel is linked, look for a channel with the same name
                    for (PushInfo channel : channels) {
                        if (channel.getType() == PushInfo.PushChannel.ANDROID && hciChannel.getDescription().equals(channel.getDescription())) {
                            linkedAndroidChannel = channel;
                            break;
                        }
                    }
                }

                if (linkedAndroidChannel == null) { // If no channel is linked, create new channel
                    // A new channel is appended to the server list before that list replaces the
                    // stored one.
                    hciChannelCreated = HciHelper.createChannel(context, registerId,  description, allElementsNeeded);
                    channels.add(hciChannelCreated);
                } else { // If channel is linked, update channel
                    // The matched channel is removed and its updated copy appended, so the list
                    // holds it once; its active flag is copied from the stored channel when one
                    // exists.
                    channels.remove(linkedAndroidChannel);
                    linkedAndroidChannel.setDescription(description);
                    if (hciChannel != null) {
                        linkedAndroidChannel.setActive(hciChannel.isActive());
                    }
                    hciChannelCreated = HciHelper.updateChannel(context, registerId, linkedAndroidChannel, allElementsNeeded);
                    channels.add(hciChannelCreated);
                }

                String channelId = hciChannelCreated.getId();

                // reconnect connections from old pushId
                Vector<String> connectionIds = PushEventStorage.getAllIds(context);

                ArrayList<String> tmpIds = new ArrayList<>();
                tmpIds.add(channelId);

                // Each stored event that loads gets its tags replaced by a one-element list
                // holding the resulting channel id and is saved under its subject; ids that load
                // as null are skipped.
                for (String ids : connectionIds) {
                    PushAbo connection = PushEventStorage.loadEvent(context, ids);
                    if (connection != null) {
                        connection.setTags(tmpIds);
                        PushEventStorage.saveEvent(context, connection.getSubject(), connection);
                    }
                }

                // The resulting channel is stored under the user id and the adjusted server list
                // replaces the stored channel list.
                HciHelper.storeChannel(registerId, hciChannelCreated);
                HciHelper.replaceChannels(context, channels);

                updated = true;
            }
        }
        return updated;
    }

}
