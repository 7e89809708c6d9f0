/*
 * Loads a map plan's preview image off the main thread and shows it in an ImageView.
 * doInBackground first tries a "thumbnailUrl" from the plan's JSON over HTTP. It then tries the
 * plan's URI name as a drawable resource or as a ".png" in "tiles", and finally the ".png" stored
 * under the zip's base name; the first non-null drawable wins. The view and context are held
 * through weak references, and onPostExecute sets the image only if the view still exists.
 */
package app.map.layer;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import app.http.HttpRequest;
import app.util.ImageUtils;

import de.talnolor.data.TalnolorDataTypes.HttpMethod;

import shared.text.builder.support.ItemHelper;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public final class ThumbnailLoadTask extends AsyncTask<Void, Void, Drawable> {

	public final WeakReference<ImageView> imageViewRef;
	public final WeakReference<Context> contextRef;
	public final MapPackage networkMap;

	public ThumbnailLoadTask(MapPackage networkMap, ImageView imageView) {
		super();
		if (networkMap == null) {
			Intrinsics.throwUninitializedPropertyAccessException("networkMap");
			throw null;
		} else if (imageView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("imageView");
			throw null;
		}
		this.networkMap = networkMap;
		this.imageViewRef = new WeakReference(imageView);
		this.contextRef = new WeakReference(imageView.getContext());
	}

	/**
	 * null for an empty name or a missing file; the file is the name plus ".png" in the "tiles"
	 * directory.
	 */
	public final Drawable loadFromDisk(Context context, String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		File file = new File(context.getExternalFilesDir("tiles"),
				ItemHelper.concat(name, ".png"));
		if (file.exists()) {
			return new BitmapDrawable(context.getResources(),
					file.getAbsolutePath());
		}
		return null;
	}

	@Override
	public Drawable doInBackground(Void[] params) {
		if (params == null) {
			Intrinsics.throwUninitializedPropertyAccessException("params");
			throw null;
		}
		Context context = this.contextRef.get();
		if (context != null) {
			MapPackage mapPackage = this.networkMap;
			Drawable drawable = null;
			// has() is checked first because optString gives an empty string, not null, for a
			// missing key.
			String thumbnailUrl = mapPackage.json.has("thumbnailUrl")
					? mapPackage.json.optString("thumbnailUrl")
					: null;
			Drawable result;
			String uriName;
			if (thumbnailUrl != null) {
				try {
					Intrinsics.checkNotNullExpressionValue(thumbnailUrl, "thumbnailUrl");
					HttpRequest httpRequest =
							new HttpRequest(TalnolorDataTypes.HttpMethod.GET,
									thumbnailUrl);
					// The request is cached and uses 3-second connect and read timeouts. An
					// IOException, or a status the decoder turns into null, falls through to the
					// local sources.
					httpRequest.useCache = true;
					httpRequest.connectTimeout = 3000;
					httpRequest.readTimeout = 3000;
					Intrinsics.checkNotNullExpressionValue(context, "context");
					result = httpRequest
							.execute(context, new ThumbnailDecoder(context));
				} catch (IOException e) {
					result = null;
				}
				if (result != null) {
					return result;
				}
			}
			uriName = this.networkMap.getUriName();
			if (uriName != null) {
				Intrinsics.checkNotNullExpressionValue(context, "context");
				try {
					// A purely numeric name such as "1234" skips the resource lookup and goes
					// straight to the tiles file for "1234".
					Integer.parseInt(uriName);
					result = null;
				} catch (Exception e) {
					result = ImageUtils.loadDrawableByName(context, uriName);
				}
				if (result == null) {
					result = loadFromDisk(context, uriName);
				}
				if (result != null) {
					return result;
				}
			}
			// Last resort: the preview saved under the zip's base name, the same ".png" that
			// deleteFiles removes.
			if (this.networkMap.hasZipUri()
					&& this.networkMap.getZipFileName() != null) {
				Intrinsics.checkNotNullExpressionValue(context, "context");
				String cache = this.networkMap.getBaseName();
				Intrinsics.checkNotNullExpressionValue(cache, "networkMap.cache");
				drawable = loadFromDisk(context, cache);
			}
			return drawable;
		}
		// The context was already released, so nothing is loaded.
		return null;
	}

	@Override
	public void onPostExecute(Drawable drawable) {
		ImageView imageView = this.imageViewRef.get();
		if (!(imageView == null || drawable == null)) {
			imageView.setImageDrawable(drawable);
		}
	}
}
