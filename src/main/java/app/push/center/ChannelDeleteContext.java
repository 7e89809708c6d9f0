/*
 * Bundles the context and channel adapter that a channel delete confirmation needs to act on.
 */
package app.push.center;

import android.content.Context;

import app.push.ui.ChannelAdapter;

public class ChannelDeleteContext {

    public final Context context;
    public final ChannelAdapter adapter;

    public ChannelDeleteContext(Context context, ChannelAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }
}
