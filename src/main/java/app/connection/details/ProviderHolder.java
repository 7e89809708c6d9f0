/*
 * Base section adapter that keeps a context and a message source provider; setProvider replaces
 * the provider in place, and the summary text is empty unless a subclass overrides it.
 */
package app.connection.details;

import android.content.Context;

import app.push.MessageSource;

public abstract class ProviderHolder<T extends MessageSource> extends SectionViewAdapter {

    public T provider;
    public Context context;

    public ProviderHolder(Context context, T provider) {
        this.context = context;
        this.provider = provider;
    }

    public void setProvider(T provider) {
        this.provider = provider;
    }

    public CharSequence getSummaryText() {
        return "";
    }
}
