/*
 * Keeps the LiveData that a channel row observes in step with one RssChannel. updateSubscribed
 * derives the subscription flag and texts from the channel again, and saveImage stores a
 * downloaded bitmap as PNG bytes both in the channel's image and in the RssDatabase.
 * SubscriptionActions.SubscribeTask changes the same channel object on a worker thread, sets
 * loading around that work and calls updateSubscribed when it is done.
 */
package c.a.news.subscription;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.rss.push.RssImage;

import java.io.ByteArrayOutputStream;

/**
 * State of one news channel row: its texts, image, whether it is subscribed for push (the channel
 * holds a push id) and whether a subscription change is running.
 */
public class ChannelViewModel {
    public final Context context;
    /**
     * Read again on every updateSubscribed call and changed in place by SubscribeTask.
     */
    public RssChannel channel;
    public boolean pending;
    public final MutableLiveData<CharSequence> descriptionText = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> titleText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> subscribed = new MutableLiveData<>(false);

    public ChannelViewModel(Context context, RssChannel channel) {
        this.context = context;
        this.channel = channel;
        updateSubscribed();
    }

    /**
     * Reads the subscription state and the texts again from the current channel.
     */
    public void updateSubscribed() {
        // postValue lets this run on any thread, but observers get the values later on the main
        // thread. Subscribed is true exactly when getDefaultTitle is non-empty.
        subscribed.postValue(channel.getDefaultTitle().length() > 0);
        titleText.postValue(channel.title);
        // Example: title "News" with description "Daily" gives "News, Daily"; an empty description
        // gives just "News".
        descriptionText.postValue(channel.description.length() > 0 ? channel.title + ", " + channel.description : channel.title);
    }

    public Drawable getImageDrawable() {
        return channel.image != null ? channel.image.createDrawable() : null;
    }

    /**
     * The channel's own icon (external url) wins over the feed's image url.
     */
    public String getImageUrl() {
        if (channel.image == null) {
            return null;
        }
        return channel.image.link != null ? channel.image.link : channel.image.url;
    }

    public void onImageDownload(Drawable drawable) {
        saveImage(drawable);
    }

    /**
     * Keeps a downloaded image as the channel's cached image data.
     */
    public void saveImage(Drawable drawable) {
        // Only a BitmapDrawable that holds a bitmap can be encoded; any other drawable is ignored
        // and nothing is stored.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return;
        }
        if (channel.image == null) {
            channel.image = new RssImage();
        }
        // PNG is lossless, so Bitmap.compress ignores the quality of 100. The bytes replace any
        // earlier image data.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        channel.image.data = out.toByteArray();
        new RssDatabase(context).saveImage(channel.image, channel.name);
    }
}
