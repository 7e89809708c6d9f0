/*
 * Holds an image's metadata and raw bytes, and builds a drawable from those bytes when asked.
 */
package app.rss.push;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.util.AppUtils;

import java.io.ByteArrayInputStream;

public class RssImage {
  public String title = null;
  public String url = null;
  public String link = null;
  public byte[] data = null;

  /**
   * Returns null when there are no bytes or decoding throws; the failure is logged only in debug
   * builds.
   */
  public Drawable createDrawable() {
    if (data != null) {
      try {
        return BitmapDrawable.createFromStream(new ByteArrayInputStream(data, 0, data.length), "");
      } catch (Exception e) {
        if (AppUtils.isDebugBuild()) {
          Log.e("RssImage", "Error creating Drawable!", e);
        }
        return null;
      }
    }

    return null;
  }
}
