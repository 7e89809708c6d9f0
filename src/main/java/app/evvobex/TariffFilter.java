/*
 * Parses a query-string style filter such as "sHide=1&trfCtx=abc" into a parameter map and derives
 * the form's settings from it. A flag counts as set only when its value is exactly "1". A null
 * string gives an empty map, all flags false and valid true, while a non-null string is valid only
 * with a trfCtx entry. Equality and hashing use the raw string alone.
 */
package app.evvobex;

import android.net.Uri;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class TariffFilter {
	public final String filterString;
	public final HashMap<String, String> params;

	public TariffFilter(String filterString) {
		this.filterString = filterString;
		this.params = new HashMap<>();

		if (this.filterString != null) {
			// Prefixing a dummy scheme and "://?" makes Uri treat the whole string as a query so
			// its name/value pairs can be read. For a repeated name, getQueryParameter returns the
			// first value.
			Uri filterUri = Uri.parse("scheme://?" + this.filterString);
			Iterable<String> parameterIterable = filterUri.getQueryParameterNames();

			for (String name : parameterIterable) {
				this.params.put(name, filterUri.getQueryParameter(name));
			}
		}

		this.startFilter = this.params.get("sFltr");
		this.hideStart = isFlagSet("sHide");
		this.targetFilter = this.params.get("zFltr");
		this.hideTarget = isFlagSet("zHide");
		this.context = this.params.get("trfCtx");
		this.hideDate = isFlagSet("dateHide");
		this.startFlag = isFlagSet("start");

		this.valid = this.filterString == null || this.context != null;
	}

	public final boolean isFlagSet(String key) {
		return "1".equals(params.get(key));
	}

	public final boolean valid;
	public final boolean startFlag;
	public final boolean hideDate;
	public final String context;
	public final String startFilter;
	public final String targetFilter;
	public final boolean hideStart;
	public final boolean hideTarget;

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof TariffFilter) {
				TariffFilter other = (TariffFilter) o;
				if (Intrinsics.areEqual(this.filterString, other.filterString)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		return this.filterString != null ? this.filterString.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "TariffFilterString(filterString=" + this.filterString + ")";
	}
}
