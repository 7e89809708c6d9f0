/*
 * Builder with no tariff source and no request methods of its own; it carries a ResultUtils
 * instance for callers.
 */
package app.talnolor.request;

import app.talnolor.parse.ResultUtils;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

public final class BasicRequestBuilder extends BaseRequestBuilder {

	public final ResultUtils basicHelper;
	
	public BasicRequestBuilder(String version, String language, TextInfo authentication, Flags flags,
			PlaceInfo clientInfo) {
		super(version, language, authentication, flags, clientInfo, null);
		this.basicHelper = new ResultUtils();
	}

}
