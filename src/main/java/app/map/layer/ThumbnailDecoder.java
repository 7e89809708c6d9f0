/*
 * Turns an HTTP response into a thumbnail drawable: a status below 300 decodes the stream with the
 * context's resources, and any other status gives null. The status text and stream must be
 * non-null; if either is null, it throws before decoding.
 */
package app.map.layer;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThumbnailDecoder extends Lambda<BitmapDrawable>
		implements Function3<Integer, String, InputStream, BitmapDrawable> {

	public final Context context;

	public ThumbnailDecoder(Context context) {
		super(3);
		this.context = context;
	}

	@Override
	public BitmapDrawable invoke(Integer statusCode, String statusText, InputStream inputStream) {
		if (statusText == null) {
			Intrinsics.throwUninitializedPropertyAccessException("<anonymous parameter 1>");
			throw null;
		} else if (inputStream == null) {
			Intrinsics.throwUninitializedPropertyAccessException("data");
			throw null;
		} else {
			BitmapDrawable bitmapDrawable;
			// A status of 200 decodes; 304 or 404 give null.
			if (statusCode < 300) {
				Context context = this.context;
				Intrinsics.checkNotNullExpressionValue(context, "context");
				bitmapDrawable =
						new BitmapDrawable(context.getResources(), inputStream);
			} else {
				bitmapDrawable = null;
			}
			return bitmapDrawable;
		}
	}
}
