package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.ServerException;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.util.AppUtils;
import app.util.ImageUtils;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.HttpMethod;

/**
 * ImageView that can download images from an url
 */
public class OnlineImageView extends AppCompatImageView {

    public ImageDownloadTask downloadTask;
    public DownloadCompleteListener downloadCompleteListener;
    public String imageUrl;
    /**
     * This is volatile because it is read on the AsyncTask worker thread and written on the UI
     * thread.
     */
    public volatile boolean resizeBitmap;

    /**
     * Constructs a new OnlineImageView
     * @param context The context which should be used for initializing
     */
    public OnlineImageView(Context context) {
        super(context);
        readAttributes(null);
    }

    /**
     * Constructs a new OnlineImageView
     *
     * @param context The context which should be used for initializing
     * @param attrs   The attributes set in xml for this view
     */
    public OnlineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Constructs a new OnlineImageView
     *
     * @param context  The context which should be used for initializing
     * @param attrs    The attributes set in xml for this view
     * @param defStyle The style that should be applied to this view
     */
    public OnlineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.OnlineImageView, 0, 0);
        try {
            imageUrl = a.getString(R.styleable.OnlineImageView_imageUrl);
            resizeBitmap = a.getBoolean(R.styleable.OnlineImageView_resizeBitmap, false);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The download starts again each time the view is attached, as long as a url is set.
        if (imageUrl != null) {
            startDownload();
        }
    }

    /**
     * Sets the DownloadCompleteListener for this view which is called as soon as the download of
     * the image is finished
     *
     * @param downloadCompleteListener The listener which should be used as listener
     */
    public void setDownloadCompleteListener(DownloadCompleteListener downloadCompleteListener) {
        this.downloadCompleteListener = downloadCompleteListener;
    }

    /**
     * Any running task is cancelled first, so that a stale image from an older url cannot arrive
     * after a newer one.
     */
    public final void startDownload() {
        if (this.downloadTask != null) this.downloadTask.cancel(true);
        downloadTask = null;

        if (imageUrl != null) {
            downloadTask = new ImageDownloadTask(getContext());
            downloadTask.execute(this.imageUrl);
        }
    }

    /**
     * Sets the url to download the image from
     *
     * @param imageUrl The url to download the image from
     */
    public void setImageUrl(String imageUrl) {
        // Setting null only clears the url. A running download continues, and the current image
        // stays.
        if (imageUrl == null) {
            this.imageUrl = null;
        } else if (!imageUrl.equals(this.imageUrl)) {
            this.imageUrl = imageUrl;
            startDownload();
        }
    }

    /**
     * Sets if the image should be resized so that the Bitmap being downloaded has the same size as
     * the ImageView. This has effect on the memory/storage used for the Bitmap
     *
     * @param resizeBitmap true if downloaded bitmaps should be resized, else false
     */
    public void setResizeBitmap(boolean resizeBitmap) {
        this.resizeBitmap = resizeBitmap;
    }

    /**
     * Listener which is called as soon as the asynchronous download of the image is finished
     */
    public interface DownloadCompleteListener {

        /**
         * Called from the main thread as soon as the image was downloaded and decoded into a
         * drawable
         *
         * @param downloadedDrawable The downloaded drawable or null if something went wrong
         */
        void onDownloaded(Drawable downloadedDrawable);
    }

    /**
     * AsyncTask which is used for downloading the image
     */
    public class ImageDownloadTask extends AsyncTask<String, Void, Drawable> {

        public Context context;
        public Cancellable downloader;

        ImageDownloadTask(Context context) {
            super();
            this.context = context;
        }

        @Override
        public Drawable doInBackground(String... strings) {
            String imageUrl = strings[0];
            byte[] bytes = null;

            HttpRequestTask request = new HttpRequestTask(context);
            downloader = request;
            try {
                // A ServerException leaves bytes null, so the task returns null and the listener
                // receives null.
                bytes = request.requestWithMethod(imageUrl, null, HttpMethod.GET);
            } catch (ServerException e) {
                if (AppUtils.isDebugBuild())
                    Log.e("OnlineImageView", "Download of image failed", e);
            }

            if (isCancelled() || bytes == null) return null;

            Drawable drawable = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // The measured size is read off the UI thread. Before the first measure it is 0,
                // and then no resizing takes place.
                int width = getMeasuredWidth(), height = getMeasuredHeight();
                if (resizeBitmap && width > 0 && height > 0) {
                    // First pass decodes only the bounds, so the sample size can be chosen without
                    // allocating the full bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    options.inSampleSize = ImageUtils.calculateInSampleSize(options, width, height);
                    options.inJustDecodeBounds = false;
                }

                if (isCancelled()) return null;

                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                if (bitmap != null) {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                } else {
                    // Thrown only to reach the shared catch, which logs in debug builds and
                    // returns null.
                    throw new Exception("Bitmap is null!");
                }
            } catch (Exception e) {
                if (AppUtils.isDebugBuild())
                    Log.e("OnlineImageView", "Error decoding image!", e);
            }

            return drawable;
        }

        @Override
        public void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            // The listener is called even when the drawable is null, while the image itself is
            // replaced only on success.
            if (downloadCompleteListener != null) {
                downloadCompleteListener.onDownloaded(drawable);
            }
            if (drawable != null) setImageDrawable(drawable);
        }

    }
}
