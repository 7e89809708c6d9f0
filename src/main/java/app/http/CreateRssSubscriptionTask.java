/*
 * Creates an RSS subscription on the server and returns the identifier parsed from the reply. run
 * first loads the push channel stored for userId. It then builds one SUBSCR_CREATE frame that
 * binds rssUrl to that single channel and wraps it in a base request from the push config. The
 * request goes out through HciClient with the given handler, and the raw result is handed to the
 * config's parser.
 */
package app.http;

import android.content.Context;

import app.base.ErrorException;
import app.base.ServerException;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;

import de.talnolor.common.R;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrRSS;

import java.util.ArrayList;
import java.util.LinkedList;

import lombok.SneakyThrows;

public final class CreateRssSubscriptionTask implements Task<Object> {
    public final String userId;
    public final Context context;
    public final String rssUrl;
    public final Cancellable handler;

    @Override
    @SneakyThrows
    public Object run() throws ServerException {
        var userChannel = HciHelper.loadChannel(userId);
        // Without a stored push channel there is no channel to bind, so the task fails with -4.
        if (userChannel == null) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        // The subscription is delivered to this channel id, not to userId; userId only names the
        // owner in the request.
        var userChannelId = userChannel.getId();

        var config = HciHelper.createPushConfig(context);

        var frames = new LinkedList<HCIServiceRequestFrame>();

        var frame = new HCIServiceRequestFrame();
        frame.setCfg(config.createRequestConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_CREATE);

        var create = new HCIServiceRequest_SubscrCreate();
        create.setUserId(userId);

        var rss = new HCISubscrRSS();
        rss.setRssAddress(rssUrl);
        create.setRssSubscr(rss);

        var channels = new ArrayList<HCISubscrChannel>();
        var channel = new HCISubscrChannel();
        channel.setChannelId(userChannelId);
        channels.add(channel);
        create.setChannels(channels);

        frame.setReq(create);
        // The lone frame is tagged "0" and is the only entry in the service request list built
        // below.
        frame.setId("0");
        frames.add(frame);

        HCIRequest request = config.createBaseRequest();
        request.setSvcReqL(frames);

        var executor = new HciClient(context);

        var result = executor.execute(handler, request, null);

        // Checking and reading the reply are left entirely to the config's parser, and its value
        // is returned unchanged as Object.
        var output = config.parser.parseSubscriptionId(result);
        return output;
    }

    @Override
    public void cancel() {

    }

    public CreateRssSubscriptionTask(String userId, Context context, String rssUrl, Cancellable handler) {
        this.userId = userId;
        this.context = context;
        this.rssUrl = rssUrl;
        this.handler = handler;
    }
}
