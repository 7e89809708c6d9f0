/*
 * Shows an image loaded from a URL, with a loading indicator while it loads. ImageLoadTask fetches
 * and decodes the image on a background thread and scales wide images down. It then hides the
 * indicator on the UI thread, shows the bitmap and notifies the screen held by the callback. The
 * callback must be set, as a JourneyDetailsImageCallback, before a task finishes.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.screens.JourneyDetailsImageCallback;
import app.util.ViewUtils;

import de.talnolor.android.R;

import java.io.InputStream;
import java.net.URL;

public class JourneyDetailsImageView extends LinearLayout {
	public ImageView imageView;
	public RelativeLayout loadingIndicator;

	/**
	 * Has no methods; the task casts it to JourneyDetailsImageCallback to reach the screen.
	 */
	public interface ImageLoadingCallback {
	}

	public ImageLoadingCallback callback;

	public JourneyDetailsImageView(Context context) {
		super(context);
		initView();
	}

	public JourneyDetailsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public final void initView() {
		this.setOrientation(VERTICAL);
		inflate(getContext(), R.layout.haf_view_journey_details_image, this);
		imageView = findViewById(R.id.img_journey_details);
		loadingIndicator = findViewById(R.id.loadingIndicator);

		HorizontalScrollView scrollView = this.findViewById(R.id.scroll_view);
	}

	public void setImageLoadingCallback(ImageLoadingCallback callback) {
		this.callback = callback;
	}

	public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		public void onPreExecute() {
			loadingIndicator.setVisibility(VISIBLE);
		}

		@SuppressLint("NewApi")
		@Override
		public Bitmap doInBackground(String... params) {
			// Only the first parameter is used, as the image URL; any exception is printed and
			// yields a null result.
			String url = params[0];
			Bitmap bitmap = null;
			try {
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
					// Images wider than 4096 px are scaled to 4096 px wide, keeping the aspect
					// ratio: 8192 x 2000 becomes 4096 x 1000.
					if (bitmap.getWidth() > 4096) {
						double height = bitmap.getHeight();
						int newWidth = 4096;
						bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, (int) ((double) newWidth / bitmap.getWidth() * height), true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			loadingIndicator.setVisibility(GONE);
			imageView.setImageBitmap(result);
			// Both outcomes notify the journey list; only a loaded image also passes the screen's
			// image view to setVisibilityOr with true.
			if (result == null) {
				((JourneyDetailsImageCallback) callback).screen.journeyList.notifyRequest(((JourneyDetailsImageCallback) callback).screen.journey);
			} else {
				((JourneyDetailsImageCallback) callback).screen.journeyList.notifyRequest(((JourneyDetailsImageCallback) callback).screen.journey);
				ViewUtils.setVisibilityOr(((JourneyDetailsImageCallback) callback).screen.imageView, true, GONE);
			}
		}
	}
}
