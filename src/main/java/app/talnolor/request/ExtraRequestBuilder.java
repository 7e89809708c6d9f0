/*
 * Builder without a tariff source or request methods of its own; it only carries a
 * LineDetailsParser created at construction.
 */
package app.talnolor.request;

import app.talnolor.parse.LineDetailsParser;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

public class ExtraRequestBuilder extends BaseRequestBuilder {

	public LineDetailsParser extraHelper;
	
	public ExtraRequestBuilder(String version, String language, TextInfo authentication, Flags flags, PlaceInfo clientInfo) {
		super(version, language, authentication, flags, clientInfo, null);
		this.extraHelper = new LineDetailsParser();
	}

}
