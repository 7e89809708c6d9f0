package app.connection.details;

import android.content.Context;

import androidx.annotation.NonNull;

import app.push.Message;
import app.push.MessageSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that has a synchronized list of items.
 */
public abstract class ItemListAdapter<T extends MessageSource> extends ProviderHolder<T> {

    /**
     * Replaced as a whole on each refresh; reads and writes go through the synchronized methods.
     */
    public List<Message> items = new ArrayList<>();
    public ItemListSource source;

    public ItemListAdapter(Context context, @NonNull T provider, ItemListSource source) {
        super(context, provider);
        this.source = source;
    }

    /**
     * Setting a provider always rebuilds the items right away.
     */
    @Override
    public synchronized void setProvider(@NonNull T provider) {
        this.provider = provider;
        refreshItems();
    }

    /**
     * Rebuilds the items from source, then lets the subclass update its views.
     */
    public synchronized void refreshItems() {
        items = source.buildItems(provider);
        onItemsChanged();
    }

    /**
     * Called while the adapter lock is held, after items has been replaced.
     */
    public abstract void onItemsChanged();

    @Override
    public synchronized int getCount() {
        return items.size();
    }

    public interface ItemListSource {

        /**
         * Build a list of items that the adapter should display.
         * Called every time during {@link ItemListAdapter#refreshItems()}.
         *
         * @param provider current provider for the adapter
         * @return A list of items that the adapter uses to display data.
         */
        List<Message> buildItems(MessageSource provider);
    }
}
