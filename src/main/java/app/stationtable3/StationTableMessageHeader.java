/*
 * Optional message row at the top of the station table. It wraps the messages configured for the
 * WellaLinHeader container in a list adapter. Builders insert it only when hasMessages reports at
 * least one message.
 */
package app.stationtable3;

import android.content.Context;

import app.config.messages.MessagesMapping;
import app.connection.details.ViewListAdapter;
import app.connection.details.ProviderHolder;
import app.push.MessageSource;

import de.talnolor.android.R;

/**
 * Optional row listing the messages configured for the "WellaLinHeader" container.
 */
public class StationTableMessageHeader implements StationTableItem {
    public final ProviderHolder<MessageSource> messages;

    public StationTableMessageHeader(Context context) {
        messages = new ViewListAdapter<>(context, MessagesMapping.getInstance(context).containers.get("WellaLinHeader"), null);
    }

    /**
     * False both when the adapter is null and when it holds no messages.
     */
    public boolean hasMessages() {
        return messages != null && messages.getCount() > 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_header_message_view;
    }
}
