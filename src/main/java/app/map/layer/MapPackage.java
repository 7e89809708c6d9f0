/*
 * Describes one downloadable map plan from a JSON object and maps it onto local files under the
 * app's "tiles" directory. useHdZip picks between the normal and high-density zip keys, and
 * getZipUri, getZipSize and getHashName follow that choice; getBaseName and getZipPath follow it
 * through them. isInstalled and isZipValid check a downloaded zip on disk, and deleteFiles removes
 * it along with its preview image. The two inner classes adapt the plan to download callbacks and
 * to TileArchiveUpdater.
 */
package app.map.layer;

import android.content.Context;
import android.net.Uri;

import app.livemap.icons.TileArchiveUpdater;
import app.push.DateTime;
import app.search.t2.ServiceResult;
import c.a.r.listener.StateListener;
import c.a.r.listener.TimeListener;

import de.talnolor.android.R;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapPackage {

	@Deprecated
	public Context context;
	public JSONObject json;

	/**
	 * Forwards download callbacks to an optional StateListener. notifyLocation first deletes the
	 * plan's local files, and time changes reach the listener only if it also implements
	 * TimeListener.
	 */
	public class DelegatingDownloadListener implements TimeListener {

		public StateListener listener;

		public DelegatingDownloadListener(final StateListener listener) {
			this.listener = listener;
		}

		@Override
		public void notifyLocation(final ServiceResult serviceResult) {
			MapPackage.this.deleteFiles();
			if (this.listener != null) {
				this.listener.notifyLocation(serviceResult);
			}
		}

		@Override
		public void onTimeChanged(int clock) {

			if ((listener != null) && (listener instanceof TimeListener)) {
				((TimeListener) listener).onTimeChanged(clock);
			}
		}

		@Override
		public void onClose() {
			if (this.listener != null) {
				this.listener.onClose();
			}
		}
	}

	public MapPackage(Context context, String jsonObjectString) {
		super();
		this.context = context;
		try {
			this.json = new JSONObject(jsonObjectString);
		} catch (Exception e) {
			// Invalid JSON leaves an empty object, so every getter falls back to its default.
			this.json = new JSONObject();
		}
	}

	/**
	 * True only when the file opens as a zip with at least one entry and every entry reads to its
	 * end without an exception; a missing file, an empty archive or any read error gives false.
	 */
	public static boolean isZipValid(final File downloadFile) {
		if (!downloadFile.exists()) {
			return false;
		}
		InputStream inputStream = null;
		ZipFile zipFile = null;
		try {
			byte[] buffer = new byte[8192];
			zipFile = new ZipFile(downloadFile);
			int count = 0;
			for (Enumeration<? extends ZipEntry> entries =
					zipFile.entries(); entries.hasMoreElements();) {
				inputStream =
						zipFile.getInputStream(entries.nextElement());
				// read the entire entry so it is decompressed and its CRC
				// checked
				while (inputStream.read(buffer) >= 0) {
					;
				}
				try {
					inputStream.close();
				} catch (Throwable e) {
				}
				count++;
			}
			return count != 0;
		} catch (Exception e) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Throwable e1) {
				}
			}
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Throwable e2) {
				}
			}
		}
	}

	/**
	 * Without a hash, this is the zip file name minus its last extension: "a.b.zip" splits into a,
	 * b and zip, the builder collects ".a.b", and substring(1) gives "a.b". With a hash, it is the
	 * hash name; with no zip URI, it is the last segment of "uri".
	 */
	public String getBaseName() {
		String retval = null;
		if (this.hasZipUri()) {
			if (this.json.optString("hash").isEmpty()) {
				if (this.getZipFileName() != null) {
					final StringBuilder builder = new StringBuilder();
					String[] zipParts = this.getZipFileName().split("\\.");
					for (int i = 0; i < zipParts.length - 1; i++) {
						builder.append(".").append(zipParts[i]);
					}

					retval = builder.substring(1);
				}
			} else {
				retval = this.getHashName();
			}
		} else {
			retval = this.getUriName();
		}
		return retval;
	}

	public String getCreator() {
		if (!"".equals(this.json.optString("creator"))) {
			return this.json.optString("creator");
		} else {
			return null;
		}
	}

	public String getZipPath() {
		return new File(this.context.getExternalFilesDir("tiles"),
				this.getBaseName() + ".zip").getAbsolutePath();
	}

	public final String getHashName() {
		// High-density zips get a "_x2" suffix, so hash "abc" becomes "abc_x2" and both variants
		// keep separate files.
		return this.json.optString("hash") + (this.useHdZip() ? "_x2" : "");
	}

	public String getId() {
		return this.json.has("id")
				? this.json.optString("id", null)
				: this.getHashName();
	}

	/**
	 * -1 when the chosen size key is missing, which no file length matches.
	 */
	public int getZipSize() {
		return this.useHdZip()
				? this.json.optInt("zipHdSize", -1)
				: this.json.optInt("zipSize", -1);
	}

	public String getUriName() {
		String urlString = this.json.optString("uri");

		if (!"".equals(urlString)) {
			try {
				Uri uri = Uri.parse(urlString);

				return uri.getLastPathSegment();
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	public Set<String> getTags() {
		HashSet<String> retval = new HashSet<String>();

		final JSONArray optJSONArray = this.json.optJSONArray("tags");
		if (optJSONArray != null) {
			for (int i = 0; i < optJSONArray.length(); i++) {
				retval.add(optJSONArray.optString(i));
			}
		}

		return retval;
	}

	/**
	 * Reads "validFrom" as a yyyyMMdd integer: dividing by 10000 gives the year, the remainder
	 * divided by 100 gives the month, and the last two digits give the day. These are formatted as
	 * an ISO date for DateTime.parseIso; a non-number or a failed parse gives null.
	 */
	public DateTime getValidFrom() {
		String validFrom = this.json.optString("validFrom");
		if (!"".equals(validFrom)) {
			try {
				int intValue = Integer.parseInt(validFrom);
				DateTime dateTime = DateTime
						.parseIso(String.format(Locale.US, "%d-%02d-%02d",
								intValue / 10000, intValue % 10000 / 100,
								intValue % 100));
				return dateTime;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * The zip URI without its last path segment: for a URI ending in "/maps/plan.zip", "/plan.zip"
	 * is removed.
	 */
	public String getZipBaseUrl() {
		String zipUriString = this.getZipUri();

		if (!"".equals(zipUriString)) {
			try {
				Uri uri = Uri.parse(zipUriString);
				String path = uri.getLastPathSegment();
				return uri.toString().replace("/" + path, "");
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	public String getZipFileName() {
		String zipUriString = this.getZipUri();

		if (!"".equals(zipUriString)) {
			try {
				Uri uri = Uri.parse(zipUriString);

				return uri.getLastPathSegment();
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	public String getZipUri() {
		return this.useHdZip()
				? this.json.optString("zipHdUri")
				: this.json.optString("zipUri");
	}

	/**
	 * True when the plan has no zip URI, or when a file of exactly the expected size already
	 * exists at the zip path.
	 */
	public boolean isDownloadRequired() {
		final File zipFile = new File(this.getZipPath());
		return !this.hasZipUri() || (zipFile.exists()
				&& (zipFile.length() == this.getZipSize()));
	}

	/**
	 * Both parts come from the chosen zip key, so an empty key makes this false.
	 */
	public boolean hasZipUri() {
		return this.getZipBaseUrl() != null
				&& this.getZipFileName() != null;
	}

	public boolean isInstalled() {
		final File zipFile = new File(this.getZipPath());
		return this.hasZipUri()
				&& zipFile.exists()
				&& (zipFile.length() == this.getZipSize())
				&& isZipValid(zipFile);
	}

	/**
	 * Java precedence groups this as (density of at least 2 and both HD keys present) or (neither
	 * normal zip key present). A dense screen therefore picks HD only when the plan offers it, and
	 * a plan that has only HD keys uses them on any screen.
	 */
	public final boolean useHdZip() {
		return this.context.getResources().getDisplayMetrics().density >= 2f
				&& this.json.has("zipHdUri")
				&& this.json.has("zipHdSize")
				|| !this.json.has("zipUri")
						&& !this.json.has("zipSize");
	}

	/** Whether the network map index asks for this plan to be downloaded ahead of use. */
	public boolean shouldPrefetch() {
		return this.json.optBoolean("prefetch", false);
	}

	public boolean isPrefetched() {
		return isInstalled();
	}

	/** Starts the download of the plan's zip in the background. */
	public void prefetch() {
		new TileArchiveUpdater(this.context, null, new MapPackageSource()).start();
	}

	@Override
	public String toString() {
		return this.json.toString();
	}

	/**
	 * Uses the context passed in, not the field; "name" must be an object keyed by language, and a
	 * missing language entry yields an empty string.
	 */
	public String getLocalizedName(Context context) {
		JSONObject names = this.json.optJSONObject("name");
		if (names != null) {
			final String lang =
					context.getString(R.string.haf_config_language_key);
			return names.optString(lang);
		} else {
			return null;
		}
	}

	/**
	 * Only plans with a zip URI have local files. The zip and its ".png" preview are deleted in
	 * separate try blocks, so a failure on one does not skip the other, and errors are ignored.
	 */
	public void deleteFiles() {
		if (this.hasZipUri()) {
			try {
				final File zipFile = new File(this.getZipPath());
				if (zipFile.exists()) {
					zipFile.delete();
				}
			} catch (Throwable t) {
			}

			try {
				final File previewFile = new File(this.context.getExternalFilesDir("tiles"),
						this.getBaseName() + ".png");
				if (previewFile.exists()) {
					previewFile.delete();
				}
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Adapts this plan to TileArchiveUpdater: the zip and preview names come from getBaseName, the
	 * expected size from getZipSize, and the URL from the zip base and file name.
	 */
	public class MapPackageSource implements TileArchiveUpdater.DownloadItem {
		public MapPackageSource() {
			super();
		}

		@Override
		public boolean isValid() {
			return MapPackage.this.hasZipUri();
		}

		@Override
		public String getTileName() {
			return MapPackage.this.getBaseName() + ".zip";
		}

		@Override
		public String getSecondaryName() {
			return MapPackage.this.getBaseName() + ".png";
		}

		@Override
		public int getBufferSize() {
			return MapPackage.this.getZipSize();
		}

		@Override
		public String getUrl() {
			return MapPackage.this.getZipBaseUrl() + File.separator
					+ MapPackage.this.getZipFileName();
		}
	}
}
